/*
 * Combines a repeated int32 field, types, with four optional strings and a 64-bit versionCode,
 * numbered 1 to 6, and is its own protostuff schema. Each types element is written as a separate
 * field-1 entry, and mergeFrom appends each one back in order, creating the list on first use. The
 * other fields are written only when non-null and are overwritten when read. Unknown numbers are
 * skipped, and field 0 ends a read. The two switches and __fieldMap share one numbering, which
 * must be kept in step.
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
import java.util.HashMap;
import java.util.List;

//用户问题反馈数据上报
public final class Req_ReportProblem implements Externalizable, Message<Req_ReportProblem>, Schema<Req_ReportProblem>
{




    public static Schema<Req_ReportProblem> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static Req_ReportProblem getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * This shared instance is what getSchema returns. Since every schema method works on its
     * message argument, it encodes any instance of the type.
     */
    static final Req_ReportProblem DEFAULT_INSTANCE = new Req_ReportProblem();

    	/**
    	 * The list is stored and returned by reference through its getter and setter, and its
    	 * order is the order of the field-1 entries on the wire.
    	 */
    	private List<Integer> types;
    	private String suggestion;
    	private String fileMd5;
    	private String fileMd6;
    	private String packageName;
    	private Long versionCode;
	
    public Req_ReportProblem()
    {
        
    }

	// getters and setters

	// types

	public List<Integer> getTypesList()
	{
		return types;
	}


	public void setTypesList(List<Integer> types)
	{
		this.types = types;
	}

	// suggestion

	public String getSuggestion()
	{
		return suggestion;
	}


	public void setSuggestion(String suggestion)
	{
		this.suggestion = suggestion;
	}

	// fileMd5

	public String getFileMd5()
	{
		return fileMd5;
	}


	public void setFileMd5(String fileMd5)
	{
		this.fileMd5 = fileMd5;
	}

	// fileMd6

	public String getFileMd6()
	{
		return fileMd6;
	}


	public void setFileMd6(String fileMd6)
	{
		this.fileMd6 = fileMd6;
	}

	// packageName

	public String getPackageName()
	{
		return packageName;
	}


	public void setPackageName(String packageName)
	{
		this.packageName = packageName;
	}

	// versionCode

	public Long getVersionCode()
	{
		return versionCode;
	}


	public void setVersionCode(Long versionCode)
	{
		this.versionCode = versionCode;
	}

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // This reads into this object as both message and schema. Fields absent from the stream
        // keep their values, and types entries are appended to any existing list.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<Req_ReportProblem> cachedSchema()
    {
        return this;
    }

    public Req_ReportProblem newMessage()
    {
        return new Req_ReportProblem();
    }

    public Class<Req_ReportProblem> typeClass()
    {
        return Req_ReportProblem.class;
    }

    public String messageName()
    {
        return Req_ReportProblem.class.getSimpleName();
    }

    public String messageFullName()
    {
        return Req_ReportProblem.class.getName();
    }

    public boolean isInitialized(Req_ReportProblem message)
    {
        return true;
    }

    public void mergeFrom(Input input, Req_ReportProblem message) throws IOException
    {
        // Reading continues until readFieldNumber returns 0.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    // The list is created lazily, so input without field 1 leaves types null.
                    if(message.types == null)
                        message.types = new ArrayList<Integer>();
                    // Each field-1 entry adds one Integer. Entries 3 then 7 give the list 3, 7.
                    // Reading a further entry 1 into the same instance extends it to 3, 7, 1.
                    message.types.add(input.readInt32());
                    break;
                case 2:
                    // String and number fields are replaced each time they appear, so the last
                    // occurrence wins.
                    message.suggestion = input.readString();
                    break;
                case 3:
                    message.fileMd5 = input.readString();
                    break;
                case 4:
                    message.fileMd6 = input.readString();
                    break;
                case 5:
                    message.packageName = input.readString();
                    break;
                case 6:
                    message.versionCode = input.readInt64();
                    break;
                default:
                    // The input skips numbers outside 1 to 6, so extra fields do not stop the
                    // read.
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, Req_ReportProblem message) throws IOException
    {
    	if(message.types != null)
    	{
    	     for(Integer types : message.types)
    	     {
    	         // Null elements are dropped. A list of 2, null, 5 writes two entries and reads
    	         // back as 2, 5, and a list holding only nulls reads back as a null list. The true
    	         // argument marks field 1 as repeated.
    	         if(types != null)
                     output.writeInt32(1, types, true);
    	     }
    	}
    	// Each optional field is written only when set, so an unset field reads back as null.
    	if(message.suggestion != null)
             output.writeString(2, message.suggestion, false);
    	if(message.fileMd5 != null)
             output.writeString(3, message.fileMd5, false);
    	if(message.fileMd6 != null)
             output.writeString(4, message.fileMd6, false);
    	if(message.packageName != null)
             output.writeString(5, message.packageName, false);
    	// Unlike the String fields above, versionCode is written as an int64 under field 6.
    	if(message.versionCode != null)
             output.writeInt64(6, message.versionCode, false);
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "types";
            case 2: return "suggestion";
            case 3: return "fileMd5";
            case 4: return "fileMd6";
            case 5: return "packageName";
            case 6: return "versionCode";
            // Numbers outside 1 to 6 have no name, so the result is null.
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // Unknown names yield 0, the end marker, which is never used as a field number.
        return number == null ? 0 : number.intValue();
    }

    /**
     * This map must hold the same six name-number pairs as getFieldName.
     */
    private static final HashMap<String,Integer> __fieldMap = new HashMap<String,Integer>();
    static
    {
        __fieldMap.put("types", 1);
        __fieldMap.put("suggestion", 2);
        __fieldMap.put("fileMd5", 3);
        __fieldMap.put("fileMd6", 4);
        __fieldMap.put("packageName", 5);
        __fieldMap.put("versionCode", 6);
    }
    
}
