/*
 * Carries a request for a slice of items in one category, given as a category id, a start index
 * and a count, and encodes and decodes it with protostuff. The class is its own Schema, so the
 * shared default instance acts as the codec. writeTo emits each non-null field under tags 1 to 3,
 * and mergeFrom reads tags until field number 0 ends the message. Java serialization goes through
 * the same schema inside a length-delimited graph stream.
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

public final class EbookCateItemsReq
    implements Externalizable, Message<EbookCateItemsReq>, Schema<EbookCateItemsReq>
{


    public static Schema<EbookCateItemsReq> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static EbookCateItemsReq getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared by every caller of getSchema and getDefaultInstance, so setting its fields would
     * change what all of them see. The schema methods act only on the message passed to them.
     */
    static final EbookCateItemsReq DEFAULT_INSTANCE = new EbookCateItemsReq();
    

    /**
     * Each field stays null until it is set or read. Null means absent, and writeTo then leaves
     * that tag out.
     */
    private Integer cateid;
    private Integer startIdx;
    private Integer num;

    public EbookCateItemsReq()
    {
        
    }

    // getters and setters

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
        // Merges onto this object, so fields missing from the stream keep their current values.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<EbookCateItemsReq> cachedSchema()
    {
        return this;
    }

    // schema methods

    public EbookCateItemsReq newMessage()
    {
        return new EbookCateItemsReq();
    }

    public Class<EbookCateItemsReq> typeClass()
    {
        return EbookCateItemsReq.class;
    }

    public String messageName()
    {
        return EbookCateItemsReq.class.getSimpleName();
    }

    public String messageFullName()
    {
        return EbookCateItemsReq.class.getName();
    }

    public boolean isInitialized(EbookCateItemsReq message)
    {
        // No field is required, so a request with every field null is valid and encodes to an
        // empty message.
        return true;
    }

    public void mergeFrom(Input input, EbookCateItemsReq message) throws IOException
    {
        // The loop ends only through case 0, which readFieldNumber returns once the message has no
        // fields left. A repeated tag overwrites, so if tag 1 arrives with 5 and then with 7,
        // cateid ends as 7.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    message.cateid = input.readUInt32();
                    break;
                case 2:
                    message.startIdx = input.readUInt32();
                    break;
                case 3:
                    message.num = input.readUInt32();
                    break;
                default:
                    // Tags other than 1 to 3 are handed back to the input, which skips them, so
                    // extra fields from a sender do not stop decoding.
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, EbookCateItemsReq message) throws IOException
    {
        if(message.cateid != null)
             output.writeUInt32(1, message.cateid, false);

        if(message.startIdx != null)
             output.writeUInt32(2, message.startIdx, false);

        if(message.num != null)
             output.writeUInt32(3, message.num, false);
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "cateid";
            case 2: return "startIdx";
            case 3: return "num";
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        // For example, "startIdx" gives 2, while an unknown name such as "count" gives 0, the same
        // number mergeFrom treats as end of message.
        final Integer number = __fieldMap.get(name);
        return number == null ? 0 : number.intValue();
    }

    /**
     * Maps each field name to its tag. It is filled once by the static block below and must agree
     * with getFieldName and the cases in mergeFrom and writeTo.
     */
    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {
        __fieldMap.put("cateid", 1);
        __fieldMap.put("startIdx", 2);
        __fieldMap.put("num", 3);
    }
    
}
