/*
 * Request message holding a list of 64-bit ids as repeated field 1, with the class acting as its
 * own protostuff schema. readExternal and writeExternal pass Java serialization to protostuff's
 * delimited graph format. That format calls writeTo, which writes each non-null id as one field-1
 * value, and mergeFrom, which appends every field-1 value read back into the list. The list is
 * created only when the first id is read, so an empty list round-trips to null and null ids are
 * dropped.
 */
package com.taobao.taoapp.api;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;

import java.io.IOException;

public final class Req_ConfirmFeiChuanTaskList implements
        java.io.Externalizable,
        Message<Req_ConfirmFeiChuanTaskList>,
        Schema<Req_ConfirmFeiChuanTaskList>
{

    public static Schema<Req_ConfirmFeiChuanTaskList> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static Req_ConfirmFeiChuanTaskList getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance used as the schema. writeTo and mergeFrom operate on the message argument,
     * not on this object's idList.
     */
    static final Req_ConfirmFeiChuanTaskList DEFAULT_INSTANCE = new Req_ConfirmFeiChuanTaskList();
    
    
    /**
     * Stays null until set or until the first id is read from input.
     */
    private java.util.List<Long> idList;
    
    public Req_ConfirmFeiChuanTaskList()
    {
        
    }
    
    // getters and setters
    
    // idList

    public java.util.List<Long> getIdListList()
    {
        // Returns the live list, so the caller's changes to it are reflected in later writes.
        return idList;
    }

    public void setIdListList(java.util.List<Long> idList)
    {
        this.idList = idList;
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

    // com.dyuproject.protostuff.Message<Req_ConfirmFeiChuanTaskList>

    public Schema<Req_ConfirmFeiChuanTaskList> cachedSchema()
    {
        return this;
    }

    // com.dyuproject.protostuff.Schema<Req_ConfirmFeiChuanTaskList>

    public Req_ConfirmFeiChuanTaskList newMessage()
    {
        return new Req_ConfirmFeiChuanTaskList();
    }
    
    public Class<Req_ConfirmFeiChuanTaskList> typeClass()
    {
        return Req_ConfirmFeiChuanTaskList.class;
    }
    
    public String messageName()
    {
        return Req_ConfirmFeiChuanTaskList.class.getSimpleName();
    }
    
    public String messageFullName()
    {
        return Req_ConfirmFeiChuanTaskList.class.getName();
    }
    
    public boolean isInitialized(Req_ConfirmFeiChuanTaskList message)
    {
        return true;
    }
    
    public void mergeFrom(Input input, Req_ConfirmFeiChuanTaskList message) throws IOException
    {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    if(message.idList == null)
                        message.idList = new java.util.ArrayList<Long>();
                    // readInt64 covers the full signed 64-bit range, so any Long value survives
                    // the round trip. Each entry is appended, and duplicates are kept in order.
                    message.idList.add(input.readInt64());
                    break;
                default:
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, Req_ConfirmFeiChuanTaskList message) throws IOException
    {
        if(message.idList != null)
        {
            for(Long idList : message.idList)
            {
                // Unboxing a null Long would throw a NullPointerException, so null ids are skipped
                // before the write. For example, [5, null, 7] is sent and read back as [5, 7].
                if(idList != null)
                    output.writeInt64(1, idList, true);
            }
        }
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "idList";
            default: return null;
        }
    }
    
    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // Returns 0 for an unknown name. No field uses 0, and the reader treats 0 as the end of
        // the message.
        return number == null ? 0 : number.intValue();
    }
    
    /**
     * Single-entry map from field name to number, filled once at class load. It must match
     * getFieldName and the case in mergeFrom.
     */
    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {
        __fieldMap.put("idList", 1);
    }
    
}
