/*
 * Request message with eight optional scalar fields numbered 1 to 8: a package name string, four
 * long ids, two more strings and a boolean flag. The class is also its own protostuff schema. Java
 * serialization through readExternal and writeExternal hands off to protostuff's delimited graph
 * format, which calls writeTo and mergeFrom. The field numbers are the wire contract. The switch
 * in mergeFrom, the writes in writeTo, getFieldName and the static name map must all agree, or
 * values would land in the wrong field on read.
 */
package com.taobao.taoapp.api;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;

import java.io.IOException;

public final class Req_DownloadApp implements
        java.io.Externalizable,
        Message<Req_DownloadApp>,
        Schema<Req_DownloadApp>
{

    public static Schema<Req_DownloadApp> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static Req_DownloadApp getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance returned as the schema. Its own fields are never read or written by writeTo
     * or mergeFrom, which act only on their message argument.
     */
    static final Req_DownloadApp DEFAULT_INSTANCE = new Req_DownloadApp();
    
    
    /**
     * Every field is a boxed type, so null can mean absent. writeTo omits null fields, and
     * mergeFrom assigns only the fields that appear in the input.
     */
    private String packageName;
    private Long appId;
    private Long versionId;
    private Long fileId;
    private Long patchId;
    private String md5;
    private String md6;
    private Boolean isUpdate;
    
    public Req_DownloadApp()
    {
        
    }
    
    // getters and setters
    
    // packageName

    public String getPackageName()
    {
        return packageName;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    // appId

    public Long getAppId()
    {
        return appId;
    }

    public void setAppId(Long appId)
    {
        this.appId = appId;
    }

    // versionId

    public Long getVersionId()
    {
        return versionId;
    }

    public void setVersionId(Long versionId)
    {
        this.versionId = versionId;
    }

    // fileId

    public Long getFileId()
    {
        return fileId;
    }

    public void setFileId(Long fileId)
    {
        this.fileId = fileId;
    }

    // patchId

    public Long getPatchId()
    {
        return patchId;
    }

    public void setPatchId(Long patchId)
    {
        this.patchId = patchId;
    }

    // md5

    public String getMd5()
    {
        return md5;
    }

    public void setMd5(String md5)
    {
        this.md5 = md5;
    }

    // md6

    public String getMd6()
    {
        return md6;
    }

    public void setMd6(String md6)
    {
        this.md6 = md6;
    }

    // isUpdate

    public Boolean getIsUpdate()
    {
        return isUpdate;
    }

    public void setIsUpdate(Boolean isUpdate)
    {
        this.isUpdate = isUpdate;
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

    // com.dyuproject.protostuff.Message<Req_DownloadApp>

    public Schema<Req_DownloadApp> cachedSchema()
    {
        return this;
    }

    // com.dyuproject.protostuff.Schema<Req_DownloadApp>

    public Req_DownloadApp newMessage()
    {
        return new Req_DownloadApp();
    }
    
    public Class<Req_DownloadApp> typeClass()
    {
        return Req_DownloadApp.class;
    }
    
    public String messageName()
    {
        return Req_DownloadApp.class.getSimpleName();
    }
    
    public String messageFullName()
    {
        return Req_DownloadApp.class.getName();
    }
    
    /**
     * No field is required, so any instance counts as complete, even one with all eight fields
     * null. Such a message is written as zero fields.
     */
    public boolean isInitialized(Req_DownloadApp message)
    {
        return true;
    }
    
    public void mergeFrom(Input input, Req_DownloadApp message) throws IOException
    {
        // Fields may arrive in any order and are matched by number. If a number repeats, the last
        // value read overwrites earlier ones. Fields missing from the input keep whatever the
        // target message already held, so merging into a filled message updates it only partly.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    message.packageName = input.readString();
                    break;
                case 2:
                    message.appId = input.readInt64();
                    break;
                case 3:
                    message.versionId = input.readInt64();
                    break;
                case 4:
                    message.fileId = input.readInt64();
                    break;
                case 5:
                    message.patchId = input.readInt64();
                    break;
                case 6:
                    message.md5 = input.readString();
                    break;
                case 7:
                    message.md6 = input.readString();
                    break;
                case 8:
                    // isUpdate is set only when field 8 is present. If it is absent the flag stays
                    // null, which callers must tell apart from false.
                    message.isUpdate = input.readBool();
                    break;
                default:
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, Req_DownloadApp message) throws IOException
    {
        // Each null check comes before the write because the Long and Boolean values are unboxed
        // by the output calls, and a null would throw. The false flag marks each as a single,
        // non-repeated value.
        if(message.packageName != null)
            output.writeString(1, message.packageName, false);

        if(message.appId != null)
            output.writeInt64(2, message.appId, false);

        if(message.versionId != null)
            output.writeInt64(3, message.versionId, false);

        if(message.fileId != null)
            output.writeInt64(4, message.fileId, false);

        // patchId is written only when set, so a request without it carries no field 5 at all
        // rather than a zero.
        if(message.patchId != null)
            output.writeInt64(5, message.patchId, false);

        if(message.md5 != null)
            output.writeString(6, message.md5, false);

        if(message.md6 != null)
            output.writeString(7, message.md6, false);

        // A null isUpdate is left out entirely rather than sent as false, so the reader sees it as
        // absent.
        if(message.isUpdate != null)
            output.writeBool(8, message.isUpdate, false);
    }

    /**
     * Reverse of the name map: 1 gives packageName, 8 gives isUpdate, and any number outside 1 to
     * 8 gives null.
     */
    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "packageName";
            case 2: return "appId";
            case 3: return "versionId";
            case 4: return "fileId";
            case 5: return "patchId";
            case 6: return "md5";
            case 7: return "md6";
            case 8: return "isUpdate";
            default: return null;
        }
    }
    
    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // Unknown names give 0; for example "md7" yields 0. The reader treats 0 as the end marker,
        // so it can never be mistaken for a field.
        return number == null ? 0 : number.intValue();
    }
    
    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    /**
     * Filled once at class load. Each name-to-number pair must match the case labels in
     * getFieldName and mergeFrom, and each number must be unique so every lookup resolves to one
     * field.
     */
    static
    {
        __fieldMap.put("packageName", 1);
        __fieldMap.put("appId", 2);
        __fieldMap.put("versionId", 3);
        __fieldMap.put("fileId", 4);
        __fieldMap.put("patchId", 5);
        __fieldMap.put("md5", 6);
        __fieldMap.put("md6", 7);
        __fieldMap.put("isUpdate", 8);
    }
    
}
