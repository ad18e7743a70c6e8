/*
 * Holds a configuration response made of a required status and msg, an optional thisCallTime and a
 * repeated list of ModuleConfig entries, and is its own protostuff schema. mergeFrom reads fields
 * by number until 0, and each occurrence of field 4 becomes one nested ModuleConfig decoded
 * through ModuleConfig's schema. writeTo does the reverse and throws when a required field is
 * null. getSchema returns the shared DEFAULT_INSTANCE, and readExternal and writeExternal send
 * Java serialization through this same schema.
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

public final class GetConfigResp implements Externalizable, Message<GetConfigResp>, Schema<GetConfigResp>
{

    public static Schema<GetConfigResp> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static GetConfigResp getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance returned by getSchema and getDefaultInstance; because the schema methods act
     * only on their message argument, one object can serve every GetConfigResp.
     */
    static final GetConfigResp DEFAULT_INSTANCE = new GetConfigResp();
    /**
     * Field-name to wire-number table read by getFieldNumber and filled once by the static block.
     */
    private static final HashMap<String, Integer> __fieldMap = new HashMap<String, Integer>();
    static
    {
        __fieldMap.put("status", 1);
        __fieldMap.put("msg", 2);
        __fieldMap.put("thisCallTime", 3);
        __fieldMap.put("cfgs", 4);
    }

    private Integer status;
    private String msg;
    private Integer thisCallTime;
    /**
     * Stays null until it is set or until the first field 4 arrives; getCfgsList returns this same
     * list object, so a caller who changes it changes the message.
     */
    private List<ModuleConfig> cfgs;

    public GetConfigResp()
    {

    }

    /**
     * Sets only the two required fields; thisCallTime and cfgs stay null.
     */
    public GetConfigResp(Integer status, String msg)
    {
        this.status = status;
        this.msg = msg;
    }

    // getters and setters

    // status

    public Integer getStatus()
    {
        return status;
    }

    public void setStatus(Integer status)
    {
        this.status = status;
    }

    // msg

    public String getMsg()
    {
        return msg;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }

    // thisCallTime

    public Integer getThisCallTime()
    {
        return thisCallTime;
    }

    public void setThisCallTime(Integer thisCallTime)
    {
        this.thisCallTime = thisCallTime;
    }

    // cfgs

    public List<ModuleConfig> getCfgsList()
    {
        return cfgs;
    }

    public void setCfgsList(List<ModuleConfig> cfgs)
    {
        this.cfgs = cfgs;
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

    public Schema<GetConfigResp> cachedSchema()
    {
        return this;
    }

    public GetConfigResp newMessage()
    {
        return new GetConfigResp();
    }

    public Class<GetConfigResp> typeClass()
    {
        return GetConfigResp.class;
    }

    public String messageName()
    {
        return GetConfigResp.class.getSimpleName();
    }

    public String messageFullName()
    {
        return GetConfigResp.class.getName();
    }

    /**
     * Both status and msg must be non-null, which are the same two checks that guard writeTo.
     */
    public boolean isInitialized(GetConfigResp message)
    {
        return message.status != null
            && message.msg != null;
    }

    public void mergeFrom(Input input, GetConfigResp message) throws IOException
    {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    // status is read as a signed int32, while thisCallTime below is read as an
                    // unsigned one.
                    message.status = input.readInt32();
                    break;
                case 2:
                    message.msg = input.readString();
                    break;
                case 3:
                    message.thisCallTime = input.readUInt32();
                    break;
                case 4:
                    // The list is created on the first element, so a response without any field 4
                    // keeps cfgs null rather than empty.
                    if(message.cfgs == null)
                        message.cfgs = new ArrayList<ModuleConfig>();
                    // Passing null makes mergeObject build a fresh ModuleConfig through its
                    // schema; three field-4 entries on the wire give a list of three in wire
                    // order, and merging into a message that already has a list appends to it.
                    message.cfgs.add(input.mergeObject(null, ModuleConfig.getSchema()));
                    break;
                default:
                    // Numbers other than 1 to 4 go to the input's unknown-field handling instead
                    // of ending the loop.
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, GetConfigResp message) throws IOException
    {
        // Checks run in field order, so when msg is null the exception comes after status has
        // already been written to the output.
        if(message.status == null)
            throw new UninitializedMessageException(message);
        output.writeInt32(1, message.status, false);

        if(message.msg == null)
            throw new UninitializedMessageException(message);
        output.writeString(2, message.msg, false);

        if(message.thisCallTime != null)
             output.writeUInt32(3, message.thisCallTime, false);

        // A null list writes nothing, and null elements are skipped: the list [a, null, b] writes
        // two field-4 entries.
        if(message.cfgs != null)
        {
            for(ModuleConfig cfgs : message.cfgs)
            {
                if(cfgs != null)
                    output.writeObject(4, cfgs, ModuleConfig.getSchema(), true);
            }
        }

    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "status";
            case 2: return "msg";
            case 3: return "thisCallTime";
            case 4: return "cfgs";
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // An unknown name gives 0; for example "cfgs" gives 4 and "foo" gives 0.
        return number == null ? 0 : number.intValue();
    }
}
