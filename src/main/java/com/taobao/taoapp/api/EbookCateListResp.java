/*
 * Holds the reply listing categories: a status number, a message text and a list of EbookCateInfo
 * entries, with protostuff encoding built in. Status and msg use tags 1 and 2. Every category is
 * its own tag 3 entry, encoded by EbookCateInfo's schema. Decoding builds the list lazily and
 * appends one element per tag 3. Encoding drops null entries. The shared default instance serves
 * as the schema for callers and for Java serialization.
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
import java.util.ArrayList;
import java.util.List;

public final class EbookCateListResp
    implements Externalizable, Message<EbookCateListResp>, Schema<EbookCateListResp>
{


    public static Schema<EbookCateListResp> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static EbookCateListResp getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared schema object. Its own field values play no part in encoding or decoding other
     * messages.
     */
    static final EbookCateListResp DEFAULT_INSTANCE = new EbookCateListResp();
    

    private Integer status;
    private String msg;
    /**
     * Stays null when no category was set or decoded, so callers must check for null as well as
     * for an empty list.
     */
    private List<EbookCateInfo> cates;

    public EbookCateListResp()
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

    // cates

    public List<EbookCateInfo> getCatesList()
    {
        // Hands out the live list, not a copy, so callers that change it also change the message.
        return cates;
    }


    public void setCatesList(List<EbookCateInfo> cates)
    {
        
        this.cates = cates;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Delegates to the graph reader with this object as both message and schema. Because it
        // merges, existing values survive unless the stream carries their tag.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<EbookCateListResp> cachedSchema()
    {
        return this;
    }

    // schema methods

    public EbookCateListResp newMessage()
    {
        return new EbookCateListResp();
    }

    public Class<EbookCateListResp> typeClass()
    {
        return EbookCateListResp.class;
    }

    public String messageName()
    {
        return EbookCateListResp.class.getSimpleName();
    }

    public String messageFullName()
    {
        return EbookCateListResp.class.getName();
    }

    public boolean isInitialized(EbookCateListResp message)
    {
        return true;
    }

    public void mergeFrom(Input input, EbookCateListResp message) throws IOException
    {
        // The loop keeps asking for the next tag and exits only when readFieldNumber returns 0 at
        // the end of the message.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    message.status = input.readUInt32();
                    break;
                case 2:
                    message.msg = input.readString();
                    break;
                case 3:
                    // The list is allocated only on the first tag 3, so a reply without categories
                    // keeps cates null after decoding.
                    if(message.cates == null)
                        message.cates = new ArrayList<EbookCateInfo>();
                    // Each tag 3 decodes into a newly created EbookCateInfo, which is then
                    // appended. Three tag 3 entries give a list of three, in stream order.
                    message.cates.add(input.mergeObject(null, EbookCateInfo.getSchema()));
                    break;

                default:
                    // Any other tag is passed back to the input to be skipped, so fields this
                    // class lacks do not break decoding.
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, EbookCateListResp message) throws IOException
    {
        if(message.status != null)
             output.writeUInt32(1, message.status, false);

        if(message.msg != null)
             output.writeString(2, message.msg, false);

        // A null list writes no tag 3 at all. An empty list writes none either, so both decode to
        // null.
        if(message.cates != null)
        {
            for(EbookCateInfo cates : message.cates)
            {
                // Null elements are left out. A list of [x, null] encodes one category and decodes
                // with size 1.
                if(cates != null)
                    output.writeObject(3, cates, EbookCateInfo.getSchema(), true);
            }
        }
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "status";
            case 2: return "msg";
            case 3: return "cates";
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        // Lookup in the name table, with 0 standing for any name not listed. For example, "cates"
        // gives 3.
        final Integer number = __fieldMap.get(name);
        return number == null ? 0 : number.intValue();
    }

    /**
     * Field name to tag table, filled once in the static block below. It must match getFieldName
     * and the tag cases.
     */
    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {
        __fieldMap.put("status", 1);
        __fieldMap.put("msg", 2);
        __fieldMap.put("cates", 3);
    }
    
}
