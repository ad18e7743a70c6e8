/*
 * Holds three optional strings, dateRange, dataVersion and data, as fields 1 to 3, and is its own
 * protostuff schema. writeTo emits each non-null string in number order. mergeFrom accepts fields
 * in any order, assigns each string by its number, skips unknown numbers and returns at 0. The
 * switches in mergeFrom and getFieldName, together with __fieldMap, carry the same name-to-number
 * pairs, so all of them must change together. Java serialization delegates to the schema using the
 * graph format.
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

//流量统计信息上报
public final class Req_PushDataUsage implements Externalizable, Message<Req_PushDataUsage>, Schema<Req_PushDataUsage>
{




    public static Schema<Req_PushDataUsage> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static Req_PushDataUsage getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * This shared instance serves as the schema for every message of this type, since the schema
     * methods touch only their message argument.
     */
    static final Req_PushDataUsage DEFAULT_INSTANCE = new Req_PushDataUsage();

    	private String dateRange;
    	private String dataVersion;
    	private String data;
	
    public Req_PushDataUsage()
    {
        
    }

	// getters and setters

	// dateRange

	public String getDateRange()
	{
		return dateRange;
	}


	public void setDateRange(String dateRange)
	{
		this.dateRange = dateRange;
	}

	// dataVersion

	public String getDataVersion()
	{
		return dataVersion;
	}


	public void setDataVersion(String dataVersion)
	{
		this.dataVersion = dataVersion;
	}

	// data

	public String getData()
	{
		return data;
	}


	public void setData(String data)
	{
		this.data = data;
	}

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // This merges into the current object. Calling it on an instance that already has values
        // keeps any field the stream does not contain.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<Req_PushDataUsage> cachedSchema()
    {
        return this;
    }

    public Req_PushDataUsage newMessage()
    {
        return new Req_PushDataUsage();
    }

    public Class<Req_PushDataUsage> typeClass()
    {
        return Req_PushDataUsage.class;
    }

    public String messageName()
    {
        return Req_PushDataUsage.class.getSimpleName();
    }

    public String messageFullName()
    {
        return Req_PushDataUsage.class.getName();
    }

    public boolean isInitialized(Req_PushDataUsage message)
    {
        return true;
    }

    public void mergeFrom(Input input, Req_PushDataUsage message) throws IOException
    {
        // Field 0 means the message has ended. Any other value is dispatched by the switch, and
        // the loop then asks for the next number.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    message.dateRange = input.readString();
                    break;
                case 2:
                    message.dataVersion = input.readString();
                    break;
                case 3:
                    message.data = input.readString();
                    break;
                default:
                    // Numbers other than 1 to 3 are skipped by the input rather than rejected, so
                    // extra fields from a newer sender do not break the read.
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, Req_PushDataUsage message) throws IOException
    {
    	// Each null string is left out. For example, with dateRange "a" and the other two null,
    	// only field 1 is written, and reading it back gives dateRange "a", dataVersion null and
    	// data null.
    	if(message.dateRange != null)
             output.writeString(1, message.dateRange, false);
    	if(message.dataVersion != null)
             output.writeString(2, message.dataVersion, false);
    	if(message.data != null)
             output.writeString(3, message.data, false);
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "dateRange";
            case 2: return "dataVersion";
            case 3: return "data";
            // Numbers outside 1 to 3 have no name, so the result is null.
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // Unknown names return 0, which is the end marker and never a field number.
        return number == null ? 0 : number.intValue();
    }

    /**
     * This map is filled by the static block below. Its keys and numbers must match the
     * getFieldName cases.
     */
    private static final HashMap<String,Integer> __fieldMap = new HashMap<String,Integer>();
    static
    {
        __fieldMap.put("dateRange", 1);
        __fieldMap.put("dataVersion", 2);
        __fieldMap.put("data", 3);
    }
    
}
