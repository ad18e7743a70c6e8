/*
 * Holds four optional values (url, fromDate, endDate and enabled) and acts as its own protostuff
 * schema. writeTo writes each non-null field under tags 1 to 4. mergeFrom sets the matching field
 * for each tag it reads until the input returns tag 0. getFieldName and __fieldMap map between
 * tags and names. Java serialization passes through readExternal and writeExternal, which hand
 * this object to GraphIOUtil as both message and schema.
 */
package com.taobao.taoapp.api;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;

import java.io.IOException;

public final class Res_GetSplash implements java.io.Externalizable, Message<Res_GetSplash>, Schema<Res_GetSplash>
{

    public static Schema<Res_GetSplash> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static Res_GetSplash getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final Res_GetSplash DEFAULT_INSTANCE = new Res_GetSplash();

    	    /**
    	     * Null marks a field as absent: writeTo leaves it out, and mergeFrom leaves it
    	     * untouched unless its tag arrives.
    	     */
    	    private String url;
	    private Long fromDate;
	    private Long endDate;
	    /**
	     * Boolean rather than boolean, so an absent value stays null and is told apart from an
	     * explicit false.
	     */
	    private Boolean enabled;
	    

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }
    public Long getFromDate()
    {
        return fromDate;
    }

    public void setFromDate(Long fromDate)
    {
        this.fromDate = fromDate;
    }
    public Long getEndDate()
    {
        return endDate;
    }

    public void setEndDate(Long endDate)
    {
        this.endDate = endDate;
    }
    public Boolean getEnabled()
    {
        return enabled;
    }

    public void setEnabled(Boolean enabled)
    {
        this.enabled = enabled;
    }
    	    
	    public Res_GetSplash()
    {
        
    }

    @Override
	public void readExternal(java.io.ObjectInput in) throws java.io.IOException {
        // Merges one length-delimited message from the stream into this object; fields absent from
        // the input keep whatever they held before.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    @Override
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    public Schema<Res_GetSplash> cachedSchema()
    {
        return this;
    }

    // schema methods

    public Res_GetSplash newMessage()
    {
        return new Res_GetSplash();
    }

    public Class<Res_GetSplash> typeClass()
    {
        return Res_GetSplash.class;
    }

    public String messageName()
    {
        return Res_GetSplash.class.getSimpleName();
    }

    public String messageFullName()
    {
        return Res_GetSplash.class.getName();
    }

    public boolean isInitialized(Res_GetSplash message)
    {
        // No field is required, so even an instance with all four fields null passes and encodes
        // to no fields.
        return true;
    }

    public void mergeFrom(Input input, Res_GetSplash message) throws IOException
    {
        // The loop ends only when the input returns tag 0. A tag seen twice keeps the last value,
        // so url entries "a" then "b" leave url as "b".
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    message.url = input.readString();
                    break;
                case 2:
                    message.fromDate = input.readInt64();
                    break;
                case 3:
                    message.endDate = input.readInt64();
                    break;
                case 4:
                    message.enabled = input.readBool();
                    break;
                
                
                
                
                default:
                    // Tags outside 1 to 4 go to the input's unknown-field handling rather than
                    // being stored.
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, Res_GetSplash message) throws IOException
    {
        // Only non-null fields are written, in ascending tag order. With just url and enabled set,
        // tags 1 and 4 are written, and a reader sees fromDate and endDate as null.
        if(message.url != null)
            output.writeString(1, message.url, false);
        if(message.fromDate != null)
            output.writeInt64(2, message.fromDate, false);
        if(message.endDate != null)
            output.writeInt64(3, message.endDate, false);
        // enabled is written even when false; only null leaves it out.
        if(message.enabled != null)
            output.writeBool(4, message.enabled, false);
        
        
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "url";
            case 2: return "fromDate";
            case 3: return "endDate";
            case 4: return "enabled";
            default: return null;
        }
    }
    
    
    
    
    

    /**
     * For example, "endDate" returns 3 and an unlisted name such as "end" returns 0.
     */
    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        return number == null ? 0 : number.intValue();
    }
    
    /**
     * Must list the same four name-to-tag pairs as getFieldName and mergeFrom.
     */
    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {
        __fieldMap.put("url", 1);
  	    __fieldMap.put("fromDate", 2);
  	    __fieldMap.put("endDate", 3);
  	    __fieldMap.put("enabled", 4);
    }
    
}
