/*
 * Holds a music ranking response made of a required ret and message, an optional lastCallTime and
 * a repeated list of MusicRankData entries, and is its own protostuff schema. mergeFrom reads
 * fields by number until 0 and appends one MusicRankData for each occurrence of field 4, decoding
 * it through MusicRankData's schema. writeTo writes them back and throws when a required field is
 * null. getSchema returns the shared DEFAULT_INSTANCE, which readExternal and writeExternal also
 * use for Java serialization.
 */
package com.taobao.taoapp.api;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class GetMusicRankRsp implements Externalizable, Message<GetMusicRankRsp>, Schema<GetMusicRankRsp>
{

    public static Schema<GetMusicRankRsp> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static GetMusicRankRsp getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance returned by getSchema and getDefaultInstance; the schema methods act only on
     * their message argument, so one object serves every GetMusicRankRsp.
     */
    static final GetMusicRankRsp DEFAULT_INSTANCE = new GetMusicRankRsp();
    /**
     * Field-name to wire-number table for getFieldNumber, filled once by the static block.
     */
    private static final HashMap<String, Integer> __fieldMap = new HashMap<String, Integer>();
    static
    {
        __fieldMap.put("ret", 1);
        __fieldMap.put("message", 2);
        __fieldMap.put("lastCallTime", 3);
        __fieldMap.put("data", 4);
    }

    private Integer ret;
    private String message;
    private Integer lastCallTime;
    /**
     * Null until it is set or until the first field 4 arrives; getDataList returns this same list
     * object rather than a copy.
     */
    private List<MusicRankData> data;

    public GetMusicRankRsp()
    {

    }

    /**
     * Sets only the two required fields; lastCallTime and data stay null.
     */
    public GetMusicRankRsp(Integer ret, String message)
    {
        this.ret = ret;
        this.message = message;
    }

    // getters and setters

    // ret

    public Integer getRet()
    {
        return ret;
    }

    public void setRet(Integer ret)
    {
        this.ret = ret;
    }

    // message

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    // lastCallTime

    public Integer getLastCallTime()
    {
        return lastCallTime;
    }

    public void setLastCallTime(Integer lastCallTime)
    {
        this.lastCallTime = lastCallTime;
    }

    // data

    public List<MusicRankData> getDataList()
    {
        return data;
    }

    public void setDataList(List<MusicRankData> data)
    {
        this.data = data;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<GetMusicRankRsp> cachedSchema()
    {
        return this;
    }

    public GetMusicRankRsp newMessage()
    {
        return new GetMusicRankRsp();
    }

    public Class<GetMusicRankRsp> typeClass()
    {
        return GetMusicRankRsp.class;
    }

    public String messageName()
    {
        return GetMusicRankRsp.class.getSimpleName();
    }

    public String messageFullName()
    {
        return GetMusicRankRsp.class.getName();
    }

    /**
     * ret and message are both required, which are the same checks that guard writeTo.
     */
    public boolean isInitialized(GetMusicRankRsp message)
    {
        return message.ret != null
            && message.message != null;
    }

    public void mergeFrom(Input input, GetMusicRankRsp message) throws IOException
    {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    // Signed int32, as is lastCallTime at field 3.
                    message.ret = input.readInt32();
                    break;
                case 2:
                    message.message = input.readString();
                    break;
                case 3:
                    message.lastCallTime = input.readInt32();
                    break;
                case 4:
                    // Created on the first element, so a response with no field 4 keeps data null
                    // rather than empty.
                    if(message.data == null)
                        message.data = new ArrayList<MusicRankData>();
                    // mergeObject with null builds a new MusicRankData through its schema; two
                    // field-4 entries give a two-element list in wire order, and merging into a
                    // message that already has a list appends to it.
                    message.data.add(input.mergeObject(null, MusicRankData.getSchema()));
                    break;
                default:
                    // Numbers other than 1 to 4 go to the input's unknown-field handling.
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, GetMusicRankRsp message) throws IOException
    {
        // Checked in field order, so a null message throws after ret has already been written.
        if(message.ret == null)
            throw new UninitializedMessageException(message);
        output.writeInt32(1, message.ret, false);

        if(message.message == null)
            throw new UninitializedMessageException(message);
        output.writeString(2, message.message, false);

        // Optional: a null lastCallTime writes nothing for field 3.
        if(message.lastCallTime != null)
             output.writeInt32(3, message.lastCallTime, false);

        // A null list writes nothing, and null elements are skipped, so [x, null] writes one
        // field-4 entry.
        if(message.data != null)
        {
            for(MusicRankData data : message.data)
            {
                if(data != null)
                    output.writeObject(4, data, MusicRankData.getSchema(), true);
            }
        }

    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "ret";
            case 2: return "message";
            case 3: return "lastCallTime";
            case 4: return "data";
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // An unknown name gives 0; "data" gives 4.
        return number == null ? 0 : number.intValue();
    }
}
