/*
 * Request message holding a list of strings sent as repeated field 1, with the class doubling as
 * its own protostuff schema. Java serialization in readExternal and writeExternal delegates to
 * protostuff's delimited graph format. That format drives writeTo, which emits one field-1 entry
 * per list element, and mergeFrom, which rebuilds the list. Because the list is created lazily and
 * null elements are dropped, a round trip can change it: an empty list comes back as null, and
 * ["a", null, "b"] comes back as ["a", "b"].
 */
package com.taobao.taoapp.api;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;

import java.io.IOException;

public final class Req_CheckDetailStatus implements
        java.io.Externalizable,
        Message<Req_CheckDetailStatus>,
        Schema<Req_CheckDetailStatus>
{

    public static Schema<Req_CheckDetailStatus> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static Req_CheckDetailStatus getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance handed out as the schema. writeTo and mergeFrom never read its own packages
     * field, only the message passed to them.
     */
    static final Req_CheckDetailStatus DEFAULT_INSTANCE = new Req_CheckDetailStatus();
    
    
    /**
     * Stays null until a list is set or the first field-1 entry is read.
     */
    private java.util.List<String> packages;
    
    public Req_CheckDetailStatus()
    {
        
    }
    
    // getters and setters
    
    // packages

    public java.util.List<String> getPackagesList()
    {
        // Returns the stored list itself rather than a copy, so later changes by the caller affect
        // what writeTo sends.
        return packages;
    }

    public void setPackagesList(java.util.List<String> packages)
    {
        this.packages = packages;
    }

    // java serialization

    public void readExternal(java.io.ObjectInput in) throws IOException
    {
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(java.io.ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // com.dyuproject.protostuff.Message<Req_CheckDetailStatus>

    public Schema<Req_CheckDetailStatus> cachedSchema()
    {
        return this;
    }

    // com.dyuproject.protostuff.Schema<Req_CheckDetailStatus>

    public Req_CheckDetailStatus newMessage()
    {
        return new Req_CheckDetailStatus();
    }
    
    public Class<Req_CheckDetailStatus> typeClass()
    {
        return Req_CheckDetailStatus.class;
    }
    
    public String messageName()
    {
        return Req_CheckDetailStatus.class.getSimpleName();
    }
    
    public String messageFullName()
    {
        return Req_CheckDetailStatus.class.getName();
    }
    
    public boolean isInitialized(Req_CheckDetailStatus message)
    {
        return true;
    }
    
    public void mergeFrom(Input input, Req_CheckDetailStatus message) throws IOException
    {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    // Each field-1 entry appends one string. Merging into a message that already
                    // has a list appends after its existing elements rather than replacing them.
                    if(message.packages == null)
                        message.packages = new java.util.ArrayList<String>();
                    message.packages.add(input.readString());
                    break;
                default:
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, Req_CheckDetailStatus message) throws IOException
    {
        if(message.packages != null)
        {
            for(String packages : message.packages)
            {
                // Null elements are skipped, so they are not sent and are missing after a read.
                // The true flag marks each write as one element of a repeated field.
                if(packages != null)
                    output.writeString(1, packages, true);
            }
        }
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "packages";
            default: return null;
        }
    }
    
    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // Unknown names map to 0, which mergeFrom reads as the end marker, so no real field is
        // ever matched by mistake.
        return number == null ? 0 : number.intValue();
    }
    
    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {
        __fieldMap.put("packages", 1);
    }
    
}
