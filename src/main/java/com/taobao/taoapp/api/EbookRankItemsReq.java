/*
 * Request holding an EbookRankType, a cateid, startIdx and num, serialized through protostuff with
 * the class as its own Schema. The type field differs from the others: getType reports
 * WEEKLY_DL_NUM when none is set, while writeTo sends nothing for it, so a default type never
 * reaches the wire and the receiving side falls back to the same value. mergeFrom, writeTo,
 * getFieldName and __fieldMap share field numbers 1 to 4.
 */
package com.taobao.taoapp.api;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

/**
 * 获取电子书榜单的请求
 */
public final class EbookRankItemsReq implements Externalizable, Message<EbookRankItemsReq>, Schema<EbookRankItemsReq>
{

    public static Schema<EbookRankItemsReq> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static EbookRankItemsReq getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared schema instance; its mergeFrom and writeTo act only on the message passed in.
     */
    static final EbookRankItemsReq DEFAULT_INSTANCE = new EbookRankItemsReq();

    /**
     * Holds the same value that getType falls back to when type is null.
     */
    static final EbookRankType DEFAULT_TYPE = EbookRankType.WEEKLY_DL_NUM;
    
    /**
     * Null until set or read; left null, writeTo omits field 1.
     */
    private EbookRankType type;
    
    private Integer cateid;
    
    private Integer startIdx;
    
    private Integer num;

    public EbookRankItemsReq()
    {
        
    }

    // getters and setters

    // type

    public EbookRankType getType()
    {
        // Example: a new request with only num set returns WEEKLY_DL_NUM here, yet serializes with
        // no field 1; after deserializing, the copy also returns WEEKLY_DL_NUM, so both sides see
        // the same type.
        return type == null ? EbookRankType.WEEKLY_DL_NUM : type;
    }


    public void setType(EbookRankType type)
    {
        // Setting null restores the WEEKLY_DL_NUM fallback in getType and removes field 1 from the
        // next writeTo.
        this.type = type;
    }

    // cateid

    public Integer getCateid()
    {
        return cateid;
    }


    public void setCateid(Integer cateid)
    {
        this.cateid = cateid;
    }

    // startIdx

    public Integer getStartIdx()
    {
        return startIdx;
    }


    public void setStartIdx(Integer startIdx)
    {
        this.startIdx = startIdx;
    }

    // num

    public Integer getNum()
    {
        return num;
    }


    public void setNum(Integer num)
    {
        this.num = num;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // This object is both the target and the schema, so the stream's fields are merged into
        // it.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<EbookRankItemsReq> cachedSchema()
    {
        return this;
    }

    // schema method

    public EbookRankItemsReq newMessage()
    {
        return new EbookRankItemsReq();
    }

    public Class<EbookRankItemsReq> typeClass()
    {
        return EbookRankItemsReq.class;
    }

    public String messageName()
    {
        return EbookRankItemsReq.class.getSimpleName();
    }

    public String messageFullName()
    {
        return EbookRankItemsReq.class.getName();
    }

    public boolean isInitialized(EbookRankItemsReq message)
    {
        return true;
    }

    public void mergeFrom(Input input, EbookRankItemsReq message) throws IOException
    {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                // type
                case 1:
                    // readEnum gives the enum's number, which EbookRankType.valueOf turns back
                    // into a constant; writeTo sends type.number, so the two must stay in step for
                    // a round trip.
                    message.type = EbookRankType.valueOf(input.readEnum());
                    break;
                // cateid
                case 2:
                    message.cateid = input.readUInt32();
                    break;
                // startIdx
                case 3:
                    message.startIdx = input.readUInt32();
                    break;
                // num
                case 4:
                    message.num = input.readUInt32();
                    break;
                default:
                    // Field numbers outside 1 to 4 go to handleUnknownField, and the loop reads
                    // on.
                    input.handleUnknownField(number, this);
            }   
        }
    }


    /**
     * Null fields are skipped, since writeEnum and writeUInt32 take primitive ints; false marks
     * each field as not repeated.
     */
    public void writeTo(Output output, EbookRankItemsReq message) throws IOException
    {
        // type
        if(message.type != null)
             output.writeEnum(1, message.type.number, false);

        // cateid
        if(message.cateid != null)
            output.writeUInt32(2, message.cateid, false);

        // startIdx
        if(message.startIdx != null)
            output.writeUInt32(3, message.startIdx, false);

        // num
        if(message.num != null)
            output.writeUInt32(4, message.num, false);
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "type";
            case 2: return "cateid";
            case 3: return "startIdx";
            case 4: return "num";
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // Unknown names give 0, which mergeFrom treats as the end of a message, not as a field.
        return number == null ? 0 : number.intValue();
    }

    private static final HashMap<String,Integer> __fieldMap = new HashMap<String,Integer>();
    static
    {
        __fieldMap.put("type", 1);
        __fieldMap.put("cateid", 2);
        __fieldMap.put("startIdx", 3);
        __fieldMap.put("num", 4);
    }
    
}
