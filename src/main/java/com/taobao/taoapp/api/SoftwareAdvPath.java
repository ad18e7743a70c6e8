/*
 * Carries three optional strings about one path, its value plus a description and a descriptive
 * name, as a protostuff message that serves as its own schema. writeTo emits each non-null string
 * under fields 1 to 3, and mergeFrom reads them back until field number 0, so a missing field
 * simply stays null. Because nothing is required, isInitialized accepts every instance and writeTo
 * has no required-field check. Java serialization goes through GraphIOUtil with a length prefix,
 * using this same schema.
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

public final class SoftwareAdvPath implements Externalizable, Message<SoftwareAdvPath>, Schema<SoftwareAdvPath>
{

    public static Schema<SoftwareAdvPath> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static SoftwareAdvPath getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance used both as the default message and as the schema returned by getSchema.
     */
    static final SoftwareAdvPath DEFAULT_INSTANCE = new SoftwareAdvPath();

    private String advPath;
    private String pathDescInfo;
    private String pathDescName;
    
    public SoftwareAdvPath()
    {
        
    }

    // getters and setters

    // advPath

    public String getAdvPath()
    {
        return advPath;
    }

    public void setAdvPath(String advPath)
    {
        this.advPath = advPath;
    }

    // pathDescInfo

    public String getPathDescInfo()
    {
        return pathDescInfo;
    }

    public void setPathDescInfo(String pathDescInfo)
    {
        this.pathDescInfo = pathDescInfo;
    }
    
    // pathDescName

    public String getPathDescName()
    {
        return pathDescName;
    }

    public void setPathDescName(String pathDescName)
    {
        this.pathDescName = pathDescName;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into this instance, so fields absent from the stream keep their current values.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<SoftwareAdvPath> cachedSchema()
    {
        return this;
    }

    // schema methods

    public SoftwareAdvPath newMessage()
    {
        return new SoftwareAdvPath();
    }

    public Class<SoftwareAdvPath> typeClass()
    {
        return SoftwareAdvPath.class;
    }

    public String messageName()
    {
        return SoftwareAdvPath.class.getSimpleName();
    }

    public String messageFullName()
    {
        return SoftwareAdvPath.class.getName();
    }

    public boolean isInitialized(SoftwareAdvPath message)
    {
        // Every field is optional, so any instance, even one with all three strings null, counts
        // as complete.
        return true;
    }

    public void mergeFrom(Input input, SoftwareAdvPath message) throws IOException
    {
        // Each string field is overwritten on repeat, so if field 1 appears twice the second value
        // wins; unknown numbers go to handleUnknownField.
        for (int number = input.readFieldNumber(this);; number = input
                .readFieldNumber(this))
        {
            switch (number)
            {
            case 0:
                return;
            case 1:
                message.advPath = input.readString();
                break;
            case 2:
                message.pathDescInfo = input.readString();
                break;
            case 3:
                message.pathDescName = input.readString();
                break;

            default:
                input.handleUnknownField(number, this);
            }
        }
    }

    public void writeTo(Output output, SoftwareAdvPath message) throws IOException
    {
        // Only non-null strings are written; an empty string is not null and is still emitted.
        if (message.advPath != null)
            output.writeString(1, message.advPath, false);

        if (message.pathDescInfo != null)
            output.writeString(2, message.pathDescInfo, false);
        
        if (message.pathDescName != null)
            output.writeString(3, message.pathDescName, false);
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "advPath";
            case 2: return "pathDescInfo";
            case 3: return "pathDescName";
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // Missing names give 0, which is not a field number of this message.
        return number == null ? 0 : number.intValue();
    }

    /**
     * Must match getFieldName and the case labels in mergeFrom and writeTo.
     */
    private static final HashMap<String, Integer> __fieldMap = new HashMap<String, Integer>();
    static
    {
        __fieldMap.put("advPath", 1);
        __fieldMap.put("pathDescInfo", 2);
        __fieldMap.put("pathDescName", 3);
    }
}
