/*
 * Holds the reply to a category item request: a status number, a message text, a total count and a
 * list of EbookInfo entries, with protostuff encoding built in. Scalars go under tags 1 to 3. Each
 * book is a separate tag 4 entry, encoded through EbookInfo's own schema. mergeFrom rebuilds the
 * list one entry per tag 4, and writeTo flattens it back. The static default instance is the
 * schema that both Java serialization and outside callers use.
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

public final class EbookCateItemsResp
    implements Externalizable, Message<EbookCateItemsResp>, Schema<EbookCateItemsResp>
{


    public static Schema<EbookCateItemsResp> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static EbookCateItemsResp getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Returned by both static accessors and used as the schema. Its own fields are never touched
     * by mergeFrom or writeTo, which work on their argument.
     */
    static final EbookCateItemsResp DEFAULT_INSTANCE = new EbookCateItemsResp();
    

    private Integer status;
    private String msg;
    private Integer totalCount;
    /**
     * Null until a book is set or decoded, so an empty reply and a reply with no books field both
     * leave it null rather than empty.
     */
    private List<EbookInfo> books;

    public EbookCateItemsResp()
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

    // totalCount

    public Integer getTotalCount()
    {
        return totalCount;
    }


    public void setTotalCount(Integer totalCount)
    {
        
        this.totalCount = totalCount;
    }

    // books

    public List<EbookInfo> getBooksList()
    {
        // Returns the stored list itself, so adding to it changes what writeTo will emit.
        return books;
    }


    public void setBooksList(List<EbookInfo> books)
    {
        
        this.books = books;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Reads a length-prefixed graph-format message into this instance. Because it merges,
        // books decoded here are appended to any list already present.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<EbookCateItemsResp> cachedSchema()
    {
        return this;
    }

    // schema methods

    public EbookCateItemsResp newMessage()
    {
        return new EbookCateItemsResp();
    }

    public Class<EbookCateItemsResp> typeClass()
    {
        return EbookCateItemsResp.class;
    }

    public String messageName()
    {
        return EbookCateItemsResp.class.getSimpleName();
    }

    public String messageFullName()
    {
        return EbookCateItemsResp.class.getName();
    }

    public boolean isInitialized(EbookCateItemsResp message)
    {
        return true;
    }

    public void mergeFrom(Input input, EbookCateItemsResp message) throws IOException
    {
        // Field number 0 marks the end of the message and is the only way out of the loop.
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
                    message.totalCount = input.readUInt32();
                    break;
                case 4:
                    // The list is created on the first tag 4 and then reused, so a merge into a
                    // message that already has books appends rather than replaces. Two existing
                    // books plus three decoded ones give five.
                    if(message.books == null)
                        message.books = new ArrayList<EbookInfo>();
                    // Passing null makes the input build a fresh EbookInfo from its schema for
                    // each entry.
                    message.books.add(input.mergeObject(null, EbookInfo.getSchema()));
                    break;

                default:
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, EbookCateItemsResp message) throws IOException
    {
        // Status, msg and totalCount are written only when non-null, so a reader sees unset fields
        // as absent, not as zero or empty.
        if(message.status != null)
             output.writeUInt32(1, message.status, false);

        if(message.msg != null)
             output.writeString(2, message.msg, false);

        if(message.totalCount != null)
             output.writeUInt32(3, message.totalCount, false);

        if(message.books != null)
        {
            // Null entries are skipped. A list of [a, null, b] writes two tag 4 entries and reads
            // back as a list of size 2.
            for(EbookInfo books : message.books)
            {
                if(books != null)
                    output.writeObject(4, books, EbookInfo.getSchema(), true);
            }
        }
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "status";
            case 2: return "msg";
            case 3: return "totalCount";
            case 4: return "books";
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        // Unknown names return 0, which no field uses. For example, "totalCount" gives 3 and
        // "count" gives 0.
        final Integer number = __fieldMap.get(name);
        return number == null ? 0 : number.intValue();
    }

    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {
        __fieldMap.put("status", 1);
        __fieldMap.put("msg", 2);
        __fieldMap.put("totalCount", 3);
        __fieldMap.put("books", 4);
    }
    
}
