/*
 * Wraps a repeated list of PushAppInfo messages under tag 1 and acts as its own protostuff schema.
 * writeTo emits one tag-1 entry per non-null element, each encoded through PushAppInfo's schema.
 * mergeFrom appends one new element per tag-1 entry until the input returns tag 0. readExternal
 * and writeExternal route Java serialization through GraphIOUtil with this object as both message
 * and schema.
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

public final class Res_GetPushAppInfos implements java.io.Externalizable, Message<Res_GetPushAppInfos>, Schema<Res_GetPushAppInfos>
{

    public static Schema<Res_GetPushAppInfos> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static Res_GetPushAppInfos getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final Res_GetPushAppInfos DEFAULT_INSTANCE = new Res_GetPushAppInfos();

    	    /**
    	     * Stays null until a tag-1 entry is read or a list is set. The getter returns this
    	     * same list object rather than a copy, so changes made through it appear in the next
    	     * writeTo.
    	     */
    	    private List<PushAppInfo> pushAppInfos;
	    

    public List<PushAppInfo> getPushAppInfosList()
    {
        return pushAppInfos;
    }

    public void setPushAppInfosList(List<PushAppInfo> pushAppInfos)
    {
        this.pushAppInfos = pushAppInfos;
    }
    	    
	    public Res_GetPushAppInfos()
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

    public Schema<Res_GetPushAppInfos> cachedSchema()
    {
        return this;
    }

    // schema methods

    public Res_GetPushAppInfos newMessage()
    {
        return new Res_GetPushAppInfos();
    }

    public Class<Res_GetPushAppInfos> typeClass()
    {
        return Res_GetPushAppInfos.class;
    }

    public String messageName()
    {
        return Res_GetPushAppInfos.class.getSimpleName();
    }

    public String messageFullName()
    {
        return Res_GetPushAppInfos.class.getName();
    }

    public boolean isInitialized(Res_GetPushAppInfos message)
    {
        return true;
    }

    public void mergeFrom(Input input, Res_GetPushAppInfos message) throws IOException
    {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    // The list is created on the first element, so an input with no entries leaves
                    // the field null rather than empty. Existing elements are kept: merging three
                    // entries into an object that already holds two gives five.
                    if(message.pushAppInfos == null)
                        message.pushAppInfos = new ArrayList<PushAppInfo>();
                    // Passing null makes the input build a fresh PushAppInfo from its schema for
                    // every entry, instead of merging into an earlier one.
                    message.pushAppInfos.add(input.mergeObject(null, PushAppInfo.getSchema()));
                    break;
                
                
                
                
                default:
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, Res_GetPushAppInfos message) throws IOException
    {
        if(message.pushAppInfos != null)
         for(PushAppInfo pushAppInfos : message.pushAppInfos)
         {
             // Null elements are skipped, so a list of [a, null, b] writes two entries and reads
             // back as [a, b]. The true flag marks the field as repeated.
             if(pushAppInfos != null)
                 output.writeObject(1, pushAppInfos, PushAppInfo.getSchema(), true);
         }  
        
        
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "pushAppInfos";
            default: return null;
        }
    }
    
    
    
    
    

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // Returns 0 for any name other than pushAppInfos.
        return number == null ? 0 : number.intValue();
    }
    
    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {
        __fieldMap.put("pushAppInfos", 1);
    }
    
}
