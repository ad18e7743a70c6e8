/*
 * Response message with a status code, a text message and a nested EbookDetail, serialized through
 * protostuff with the class as its own Schema. mergeFrom and writeTo share field numbers 1 to 3,
 * and the Java serialization methods route through them, so getFieldName, getFieldNumber and both
 * stream paths must agree whenever a field is added.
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
 * 电子书详情
 */
public final class EbookDetailResp implements Externalizable, Message<EbookDetailResp>, Schema<EbookDetailResp>
{

    public static Schema<EbookDetailResp> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static EbookDetailResp getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared schema singleton; mergeFrom and writeTo act only on their message argument, never on
     * this instance's fields.
     */
    static final EbookDetailResp DEFAULT_INSTANCE = new EbookDetailResp();

    
    private Integer status;
    
    private String msg;
    
    /**
     * Nested message, encoded and decoded with the schema from EbookDetail.getSchema().
     */
    private EbookDetail detail;

    public EbookDetailResp()
    {
        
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

    // detail

    public EbookDetail getDetail()
    {
        return detail;
    }


    public void setDetail(EbookDetail detail)
    {
        this.detail = detail;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Reads a length-delimited graph into this object, using this same object as the schema.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<EbookDetailResp> cachedSchema()
    {
        return this;
    }

    // schema method

    public EbookDetailResp newMessage()
    {
        return new EbookDetailResp();
    }

    public Class<EbookDetailResp> typeClass()
    {
        return EbookDetailResp.class;
    }

    public String messageName()
    {
        return EbookDetailResp.class.getSimpleName();
    }

    public String messageFullName()
    {
        return EbookDetailResp.class.getName();
    }

    public boolean isInitialized(EbookDetailResp message)
    {
        return true;
    }

    public void mergeFrom(Input input, EbookDetailResp message) throws IOException
    {
        // Loops until readFieldNumber returns 0; a repeated status or msg field keeps the last
        // value read.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                // status
                case 1:
                    message.status = input.readUInt32();
                    break;
                // msg
                case 2:
                    message.msg = input.readString();
                    break;
                // detail
                case 3:
                    // The current detail is passed to mergeObject, so a second field 3, or a
                    // detail set before merging, is merged into rather than replaced.
                    message.detail = input.mergeObject(message.detail, EbookDetail.getSchema());
                    break;
                default:
                    // Unrecognised field numbers go to handleUnknownField, and reading continues
                    // with the next field.
                    input.handleUnknownField(number, this);
            }   
        }
    }


    /**
     * Each field is written only when non-null, in field-number order; a null detail leaves field
     * 3 out, and the receiver's getDetail then returns null.
     */
    public void writeTo(Output output, EbookDetailResp message) throws IOException
    {
        // status
        if(message.status != null)
            output.writeUInt32(1, message.status, false);

        // msg
        if(message.msg != null)
            output.writeString(2, message.msg, false);

        // detail
        if(message.detail != null)
        
            output.writeObject(3, message.detail, EbookDetail.getSchema(), false);

    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "status";
            case 2: return "msg";
            case 3: return "detail";
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // The lookup is case-sensitive, so a name such as "Detail" with a capital letter is not
        // found and gives 0.
        return number == null ? 0 : number.intValue();
    }

    private static final HashMap<String,Integer> __fieldMap = new HashMap<String,Integer>();
    static
    {
        __fieldMap.put("status", 1);
        __fieldMap.put("msg", 2);
        __fieldMap.put("detail", 3);
    }
    
}
