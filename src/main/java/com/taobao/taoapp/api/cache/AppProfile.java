/*
 * Holds one app's profile (a 64-bit id, a package name, a version number, an optional nested
 * FileScanResult and a list of AppTag) and serializes itself with protostuff by acting as its own
 * Schema. mergeFrom reads tagged fields 1 to 5 from an Input, and writeTo emits the non-null ones
 * under the same numbers. Those numbers must stay in step with getFieldName and __fieldMap. Java
 * serialization runs through the same schema via GraphIOUtil. Nested values are encoded through
 * the shared schema instances of their own classes.
 */
package com.taobao.taoapp.api.cache;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.taobao.taoapp.api.AppTag;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

public final class AppProfile implements Externalizable, Message<AppProfile>, Schema<AppProfile>
{

    /**
     * Hands out the shared default instance as the schema. The schema methods work only on the
     * message passed to them, so one instance serves every AppProfile.
     */
    public static Schema<AppProfile> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static AppProfile getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final AppProfile DEFAULT_INSTANCE = new AppProfile();

    
    private Long appId;
    private String packageName;
    private Integer versionCode;
    private FileScanResult scanResult;
    private List<AppTag> appTags;

    public AppProfile()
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

    public Integer getVersionCode()
    {
        return versionCode;
    }

    public void setVersionCode(Integer versionCode)
    {
        this.versionCode = versionCode;
    }

    // scanResult

    public FileScanResult getScanResult()
    {
        return scanResult;
    }

    public void setScanResult(FileScanResult scanResult)
    {
        this.scanResult = scanResult;
    }

    // appTags

    public List<AppTag> getAppTagsList()
    {
        // Returns the stored list itself, not a copy, so adding to it changes what writeTo emits.
        // It stays null until tags are set or read.
        return appTags;
    }

    public void setAppTagsList(List<AppTag> appTags)
    {
        this.appTags = appTags;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Reads a length-delimited protostuff graph from the stream into this object through its
        // own schema. Fields found in the stream overwrite the current values, except tags, which
        // are appended.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<AppProfile> cachedSchema()
    {
        return this;
    }

    // schema methods

    public AppProfile newMessage()
    {
        return new AppProfile();
    }

    public Class<AppProfile> typeClass()
    {
        return AppProfile.class;
    }

    public String messageName()
    {
        return AppProfile.class.getSimpleName();
    }

    public String messageFullName()
    {
        return AppProfile.class.getName();
    }

    public boolean isInitialized(AppProfile message)
    {
        // No field is required, so a message with every field null still counts as complete.
        return true;
    }

    public void mergeFrom(Input input, AppProfile message) throws IOException
    {
        // Keeps reading field numbers until readFieldNumber returns 0, which marks the end of this
        // message. Each non-zero number is dispatched to its field.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    message.appId = input.readInt64();
                    break;
                case 2:
                    message.packageName = input.readString();
                    break;
                case 3:
                    message.versionCode = input.readInt32();
                    break;
                case 4:
                    // Merges into the existing scanResult when one is present, so a second field 4
                    // in the stream updates the same nested object instead of replacing it.
                    message.scanResult = input.mergeObject(message.scanResult, FileScanResult.getSchema());
                    break;

                case 5:
                    if(message.appTags == null)
                        message.appTags = new ArrayList<AppTag>();
                    // Each field-5 entry is read into a fresh AppTag and appended, and the list is
                    // created on the first one. Merging a stream with 3 tags into a profile that
                    // already has 2 leaves 5.
                    message.appTags.add(input.mergeObject(null, AppTag.getSchema()));
                    break;
                default:
                    // Numbers outside 1 to 5 go to the input, which decides how to skip or keep
                    // them.
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, AppProfile message) throws IOException
    {
        // Null fields are left out of the output entirely. The false argument marks each one as a
        // single, not repeated, field.
        if(message.appId != null)
            output.writeInt64(1, message.appId, false);

        if(message.packageName != null)
            output.writeString(2, message.packageName, false);

        if(message.versionCode != null)
            output.writeInt32(3, message.versionCode, false);

        if(message.scanResult != null)
             output.writeObject(4, message.scanResult, FileScanResult.getSchema(), false);


        // Writes each non-null tag as its own field 5 with the repeated flag set. Null entries are
        // dropped, so a list of a, null, b reads back as a, b.
        if(message.appTags != null)
        {
            for(AppTag appTags : message.appTags)
            {
                if(appTags != null)
                    output.writeObject(5, appTags, AppTag.getSchema(), true);
            }
        }
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "appId";
            case 2: return "packageName";
            case 3: return "versionCode";
            case 4: return "scanResult";
            case 5: return "appTags";
            default: return null;
        }
    }

    /**
     * Maps a field name to its number. Unknown names give 0, which no field uses.
     */
    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        return number == null ? 0 : number.intValue();
    }

    /**
     * Name-to-number table for getFieldNumber. Its entries must match the numbers used in
     * getFieldName, mergeFrom and writeTo.
     */
    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {
        __fieldMap.put("appId", 1);
        __fieldMap.put("packageName", 2);
        __fieldMap.put("versionCode", 3);
        __fieldMap.put("scanResult", 4);
        __fieldMap.put("appTags", 5);
    }
	

}
