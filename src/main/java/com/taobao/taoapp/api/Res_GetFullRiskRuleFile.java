/*
 * Holds five optional values (publishedAt, version, description, downloadUrl, fileSize) and serves
 * as its own protostuff schema, so one class both carries the data and knows how to encode it.
 * writeTo emits each non-null field under tags 1 to 5. mergeFrom reads tags back into the same
 * fields until the input reports tag 0. getFieldName and __fieldMap translate between tags and
 * names in both directions. Java serialization goes through readExternal and writeExternal, which
 * hand the object to GraphIOUtil with itself as the schema.
 */
package com.taobao.taoapp.api;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;

import java.io.IOException;

public final class Res_GetFullRiskRuleFile implements java.io.Externalizable, Message<Res_GetFullRiskRuleFile>, Schema<Res_GetFullRiskRuleFile>
{

    public static Schema<Res_GetFullRiskRuleFile> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static Res_GetFullRiskRuleFile getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance returned by both getSchema and getDefaultInstance. The schema methods act on
     * their message argument rather than on their own fields, so this one object can encode and
     * decode any instance of the class.
     */
    static final Res_GetFullRiskRuleFile DEFAULT_INSTANCE = new Res_GetFullRiskRuleFile();

    	    /**
    	     * Boxed types let null mean absent: writeTo skips null fields, and a field whose tag
    	     * never appears in the input stays null after mergeFrom.
    	     */
    	    private Long publishedAt;
	    private Integer version;
	    private String description;
	    private String downloadUrl;
	    private Long fileSize;
	    

    public Long getPublishedAt()
    {
        return publishedAt;
    }

    public void setPublishedAt(Long publishedAt)
    {
        this.publishedAt = publishedAt;
    }
    public Integer getVersion()
    {
        return version;
    }

    public void setVersion(Integer version)
    {
        this.version = version;
    }
    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }
    public String getDownloadUrl()
    {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl)
    {
        this.downloadUrl = downloadUrl;
    }
    public Long getFileSize()
    {
        return fileSize;
    }

    public void setFileSize(Long fileSize)
    {
        this.fileSize = fileSize;
    }
    	    
	    public Res_GetFullRiskRuleFile()
    {
        
    }

    @Override
	public void readExternal(java.io.ObjectInput in) throws java.io.IOException {
        // Reads one length-delimited message from the stream and merges it into this object, so
        // fields whose tags are not in the input keep their current values.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    @Override
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException {
        // Writes a length prefix followed by the encoded fields, using this object both as the
        // message and as its schema.
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    public Schema<Res_GetFullRiskRuleFile> cachedSchema()
    {
        return this;
    }

    // schema methods

    public Res_GetFullRiskRuleFile newMessage()
    {
        return new Res_GetFullRiskRuleFile();
    }

    public Class<Res_GetFullRiskRuleFile> typeClass()
    {
        return Res_GetFullRiskRuleFile.class;
    }

    public String messageName()
    {
        return Res_GetFullRiskRuleFile.class.getSimpleName();
    }

    public String messageFullName()
    {
        return Res_GetFullRiskRuleFile.class.getName();
    }

    public boolean isInitialized(Res_GetFullRiskRuleFile message)
    {
        // No field is required, so a message with every field null counts as initialized and
        // writeTo produces no fields for it.
        return true;
    }

    public void mergeFrom(Input input, Res_GetFullRiskRuleFile message) throws IOException
    {
        // Tag 0 is the input's end-of-message signal and the only exit from this loop. A repeated
        // tag overwrites the earlier value: two tag-2 entries holding 3 and then 4 leave version
        // at 4.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    message.publishedAt = input.readInt64();
                    break;
                case 2:
                    message.version = input.readInt32();
                    break;
                case 3:
                    message.description = input.readString();
                    break;
                case 4:
                    message.downloadUrl = input.readString();
                    break;
                case 5:
                    message.fileSize = input.readInt64();
                    break;
                
                
                
                
                default:
                    // Tags this schema does not know, such as 6, go to the input to be handled.
                    // The message can still be read when such tags appear.
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, Res_GetFullRiskRuleFile message) throws IOException
    {
        // Fields are written in ascending tag order, and the false flag marks each one as a
        // single, non-repeated value.
        if(message.publishedAt != null)
            output.writeInt64(1, message.publishedAt, false);
        if(message.version != null)
            output.writeInt32(2, message.version, false);
        if(message.description != null)
            output.writeString(3, message.description, false);
        if(message.downloadUrl != null)
            output.writeString(4, message.downloadUrl, false);
        if(message.fileSize != null)
            output.writeInt64(5, message.fileSize, false);
        
        
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "publishedAt";
            case 2: return "version";
            case 3: return "description";
            case 4: return "downloadUrl";
            case 5: return "fileSize";
            // Any number outside 1 to 5, including 0, yields null.
            default: return null;
        }
    }
    
    
    
    
    

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // A name missing from the map gives 0. For example, "fileSize" returns 5 while "size"
        // returns 0, and 0 is never a real tag here.
        return number == null ? 0 : number.intValue();
    }
    
    /**
     * Filled once by the static block below. It must stay in step with getFieldName and the case
     * labels in mergeFrom, or name lookups and tag reads will disagree.
     */
    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {
        __fieldMap.put("publishedAt", 1);
  	    __fieldMap.put("version", 2);
  	    __fieldMap.put("description", 3);
  	    __fieldMap.put("downloadUrl", 4);
  	    __fieldMap.put("fileSize", 5);
    }
    
}
