/*
 * Carries a repeated list of 64-bit riskIds values under tag 1 and is its own protostuff schema.
 * Each non-null element is written as its own tag-1 int64 entry. mergeFrom appends each tag-1
 * value it reads until the input returns tag 0. readExternal and writeExternal send Java
 * serialization through GraphIOUtil, using this object as both message and schema.
 */
package com.taobao.taoapp.api;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Res_GetRiskWhiteList implements java.io.Externalizable, Message<Res_GetRiskWhiteList>, Schema<Res_GetRiskWhiteList>
{

    public static Schema<Res_GetRiskWhiteList> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static Res_GetRiskWhiteList getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final Res_GetRiskWhiteList DEFAULT_INSTANCE = new Res_GetRiskWhiteList();

    	    /**
    	     * Null until the first value is read or a list is set. The getter hands out this same
    	     * list, not a copy.
    	     */
    	    private List<Long> riskIds;
	    

    public List<Long> getRiskIdsList()
    {
        return riskIds;
    }

    public void setRiskIdsList(List<Long> riskIds)
    {
        this.riskIds = riskIds;
    }
    	    
	    public Res_GetRiskWhiteList()
    {
        
    }

    @Override
	public void readExternal(java.io.ObjectInput in) throws java.io.IOException {
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    @Override
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    public Schema<Res_GetRiskWhiteList> cachedSchema()
    {
        return this;
    }

    // schema methods

    public Res_GetRiskWhiteList newMessage()
    {
        return new Res_GetRiskWhiteList();
    }

    public Class<Res_GetRiskWhiteList> typeClass()
    {
        return Res_GetRiskWhiteList.class;
    }

    public String messageName()
    {
        return Res_GetRiskWhiteList.class.getSimpleName();
    }

    public String messageFullName()
    {
        return Res_GetRiskWhiteList.class.getName();
    }

    public boolean isInitialized(Res_GetRiskWhiteList message)
    {
        return true;
    }

    public void mergeFrom(Input input, Res_GetRiskWhiteList message) throws IOException
    {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    // Created on first use, so an input with no tag-1 entries leaves riskIds null.
                    // Merging into a non-null list adds to what is already there instead of
                    // replacing it.
                    if(message.riskIds == null)
                        message.riskIds = new ArrayList<Long>();
                    // Values keep their input order and duplicates are kept, so entries 5, 5, 8
                    // give the list [5, 5, 8].
                    message.riskIds.add(input.readInt64());
                    break;
                
                
                
                
                default:
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, Res_GetRiskWhiteList message) throws IOException
    {
        if(message.riskIds != null)
         for(Long riskIds : message.riskIds)
         {
             // Null entries are dropped rather than written, so [7, null, 9] encodes two values
             // and decodes as [7, 9]. Each value goes out as a separate tag-1 entry with the
             // repeated flag set.
             if(riskIds != null)
                 output.writeInt64(1, riskIds, true);
         }  
        
        
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "riskIds";
            default: return null;
        }
    }
    
    
    
    
    

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // Returns 0 for any name other than riskIds.
        return number == null ? 0 : number.intValue();
    }
    
    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {
        __fieldMap.put("riskIds", 1);
    }
    
}
