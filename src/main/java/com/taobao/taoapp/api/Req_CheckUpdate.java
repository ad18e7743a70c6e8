/*
 * Request message carrying a list of ApkFileInfo records as repeated field 1, with the class
 * serving as its own protostuff schema. readExternal and writeExternal route Java serialization
 * through protostuff's delimited graph format. That format calls writeTo, which emits each
 * non-null record as a nested message using ApkFileInfo's schema, and mergeFrom, which decodes
 * each nested message into a new record. What each entry holds on the wire is therefore decided by
 * ApkFileInfo.getSchema, not by this class.
 */
package com.taobao.taoapp.api;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;

import java.io.IOException;

public final class Req_CheckUpdate implements
        java.io.Externalizable,
        Message<Req_CheckUpdate>,
        Schema<Req_CheckUpdate>
{

    public static Schema<Req_CheckUpdate> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static Req_CheckUpdate getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance returned as the schema. Its own toCheck list is never touched by writeTo or
     * mergeFrom.
     */
    static final Req_CheckUpdate DEFAULT_INSTANCE = new Req_CheckUpdate();
    
    
    /**
     * Null until set or until the first record is read. An empty list writes nothing, so it reads
     * back as null.
     */
    private java.util.List<ApkFileInfo> toCheck;
    
    public Req_CheckUpdate()
    {
        
    }
    
    // getters and setters
    
    // toCheck

    public java.util.List<ApkFileInfo> getToCheckList()
    {
        return toCheck;
    }

    public void setToCheckList(java.util.List<ApkFileInfo> toCheck)
    {
        this.toCheck = toCheck;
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

    // com.dyuproject.protostuff.Message<Req_CheckUpdate>

    public Schema<Req_CheckUpdate> cachedSchema()
    {
        return this;
    }

    // com.dyuproject.protostuff.Schema<Req_CheckUpdate>

    public Req_CheckUpdate newMessage()
    {
        return new Req_CheckUpdate();
    }
    
    public Class<Req_CheckUpdate> typeClass()
    {
        return Req_CheckUpdate.class;
    }
    
    public String messageName()
    {
        return Req_CheckUpdate.class.getSimpleName();
    }
    
    public String messageFullName()
    {
        return Req_CheckUpdate.class.getName();
    }
    
    public boolean isInitialized(Req_CheckUpdate message)
    {
        return true;
    }
    
    public void mergeFrom(Input input, Req_CheckUpdate message) throws IOException
    {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    if(message.toCheck == null)
                        message.toCheck = new java.util.ArrayList<ApkFileInfo>();
                    // Passing null as the target makes the schema build a fresh record for each
                    // entry. Every field-1 occurrence therefore adds a separate ApkFileInfo
                    // instead of merging into an earlier one, and records are appended after any
                    // already in the list.
                    message.toCheck.add(input.mergeObject(null, ApkFileInfo.getSchema()));
                    break;
                default:
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, Req_CheckUpdate message) throws IOException
    {
        if(message.toCheck != null)
        {
            for(ApkFileInfo toCheck : message.toCheck)
            {
                // Null records are skipped, so a three-element list with one null reads back with
                // two records.
                if(toCheck != null)
                    output.writeObject(1, toCheck, ApkFileInfo.getSchema(), true);
            }
        }
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "toCheck";
            default: return null;
        }
    }
    
    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // An unknown name returns 0, which mergeFrom treats as the end of the message, not as a
        // field.
        return number == null ? 0 : number.intValue();
    }
    
    /**
     * Maps the single field name to its number for name-keyed lookups. It is filled once when the
     * class loads.
     */
    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {
        __fieldMap.put("toCheck", 1);
    }
    
}
