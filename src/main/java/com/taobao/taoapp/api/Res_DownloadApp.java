/*
 * Holds the reply describing one app download and converts it to and from the protostuff wire
 * format. The class is its own message and its own schema. writeTo emits each non-null field under
 * a fixed tag number, and mergeFrom reads tags until the end marker and assigns the matching
 * field. The two name tables translate between tags and field names, and Java serialization goes
 * through the same schema, so both paths share one field layout. Boxed field types let an unset
 * value stay null and be left off the wire rather than sent as zero.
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

/**
 * Implementing both Message and Schema on itself means cachedSchema and getSchema return instances
 * of this class; the tag numbers 1 to 15 in writeTo, mergeFrom and both name tables must stay in
 * step.
 */
public final class Res_DownloadApp implements Externalizable, Message<Res_DownloadApp>, Schema<Res_DownloadApp>
{

    public static Schema<Res_DownloadApp> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static Res_DownloadApp getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * One instance, created at class load, is returned by both getSchema and getDefaultInstance;
     * the schema methods work on their message argument, so this one object can act as the schema
     * for every caller.
     */
    static final Res_DownloadApp DEFAULT_INSTANCE = new Res_DownloadApp();

    
    /**
     * Every field starts null. writeTo skips null fields and mergeFrom assigns only the tags it
     * sees, so a round trip keeps unset fields null instead of turning them into 0 or an empty
     * string.
     */
    private Long versionId;
    private Long fileSize;
    private String appName;
    private String fileName;
    private String downloadUrl;
    private String patchDownloadUrl;
    private String packageName;
    private Long patchSize;
    private String icon;
    private String versionName;
    private String md5;
    private String md6;
    private String pubkeyHash;
    private Integer minSdkVersion;
    private Integer jfbStatus;
    
    /**
     * Externalizable requires this public no-argument constructor for Java deserialization, and
     * newMessage uses it to create empty messages.
     */
    public Res_DownloadApp()
    {
        
    }
    
    // getters and setters

    // versionId

    public Long getVersionId()
    {
        return versionId;
    }


    public void setVersionId(Long versionId)
    {
        this.versionId = versionId;
    }

    // fileSize

    public Long getFileSize()
    {
        return fileSize;
    }


    public void setFileSize(Long fileSize)
    {
        this.fileSize = fileSize;
    }

    // appName

    public String getAppName()
    {
        return appName;
    }


    public void setAppName(String appName)
    {
        this.appName = appName;
    }

    // fileName

    public String getFileName()
    {
        return fileName;
    }


    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    // downloadUrl

    public String getDownloadUrl()
    {
        return downloadUrl;
    }


    public void setDownloadUrl(String downloadUrl)
    {
        this.downloadUrl = downloadUrl;
    }

    // patchDownloadUrl

    public String getPatchDownloadUrl()
    {
        return patchDownloadUrl;
    }


    public void setPatchDownloadUrl(String patchDownloadUrl)
    {
        this.patchDownloadUrl = patchDownloadUrl;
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

    // patchSize

    public Long getPatchSize()
    {
        return patchSize;
    }


    public void setPatchSize(Long patchSize)
    {
        this.patchSize = patchSize;
    }

    // icon

    public String getIcon()
    {
        return icon;
    }


    public void setIcon(String icon)
    {
        this.icon = icon;
    }

    // versionName

    public String getVersionName()
    {
        return versionName;
    }


    public void setVersionName(String versionName)
    {
        this.versionName = versionName;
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

    // pubkeyHash

    public String getPubkeyHash()
    {
        return pubkeyHash;
    }


    public void setPubkeyHash(String pubkeyHash)
    {
        this.pubkeyHash = pubkeyHash;
    }

    // minSdkVersion

    public Integer getMinSdkVersion()
    {
        return minSdkVersion;
    }


    public void setMinSdkVersion(Integer minSdkVersion)
    {
        this.minSdkVersion = minSdkVersion;
    }

    // jfbStatus

    public Integer getJfbStatus()
    {
        return jfbStatus;
    }


    public void setJfbStatus(Integer jfbStatus)
    {
        this.jfbStatus = jfbStatus;
    }


    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Reads a length-prefixed message in protostuff's graph format into this object, with this
        // object as the schema; fields already set but absent from the stream keep their values.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Writes this object length-prefixed in the graph format that readExternal reads back, so
        // the two must stay mirror images.
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<Res_DownloadApp> cachedSchema()
    {
        return this;
    }

    // schema methods

    public Res_DownloadApp newMessage()
    {
        return new Res_DownloadApp();
    }

    public Class<Res_DownloadApp> typeClass()
    {
        return Res_DownloadApp.class;
    }

    public String messageName()
    {
        return Res_DownloadApp.class.getSimpleName();
    }

    public String messageFullName()
    {
        return Res_DownloadApp.class.getName();
    }

    /**
     * No field is required, so a message with every field null still counts as complete.
     */
    public boolean isInitialized(Res_DownloadApp message)
    {
        return true;
    }

    public void mergeFrom(Input input, Res_DownloadApp message) throws IOException
    {
        // readFieldNumber yields the next tag, or 0 when the message ends; the loop has no other
        // condition.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                // Tag 0 marks the end of the message and is the only way out of the loop.
                case 0:
                    return;
                // Scalar tags overwrite their field, so a repeated tag keeps the later value: tag
                // 1 carrying 5 and then 7 leaves versionId at 7.
                case 1:
                    message.versionId = input.readInt64();
                    break;
                case 2:
                    message.fileSize = input.readInt64();
                    break;
                case 3:
                    message.appName = input.readString();
                    break;
                case 4:
                    message.fileName = input.readString();
                    break;
                case 5:
                    message.downloadUrl = input.readString();
                    break;
                case 6:
                    message.patchDownloadUrl = input.readString();
                    break;
                case 7:
                    message.packageName = input.readString();
                    break;
                case 8:
                    message.patchSize = input.readInt64();
                    break;
                case 9:
                    message.icon = input.readString();
                    break;
                case 10:
                    message.versionName = input.readString();
                    break;
                case 11:
                    message.md5 = input.readString();
                    break;
                case 12:
                    message.md6 = input.readString();
                    break;
                case 13:
                    message.pubkeyHash = input.readString();
                    break;
                case 14:
                    // Tags 14 and 15 are read as 32-bit ints to match writeInt32 in writeTo;
                    // changing the width on only one side would misread the value.
                    message.minSdkVersion = input.readInt32();
                    break;
                case 15:
                    message.jfbStatus = input.readInt32();
                    break;
                default:
                    // Tags outside 1 to 15 are handed to the input to skip, so a message carrying
                    // extra fields still parses.
                    input.handleUnknownField(number, this);
            }   
        }
    }


    /**
     * Fields are emitted in tag order, each with the repeated flag false because none of them is a
     * list.
     */
    public void writeTo(Output output, Res_DownloadApp message) throws IOException
    {
        // These null checks decide presence: a null field is not written and reads back as null.
        if(message.versionId != null)
             output.writeInt64(1, message.versionId, false);
        
        if(message.fileSize != null)
             output.writeInt64(2, message.fileSize, false);
        
        if(message.appName != null)
             output.writeString(3, message.appName, false);
        
        if(message.fileName != null)
             output.writeString(4, message.fileName, false);
        
        if(message.downloadUrl != null)
             output.writeString(5, message.downloadUrl, false);
        
        if(message.patchDownloadUrl != null)
             output.writeString(6, message.patchDownloadUrl, false);
        
        if(message.packageName != null)
             output.writeString(7, message.packageName, false);
        
        if(message.patchSize != null)
             output.writeInt64(8, message.patchSize, false);
        
        if(message.icon != null)
             output.writeString(9, message.icon, false);
        
        if(message.versionName != null)
             output.writeString(10, message.versionName, false);
        
        if(message.md5 != null)
             output.writeString(11, message.md5, false);
        
        if(message.md6 != null)
             output.writeString(12, message.md6, false);
        
        if(message.pubkeyHash != null)
             output.writeString(13, message.pubkeyHash, false);
        
        if(message.minSdkVersion != null)
             output.writeInt32(14, message.minSdkVersion, false);
        
        if(message.jfbStatus != null)
             output.writeInt32(15, message.jfbStatus, false);
    }

    /**
     * Maps a tag to its field name; it must list the same pairs as __fieldMap.
     */
    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "versionId";
            case 2: return "fileSize";
            case 3: return "appName";
            case 4: return "fileName";
            case 5: return "downloadUrl";
            case 6: return "patchDownloadUrl";
            case 7: return "packageName";
            case 8: return "patchSize";
            case 9: return "icon";
            case 10: return "versionName";
            case 11: return "md5";
            case 12: return "md6";
            case 13: return "pubkeyHash";
            case 14: return "minSdkVersion";
            case 15: return "jfbStatus";
            default: return null;
        }
    }
    
    /**
     * Reverse lookup through __fieldMap. An unknown name returns 0, the value mergeFrom treats as
     * end of message, so it never matches a real field.
     */
    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        return number == null ? 0 : number.intValue();
    }
    
    /**
     * The name-to-tag table is filled once in the static block below and only read after that.
     */
    private static final HashMap<String,Integer> __fieldMap = new HashMap<String,Integer>();
    static
    {
        __fieldMap.put("versionId", 1);
        __fieldMap.put("fileSize", 2);
        __fieldMap.put("appName", 3);
        __fieldMap.put("fileName", 4);
        __fieldMap.put("downloadUrl", 5);
        __fieldMap.put("patchDownloadUrl", 6);
        __fieldMap.put("packageName", 7);
        __fieldMap.put("patchSize", 8);
        __fieldMap.put("icon", 9);
        __fieldMap.put("versionName", 10);
        __fieldMap.put("md5", 11);
        __fieldMap.put("md6", 12);
        __fieldMap.put("pubkeyHash", 13);
        __fieldMap.put("minSdkVersion", 14);
        __fieldMap.put("jfbStatus", 15);
    }
    

}
