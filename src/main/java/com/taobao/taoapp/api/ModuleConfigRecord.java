/*
 * Holds one configuration entry of three strings and two integers and serializes it with
 * protostuff, acting as its own Message and Schema. Null fields are treated as absent. writeTo
 * emits only non-null fields under numbers 1 to 5, and mergeFrom reads those numbers back into an
 * existing object. Java serialization goes through the same pair as a length-delimited graph
 * payload.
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

public final class ModuleConfigRecord implements Externalizable, Message<ModuleConfigRecord>, Schema<ModuleConfigRecord>
{


    public static Schema<ModuleConfigRecord> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static ModuleConfigRecord getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared by both static accessors. The schema methods never read its fields, so one object
     * serves every caller, though its setters still change what getDefaultInstance returns.
     */
    static final ModuleConfigRecord DEFAULT_INSTANCE = new ModuleConfigRecord();

    private String __module;
    private Integer __version;
    private String __key;
    private String __value;
    private Integer __modifyTime;

    /**
     * Externalizable creates instances through this public no-argument constructor before calling
     * readExternal, and newMessage uses it too, so all fields start null.
     */
    public ModuleConfigRecord()
    {
        
    }

    // getters and setters

    // module

    public String getModule()
    {
        return __module;
    }

    public void setModule(String __module)
    {
        this.__module = __module;
    }

    // version

    public Integer getVersion()
    {
        return __version;
    }

    public void setVersion(Integer __version)
    {
        this.__version = __version;
    }

    // key

    public String getKey()
    {
        return __key;
    }

    public void setKey(String __key)
    {
        this.__key = __key;
    }

    // value

    public String getValue()
    {
        return __value;
    }

    public void setValue(String __value)
    {
        this.__value = __value;
    }

    // modifyTime

    public Integer getModifyTime()
    {
        return __modifyTime;
    }

    public void setModifyTime(Integer __modifyTime)
    {
        this.__modifyTime = __modifyTime;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-prefixed payload into this object, which also acts as the schema; fields
        // missing from the payload keep their old values.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<ModuleConfigRecord> cachedSchema()
    {
        return this;
    }

    // schema methods

    public ModuleConfigRecord newMessage()
    {
        return new ModuleConfigRecord();
    }

    public Class<ModuleConfigRecord> typeClass()
    {
        return ModuleConfigRecord.class;
    }

    public String messageName()
    {
        return ModuleConfigRecord.class.getSimpleName();
    }

    public String messageFullName()
    {
        return ModuleConfigRecord.class.getName();
    }

    public boolean isInitialized(ModuleConfigRecord message)
    {
        return true;
    }

    public void mergeFrom(Input input, ModuleConfigRecord message) throws IOException
    {
        // readFieldNumber returns 0 when the message ends, and that is the only normal exit from
        // this loop.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    message.__module = input.readString();
                    break;
                case 2:
                    // version and modifyTime are read with readUInt32 to mirror writeUInt32 in
                    // writeTo; each number must use the same encoding on both sides.
                    message.__version = input.readUInt32();
                    break;
                case 3:
                    message.__key = input.readString();
                    break;
                case 4:
                    message.__value = input.readString();
                    break;
                case 5:
                    message.__modifyTime = input.readUInt32();
                    break;
                default:
                    // Numbers other than 1 to 5 go to handleUnknownField instead of aborting the
                    // read, and the loop moves on to the next field.
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, ModuleConfigRecord message) throws IOException
    {
        // A field is written only when non-null, so 0 and unset differ: version 0 is written as
        // field 2, while a null version writes nothing.
        if(message.__module != null)
             output.writeString(1, message.__module, false);

        if(message.__version != null)
             output.writeUInt32(2, message.__version, false);

        if(message.__key != null)
             output.writeString(3, message.__key, false);

        if(message.__value != null)
             output.writeString(4, message.__value, false);

        if(message.__modifyTime != null)
             output.writeUInt32(5, message.__modifyTime, false);
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "module";
            case 2: return "version";
            case 3: return "key";
            case 4: return "value";
            case 5: return "modifyTime";
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // Unknown names give 0, the same number that marks end of message. Keys are
        // case-sensitive, so "modifyTime" gives 5 and "modifytime" gives 0.
        return number == null ? 0 : number.intValue();
    }

    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {
        __fieldMap.put("module", 1);
        __fieldMap.put("version", 2);
        __fieldMap.put("key", 3);
        __fieldMap.put("value", 4);
        __fieldMap.put("modifyTime", 5);
    }
}
