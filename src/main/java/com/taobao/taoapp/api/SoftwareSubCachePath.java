/*
 * Holds six optional fields and acts as its own protostuff schema: four strings for a package, an
 * app, a root path and a sub path, plus two integer codes. mergeFrom fills a given instance from
 * tagged fields 1 to 6 until it reads field number 0. writeTo emits the non-null fields under the
 * same numbers, and getFieldName and getFieldNumber translate between those numbers and names.
 * readExternal and writeExternal route Java serialization through GraphIOUtil, with this object as
 * both message and schema.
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

public final class SoftwareSubCachePath implements Externalizable, Message<SoftwareSubCachePath>, Schema<SoftwareSubCachePath>
{


    public static Schema<SoftwareSubCachePath> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static SoftwareSubCachePath getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Returned by both getSchema and getDefaultInstance, so every instance is encoded through this
     * one object.
     */
    static final SoftwareSubCachePath DEFAULT_INSTANCE = new SoftwareSubCachePath();

    
    private String packageName;
    private String appName;
    private String rootPath;
    private String subPath;
    /**
     * actionType and pathType are plain int codes with no range check on read or write, so any
     * int, including a negative one, round-trips unchanged.
     */
    private Integer actionType;
    private Integer pathType;

    public String getPackageName()
    {
        return packageName;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }
    public String getAppName()
    {
        return appName;
    }

    public void setAppName(String appName)
    {
        this.appName = appName;
    }
    public String getRootPath()
    {
        return rootPath;
    }

    public void setRootPath(String rootPath)
    {
        this.rootPath = rootPath;
    }
    public String getSubPath()
    {
        return subPath;
    }

    public void setSubPath(String subPath)
    {
        this.subPath = subPath;
    }
    public Integer getActionType()
    {
        return actionType;
    }

    public void setActionType(Integer actionType)
    {
        this.actionType = actionType;
    }
    public Integer getPathType()
    {
        return pathType;
    }

    public void setPathType(Integer pathType)
    {
        this.pathType = pathType;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-delimited graph payload into this instance. Fields missing from the
        // payload keep their current values.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<SoftwareSubCachePath> cachedSchema()
    {
        return this;
    }

    public SoftwareSubCachePath newMessage()
    {
        // Returns a fresh instance with all six fields null.
        return new SoftwareSubCachePath();
    }

    public Class<SoftwareSubCachePath> typeClass()
    {
        return SoftwareSubCachePath.class;
    }

    public String messageName()
    {
        return SoftwareSubCachePath.class.getSimpleName();
    }

    public String messageFullName()
    {
        return SoftwareSubCachePath.class.getName();
    }

    public boolean isInitialized(SoftwareSubCachePath message)
    {
        // No field is required, so every message counts as complete.
        return true;
    }

    public void mergeFrom(Input input, SoftwareSubCachePath message) throws IOException
    {
        // Loops until readFieldNumber returns 0. A repeated number overwrites the earlier value,
        // so if field 4 arrives twice, the later subPath is kept.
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
                    message.appName = input.readString();
                    break;
                case 3:
                    message.rootPath = input.readString();
                    break;
                case 4:
                    message.subPath = input.readString();
                    break;
                case 5:
                    // The readInt32 result is autoboxed into the Integer field.
                    message.actionType = input.readInt32();
                    break;
                case 6:
                    message.pathType = input.readInt32();
                    break;
                default:
                    // Unknown numbers, such as 7, are handed to the Input to handle, and the loop
                    // reads on.
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, SoftwareSubCachePath message) throws IOException
    {
        // Only non-null fields are written, in number order. An empty string is not null, so it is
        // still written.
        if(message.packageName != null)
            output.writeString(1, message.packageName, false);

        if(message.appName != null)
            output.writeString(2, message.appName, false);

        if(message.rootPath != null)
            output.writeString(3, message.rootPath, false);

        if(message.subPath != null)
            output.writeString(4, message.subPath, false);

        if(message.actionType != null)
            output.writeInt32(5, message.actionType.intValue(), false);

        if(message.pathType != null)
            output.writeInt32(6, message.pathType.intValue(), false);
    }


    /**
     * Returns null for numbers outside 1 to 6.
     */
    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "packageName";
            case 2: return "appName";
            case 3: return "rootPath";
            case 4: return "subPath";
            case 5: return "actionType";
            case 6: return "pathType";
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        // The lookup is case-sensitive and gives 0 for an unknown name. For example, "rootPath"
        // gives 3, but "rootpath" gives 0.
        final Integer number = __fieldMap.get(name);
        return number == null ? 0 : number.intValue();
    }

    /**
     * Filled once by the static block below. It must mirror getFieldName and the case labels in
     * mergeFrom and writeTo.
     */
    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {
        __fieldMap.put("packageName", Integer.valueOf(1));
        __fieldMap.put("appName", Integer.valueOf(2));
        __fieldMap.put("rootPath", Integer.valueOf(3));
        __fieldMap.put("subPath", Integer.valueOf(4));
        __fieldMap.put("actionType", Integer.valueOf(5));
        __fieldMap.put("pathType", Integer.valueOf(6));
    }
}
