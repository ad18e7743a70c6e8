/*
 * Holds one risk entry (a name, a description and an integer type) and is its own protostuff
 * Schema. mergeFrom reads fields 1 to 3, and writeTo writes the non-null ones back under the same
 * numbers. FileScanItem keeps lists of these entries and encodes each one through the instance
 * returned by getSchema. Java serialization runs the same schema through GraphIOUtil.
 */
package com.taobao.taoapp.api.cache;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public final class FileRiskObject implements Externalizable, Message<FileRiskObject>, Schema<FileRiskObject>
{

    /**
     * The shared instance serves as the schema for every FileRiskObject, because the schema
     * methods act only on the message passed in.
     */
    public static Schema<FileRiskObject> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static FileRiskObject getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final FileRiskObject DEFAULT_INSTANCE = new FileRiskObject();
    
    private String name;
    private String desc;
    private Integer type;

    public FileRiskObject()
    {
        
    }

    // getters and setters

    // name

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    // desc

    public String getDesc()
    {
        return desc;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    // type

    public Integer getType()
    {
        return type;
    }

    public void setType(Integer type)
    {
        this.type = type;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Fills this object from a length-delimited protostuff graph read from the stream, using
        // its own schema.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<FileRiskObject> cachedSchema()
    {
        return this;
    }

    // schema methods

    public FileRiskObject newMessage()
    {
        return new FileRiskObject();
    }

    public Class<FileRiskObject> typeClass()
    {
        return FileRiskObject.class;
    }

    public String messageName()
    {
        return FileRiskObject.class.getSimpleName();
    }

    public String messageFullName()
    {
        return FileRiskObject.class.getName();
    }

    public boolean isInitialized(FileRiskObject message)
    {
        // All three fields are optional, so any combination of nulls is accepted as complete.
        return true;
    }

    public void mergeFrom(Input input, FileRiskObject message) throws IOException
    {
        // Loops over field numbers until 0 signals the end of the message. A stream that repeats a
        // field sets it once per occurrence, so the last value wins: type 1 followed by type 2
        // leaves 2.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    message.name = input.readString();
                    break;
                case 2:
                    message.desc = input.readString();
                    break;
                case 3:
                    message.type = input.readInt32();
                    break;
                default:
                    // Numbers other than 1 to 3 are handed back to the input to skip or keep.
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, FileRiskObject message) throws IOException
    {
        // Each field is written only when non-null, and none is repeated. An entry with every
        // field null therefore writes nothing and reads back with all fields null.
        if(message.name != null)
            output.writeString(1, message.name, false);

        if(message.desc != null)
            output.writeString(2, message.desc, false);

        if(message.type != null)
            output.writeInt32(3, message.type, false);
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "name";
            case 2: return "desc";
            case 3: return "type";
            default: return null;
        }
    }

    /**
     * Looks a name up in __fieldMap and returns 0 for names it does not hold.
     */
    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        return number == null ? 0 : number.intValue();
    }

    /**
     * Must list the same name-to-number pairs as getFieldName, mergeFrom and writeTo.
     */
    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {
        __fieldMap.put("name", 1);
        __fieldMap.put("desc", 2);
        __fieldMap.put("type", 3);
    }
	

}
