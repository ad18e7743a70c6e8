/*
 * Carries a list of DownloadInfo entries as repeated field 1 and is its own protostuff schema.
 * writeTo emits one field-1 entry for each non-null element, encoding it with DownloadInfo's
 * schema. mergeFrom appends one new element for each field-1 entry it reads, and creates the list
 * the first time one arrives. An unset or empty list writes nothing, and reading such input leaves
 * the list null rather than empty.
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

//下载信息上报
public final class Req_ReportDownloadInfo implements Externalizable, Message<Req_ReportDownloadInfo>, Schema<Req_ReportDownloadInfo>
{




    public static Schema<Req_ReportDownloadInfo> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static Req_ReportDownloadInfo getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * This is the schema instance returned by both static getters. The schema methods work on the
     * message argument, not on this instance's own list.
     */
    static final Req_ReportDownloadInfo DEFAULT_INSTANCE = new Req_ReportDownloadInfo();

    	/**
    	 * The getter returns this exact list and the setter stores the given one without copying,
    	 * so changes made through either one show up in the message.
    	 */
    	private List<DownloadInfo> downloadInfos;
	
    public Req_ReportDownloadInfo()
    {
        
    }

	// getters and setters

	// downloadInfos

	public List<DownloadInfo> getDownloadInfosList()
	{
		return downloadInfos;
	}


	public void setDownloadInfosList(List<DownloadInfo> downloadInfos)
	{
		this.downloadInfos = downloadInfos;
	}

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merging into an instance that already has a list appends the streamed entries to it
        // instead of replacing it.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<Req_ReportDownloadInfo> cachedSchema()
    {
        return this;
    }

    public Req_ReportDownloadInfo newMessage()
    {
        return new Req_ReportDownloadInfo();
    }

    public Class<Req_ReportDownloadInfo> typeClass()
    {
        return Req_ReportDownloadInfo.class;
    }

    public String messageName()
    {
        return Req_ReportDownloadInfo.class.getSimpleName();
    }

    public String messageFullName()
    {
        return Req_ReportDownloadInfo.class.getName();
    }

    public boolean isInitialized(Req_ReportDownloadInfo message)
    {
        return true;
    }

    public void mergeFrom(Input input, Req_ReportDownloadInfo message) throws IOException
    {
        // The loop stops only when the input reports field 0.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    // The list is created only on the first entry, so input with no field 1 leaves
                    // downloadInfos null.
                    if(message.downloadInfos == null)
                        message.downloadInfos = new ArrayList<DownloadInfo>();
                    // Passing null makes mergeObject build a new DownloadInfo for every entry, so
                    // each element is a separate object. For example, three field-1 entries
                    // produce a list of size 3 in stream order.
                    message.downloadInfos.add(input.mergeObject(null, DownloadInfo.getSchema()));
                    break;
                default:
                    // Other numbers are skipped by the input.
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, Req_ReportDownloadInfo message) throws IOException
    {
    	if(message.downloadInfos != null)
    	{
    	     for(DownloadInfo downloadInfos : message.downloadInfos)
    	     {
    	         // Null elements are not written. A list of a, null and b encodes two entries and
    	         // reads back as a and b only. The true argument marks field 1 as repeated.
    	         if(downloadInfos != null)
                     output.writeObject(1, downloadInfos, DownloadInfo.getSchema(), true);
    	     }
    	}
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "downloadInfos";
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // Any name except "downloadInfos" gives 0, the end-of-message number.
        return number == null ? 0 : number.intValue();
    }

    private static final HashMap<String,Integer> __fieldMap = new HashMap<String,Integer>();
    static
    {
        __fieldMap.put("downloadInfos", 1);
    }
    
}
