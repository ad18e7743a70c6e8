/*
 * Holds two nullable integers, a start row and a page size, and serializes them with protostuff as
 * fields 1 and 2, the class acting as its own Message and Schema. writeTo skips null fields, and
 * mergeFrom fills fields from input until the end marker 0. Java serialization reuses both through
 * GraphIOUtil.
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

public final class Paginator implements Externalizable, Message<Paginator>, Schema<Paginator>
{


    public static Schema<Paginator> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static Paginator getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared schema object returned by the static accessors. The schema methods only read the
     * message passed in, never this instance's own fields.
     */
    static final Paginator DEFAULT_INSTANCE = new Paginator();

    /**
     * No range check is made; negative or zero values are stored and written as given.
     */
    private Integer __startRow;
    private Integer __pageSize;

    public Paginator()
    {
        
    }

    // getters and setters

    // startRow

    public Integer getStartRow()
    {
        return __startRow;
    }

    public void setStartRow(Integer __startRow)
    {
        this.__startRow = __startRow;
    }
    // pageSize

    public Integer getPageSize()
    {
        return __pageSize;
    }

    public void setPageSize(Integer __pageSize)
    {
        this.__pageSize = __pageSize;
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

    public Schema<Paginator> cachedSchema()
    {
        return this;
    }

    // schema methods

    public Paginator newMessage()
    {
        return new Paginator();
    }

    public Class<Paginator> typeClass()
    {
        return Paginator.class;
    }

    public String messageName()
    {
        return Paginator.class.getSimpleName();
    }

    public String messageFullName()
    {
        return Paginator.class.getName();
    }

    public boolean isInitialized(Paginator message)
    {
        return true;
    }

    public void mergeFrom(Input input, Paginator message) throws IOException
    {
        // Each pass reads one field number. A 0 signals the end of the message and returns, and a
        // repeated number overwrites the earlier value.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    message.__startRow = input.readInt32();
                    break;
                case 2:
                    message.__pageSize = input.readInt32();
                    break;
                default:
                    // Unrecognised numbers are handed to the input rather than ending the read.
                    input.handleUnknownField(number, this);
            }
        }
    }


    public void writeTo(Output output, Paginator message) throws IOException
    {
        // Example: startRow 20 with pageSize null writes only field 1. Reading that back leaves
        // pageSize as whatever the target object already held.
        if(message.__startRow != null)
             output.writeInt32(1, message.__startRow, false);
        if(message.__pageSize != null)
             output.writeInt32(2, message.__pageSize, false);
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "startRow";
            case 2: return "pageSize";
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // Names other than "startRow" and "pageSize" give 0, the same number mergeFrom treats as
        // end of message.
        return number == null ? 0 : number.intValue();
    }

    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {
        __fieldMap.put("startRow", 1);
        __fieldMap.put("pageSize", 2);
    }
}
