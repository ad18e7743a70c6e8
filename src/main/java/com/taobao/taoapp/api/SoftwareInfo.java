/*
 * Holds one record of twenty optional fields about an app package and serves as its own protostuff
 * schema. The fields cover ids, version code and name, file and patch sizes, digest strings, a
 * release note and a minimum SDK level. mergeFrom reads tagged fields from an Input into a given
 * instance, and writeTo emits every non-null field under the same number. getFieldName and
 * getFieldNumber map between numbers and names through a switch and the static __fieldMap. Java
 * serialization goes through readExternal and writeExternal, which hand this object to GraphIOUtil
 * as both message and schema. The number each field uses must agree across all four of these
 * places.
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

/**
 * Implements both Message and Schema so that one shared instance can describe the encoding for
 * every instance. The schema methods mergeFrom, writeTo and isInitialized act on the message
 * argument, never on the fields of this.
 */
public final class SoftwareInfo implements Externalizable, Message<SoftwareInfo>, Schema<SoftwareInfo>
{


    /**
     * The schema is the shared default instance itself, so no separate schema object is ever
     * built.
     */
    public static Schema<SoftwareInfo> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static SoftwareInfo getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Created during class initialization and returned by both getSchema and getDefaultInstance.
     * It is an ordinary instance with setters, so changing its fields changes what both callers
     * get back.
     */
    static final SoftwareInfo DEFAULT_INSTANCE = new SoftwareInfo();

    
    /**
     * Every field is a boxed wrapper so that null can mean absent. writeTo skips null fields, and
     * mergeFrom assigns only the fields whose numbers appear in the input.
     */
    private Long appId;
    private String packageName;
    private Long latestVersionCode;
    private String latestVersionName;
    private Long latestVersionId;
    private Long latestFileId;
    private Boolean canUpdate;
    private String releaseNote;
    private Boolean isPubkeyConflict;
    private Long latestFileSize;

    /**
     * These are fields numbered 11 to 18. The digest strings are stored and written exactly as
     * given, with no length or format check.
     */
    private Long patchId;
    private Long patchFileSize;
    private String oldFileMd5;
    private String newFileMd5;
    private String patchFileMd5;
    private String oldFileMd6;
    private String newFileMd6;
    private String patchFileMd6;

    /**
     * Field 19 is a string and field 20 is the only 32-bit integer. minSdkVersion is written with
     * writeInt32, so its value must fit in an int.
     */
    private String pubkeyMd5;
    private Integer minSdkVersion;

    public Long getAppId()
    {
        return appId;
    }

    public void setAppId(Long appId)
    {
        this.appId = appId;
    }
    public String getPackageName()
    {
        return packageName;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }
    public Long getLatestVersionCode()
    {
        return latestVersionCode;
    }

    public void setLatestVersionCode(Long latestVersionCode)
    {
        this.latestVersionCode = latestVersionCode;
    }
    public String getLatestVersionName()
    {
        return latestVersionName;
    }

    public void setLatestVersionName(String latestVersionName)
    {
        this.latestVersionName = latestVersionName;
    }
    public Long getLatestVersionId()
    {
        return latestVersionId;
    }

    public void setLatestVersionId(Long latestVersionId)
    {
        this.latestVersionId = latestVersionId;
    }
    public Long getLatestFileId()
    {
        return latestFileId;
    }

    public void setLatestFileId(Long latestFileId)
    {
        this.latestFileId = latestFileId;
    }
    public Boolean getCanUpdate()
    {
        return canUpdate;
    }

    public void setCanUpdate(Boolean canUpdate)
    {
        this.canUpdate = canUpdate;
    }
    public String getReleaseNote()
    {
        return releaseNote;
    }

    public void setReleaseNote(String releaseNote)
    {
        this.releaseNote = releaseNote;
    }
    public Boolean getIsPubkeyConflict()
    {
        return isPubkeyConflict;
    }

    public void setIsPubkeyConflict(Boolean isPubkeyConflict)
    {
        this.isPubkeyConflict = isPubkeyConflict;
    }
    public Long getLatestFileSize()
    {
        return latestFileSize;
    }

    public void setLatestFileSize(Long latestFileSize)
    {
        this.latestFileSize = latestFileSize;
    }
    public Long getPatchId()
    {
        return patchId;
    }

    public void setPatchId(Long patchId)
    {
        this.patchId = patchId;
    }
    public Long getPatchFileSize()
    {
        return patchFileSize;
    }

    public void setPatchFileSize(Long patchFileSize)
    {
        this.patchFileSize = patchFileSize;
    }
    public String getOldFileMd5()
    {
        return oldFileMd5;
    }

    public void setOldFileMd5(String oldFileMd5)
    {
        this.oldFileMd5 = oldFileMd5;
    }
    public String getNewFileMd5()
    {
        return newFileMd5;
    }

    public void setNewFileMd5(String newFileMd5)
    {
        this.newFileMd5 = newFileMd5;
    }
    public String getPatchFileMd5()
    {
        return patchFileMd5;
    }

    public void setPatchFileMd5(String patchFileMd5)
    {
        this.patchFileMd5 = patchFileMd5;
    }
    public String getOldFileMd6()
    {
        return oldFileMd6;
    }

    public void setOldFileMd6(String oldFileMd6)
    {
        this.oldFileMd6 = oldFileMd6;
    }
    public String getNewFileMd6()
    {
        return newFileMd6;
    }

    public void setNewFileMd6(String newFileMd6)
    {
        this.newFileMd6 = newFileMd6;
    }
    public String getPatchFileMd6()
    {
        return patchFileMd6;
    }

    public void setPatchFileMd6(String patchFileMd6)
    {
        this.patchFileMd6 = patchFileMd6;
    }
    public String getPubkeyMd5()
    {
        return pubkeyMd5;
    }

    public void setPubkeyMd5(String pubkeyMd5)
    {
        this.pubkeyMd5 = pubkeyMd5;
    }
    public Integer getMinSdkVersion()
    {
        return minSdkVersion;
    }

    public void setMinSdkVersion(Integer minSdkVersion)
    {
        this.minSdkVersion = minSdkVersion;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Reads a length-delimited protostuff graph payload from the stream and merges it into
        // this instance, using this as the schema. Fields absent from the payload keep their
        // current values.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Writes this instance as the length-delimited graph payload that readExternal expects.
        // Null fields are left out by writeTo.
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<SoftwareInfo> cachedSchema()
    {
        // The message is its own schema, matching what getSchema returns.
        return this;
    }

    public SoftwareInfo newMessage()
    {
        // Returns a fresh instance with every field null, ready to be filled through mergeFrom.
        return new SoftwareInfo();
    }

    public Class<SoftwareInfo> typeClass()
    {
        return SoftwareInfo.class;
    }

    public String messageName()
    {
        return SoftwareInfo.class.getSimpleName();
    }

    public String messageFullName()
    {
        // Yields com.taobao.taoapp.api.SoftwareInfo, while messageName yields just SoftwareInfo.
        return SoftwareInfo.class.getName();
    }

    public boolean isInitialized(SoftwareInfo message)
    {
        // No field is required, so any message counts as complete, even one with every field null.
        return true;
    }

    public void mergeFrom(Input input, SoftwareInfo message) throws IOException
    {
        // Reads field numbers until the input reports 0, which ends the message. A number seen
        // twice overwrites the earlier value, so the last occurrence wins.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    message.appId = Long.valueOf(input.readInt64());
                    break;
                case 2:
                    message.packageName = input.readString();
                    break;
                case 3:
                    message.latestVersionCode = Long.valueOf(input.readInt64());
                    break;
                case 4:
                    message.latestVersionName = input.readString();
                    break;
                case 5:
                    message.latestVersionId = Long.valueOf(input.readInt64());
                    break;
                case 6:
                    message.latestFileId = Long.valueOf(input.readInt64());
                    break;
                case 7:
                    message.canUpdate = Boolean.valueOf(input.readBool());
                    break;
                case 8:
                    message.releaseNote = input.readString();
                    break;
                case 9:
                    message.isPubkeyConflict = Boolean.valueOf(input.readBool());
                    break;
                case 10:
                    message.latestFileSize = Long.valueOf(input.readInt64());
                    break;
                    
                case 11:
                    message.patchId = Long.valueOf(input.readInt64());
                    break;
                case 12:
                    message.patchFileSize = Long.valueOf(input.readInt64());
                    break;                   
                case 13:
                    message.oldFileMd5= input.readString();
                    break;
                case 14:
                    message.newFileMd5= input.readString();
                    break;
                case 15:
                    message.patchFileMd5= input.readString();
                    break;
                case 16:
                    message.oldFileMd6= input.readString();
                    break;
                case 17:
                    message.newFileMd6= input.readString();
                    break;
                case 18:
                    message.patchFileMd6= input.readString();
                    break;
                
                case 19:
                    message.pubkeyMd5= input.readString();
                    break;
                case 20:
                    // readInt32 is autoboxed into the Integer field here rather than wrapped with
                    // an explicit valueOf; the stored value is the same.
                    message.minSdkVersion = input.readInt32();
                    break;
                default:
                    // Unknown numbers, for example 21, are passed to the Input to handle, and the
                    // loop then carries on with the next field.
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, SoftwareInfo message) throws IOException
    {
        // Each field is written only when non-null, in ascending number order. The false argument
        // marks the field as not repeated.
        if(message.appId != null)
            output.writeInt64(1, message.appId.longValue(), false);

        if(message.packageName != null)
            output.writeString(2, message.packageName, false);

        if(message.latestVersionCode != null)
            output.writeInt64(3, message.latestVersionCode.longValue(), false);

        if(message.latestVersionName != null)
            output.writeString(4, message.latestVersionName, false);

        if(message.latestVersionId != null)
            output.writeInt64(5, message.latestVersionId.longValue(), false);

        if(message.latestFileId != null)
            output.writeInt64(6, message.latestFileId.longValue(), false);

        if(message.canUpdate != null)
            output.writeBool(7, message.canUpdate.booleanValue(), false);

        if(message.releaseNote != null)
            output.writeString(8, message.releaseNote, false);

        if(message.isPubkeyConflict != null)
            output.writeBool(9, message.isPubkeyConflict.booleanValue(), false);

        if(message.latestFileSize != null)
            output.writeInt64(10, message.latestFileSize.longValue(), false);

        if(message.patchId != null)
            output.writeInt64(11, message.patchId.longValue(), false);
        if(message.patchFileSize != null)
            output.writeInt64(12, message.patchFileSize.longValue(), false);
        if(message.oldFileMd5 != null)
            output.writeString(13, message.oldFileMd5, false);
        if(message.newFileMd5 != null)
            output.writeString(14, message.newFileMd5, false);
        if(message.patchFileMd5 != null)
            output.writeString(15, message.patchFileMd5, false);
        if(message.oldFileMd6 != null)
            output.writeString(16, message.oldFileMd6, false);
        if(message.newFileMd6 != null)
            output.writeString(17, message.newFileMd6, false);
        if(message.patchFileMd6 != null)
            output.writeString(18, message.patchFileMd6, false);
        if(message.pubkeyMd5 != null)
            output.writeString(19, message.pubkeyMd5, false);
        // The null check above is what keeps intValue from throwing on an unset field.
        if(message.minSdkVersion != null)
            output.writeInt32(20, message.minSdkVersion.intValue(), false);

    }


    /**
     * The reverse of __fieldMap. It returns null for any number outside 1 to 20, such as 0 or 21.
     */
    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "appId";
            case 2: return "packageName";
            case 3: return "latestVersionCode";
            case 4: return "latestVersionName";
            case 5: return "latestVersionId";
            case 6: return "latestFileId";
            case 7: return "canUpdate";
            case 8: return "releaseNote";
            case 9: return "isPubkeyConflict";
            case 10: return "latestFileSize";
            case 11: return "patchId";
            case 12: return "patchFileSize";
            case 13: return "oldFileMd5";
            case 14: return "newFileMd5";
            case 15: return "patchFileMd5";
            case 16: return "oldFileMd6";
            case 17: return "newFileMd6";
            case 18: return "patchFileMd6";
            case 19: return "pubkeyMd5";
            case 20: return "minSdkVersion";
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        // Unknown names give 0, which is the same number mergeFrom treats as end of message, so 0
        // never names a real field. The lookup is case-sensitive: "appId" gives 1, but "appid"
        // gives 0.
        final Integer number = __fieldMap.get(name);
        return number == null ? 0 : number.intValue();
    }

    /**
     * Filled once in the static block below and only read afterwards. Its entries must mirror
     * getFieldName and the case labels in mergeFrom and writeTo.
     */
    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {
        __fieldMap.put("appId", Integer.valueOf(1));
        __fieldMap.put("packageName", Integer.valueOf(2));
        __fieldMap.put("latestVersionCode", Integer.valueOf(3));
        __fieldMap.put("latestVersionName", Integer.valueOf(4));
        __fieldMap.put("latestVersionId", Integer.valueOf(5));
        __fieldMap.put("latestFileId", Integer.valueOf(6));
        __fieldMap.put("canUpdate", Integer.valueOf(7));
        __fieldMap.put("releaseNote", Integer.valueOf(8));
        __fieldMap.put("isPubkeyConflict", Integer.valueOf(9));
        __fieldMap.put("latestFileSize", Integer.valueOf(10));
        
        __fieldMap.put("patchId", Integer.valueOf(11));
        __fieldMap.put("patchFileSize", Integer.valueOf(12));
        __fieldMap.put("oldFileMd5", Integer.valueOf(13));
        __fieldMap.put("newFileMd5", Integer.valueOf(14));
        __fieldMap.put("patchFileMd5", Integer.valueOf(15));
        __fieldMap.put("oldFileMd6", Integer.valueOf(16));
        __fieldMap.put("newFileMd6", Integer.valueOf(17));
        __fieldMap.put("patchFileMd6", Integer.valueOf(18));
        
        __fieldMap.put("pubkeyMd5", Integer.valueOf(19));
        __fieldMap.put("minSdkVersion", Integer.valueOf(20));
    }
}
