/*
 * Bundles an app id, a version code, a user id and a nested Paginator as fields 1 to 4, and is its
 * own protostuff schema. writeTo emits each field only when it is non-null, writing the Paginator
 * through that class's own schema. mergeFrom reads numbers until 0: it overwrites the scalar
 * fields and merges field 4 into any Paginator already present. Java serialization reuses the same
 * schema in graph form, and unknown numbers are skipped on read.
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

//查询评论
public final class Req_QuerySoftwareRemarkList implements Externalizable, Message<Req_QuerySoftwareRemarkList>, Schema<Req_QuerySoftwareRemarkList>
{




    public static Schema<Req_QuerySoftwareRemarkList> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static Req_QuerySoftwareRemarkList getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * getSchema and getDefaultInstance both return this instance. Its schema methods act only on
     * the message argument, so it can handle any instance of the type.
     */
    static final Req_QuerySoftwareRemarkList DEFAULT_INSTANCE = new Req_QuerySoftwareRemarkList();

    	private Long appId;
    	private Integer versionCode;
    	private Long userId;
    	private Paginator paginator;
	
    public Req_QuerySoftwareRemarkList()
    {
        
    }

	// getters and setters

	// appId

	public Long getAppId()
	{
		return appId;
	}


	public void setAppId(Long appId)
	{
		this.appId = appId;
	}

	// versionCode

	public Integer getVersionCode()
	{
		return versionCode;
	}


	public void setVersionCode(Integer versionCode)
	{
		this.versionCode = versionCode;
	}

	// userId

	public Long getUserId()
	{
		return userId;
	}


	public void setUserId(Long userId)
	{
		this.userId = userId;
	}

	// paginator

	public Paginator getPaginator()
	{
		return paginator;
	}


	public void setPaginator(Paginator paginator)
	{
		this.paginator = paginator;
	}

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Because this merges, reading into an object that already holds a paginator combines the
        // incoming field 4 with that paginator instead of replacing it.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<Req_QuerySoftwareRemarkList> cachedSchema()
    {
        return this;
    }

    public Req_QuerySoftwareRemarkList newMessage()
    {
        return new Req_QuerySoftwareRemarkList();
    }

    public Class<Req_QuerySoftwareRemarkList> typeClass()
    {
        return Req_QuerySoftwareRemarkList.class;
    }

    public String messageName()
    {
        return Req_QuerySoftwareRemarkList.class.getSimpleName();
    }

    public String messageFullName()
    {
        return Req_QuerySoftwareRemarkList.class.getName();
    }

    public boolean isInitialized(Req_QuerySoftwareRemarkList message)
    {
        return true;
    }

    public void mergeFrom(Input input, Req_QuerySoftwareRemarkList message) throws IOException
    {
        // The loop runs until readFieldNumber yields 0, the end-of-message marker.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    // Each scalar field is simply overwritten, so if a number repeats in one
                    // input, its last value wins.
                    message.appId = input.readInt64();
                    break;
                case 2:
                    message.versionCode = input.readInt32();
                    break;
                case 3:
                    message.userId = input.readInt64();
                    break;
                case 4:
                    // The current paginator is passed to mergeObject. When it is null, a new one
                    // is created from Paginator's schema. Otherwise the incoming fields are merged
                    // into the existing object, and that same object is stored back.
                    message.paginator = input.mergeObject(message.paginator, Paginator.getSchema());
                    break;
                default:
                    // Numbers other than 1 to 4 are skipped by the input, so the remaining known
                    // fields still read.
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, Req_QuerySoftwareRemarkList message) throws IOException
    {
    	// Only non-null values reach the output. An unset appId, for example, is absent from the
    	// encoding and reads back as null. The false arguments mark single, non-repeated fields.
    	if(message.appId != null)
             output.writeInt64(1, message.appId, false);
    	if(message.versionCode != null)
             output.writeInt32(2, message.versionCode, false);
    	if(message.userId != null)
             output.writeInt64(3, message.userId, false);
    	// The nested object is encoded as field 4 with Paginator's own schema, and only when it is
    	// set.
    	if(message.paginator != null)
            output.writeObject(4, message.paginator, Paginator.getSchema(), false);
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "appId";
            case 2: return "versionCode";
            case 3: return "userId";
            case 4: return "paginator";
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // Names not in __fieldMap give 0, which no field uses, because 0 marks the end of a
        // message.
        return number == null ? 0 : number.intValue();
    }

    private static final HashMap<String,Integer> __fieldMap = new HashMap<String,Integer>();
    static
    {
        __fieldMap.put("appId", 1);
        __fieldMap.put("versionCode", 2);
        __fieldMap.put("userId", 3);
        __fieldMap.put("paginator", 4);
    }
    
}
