/*
 * ModuleConfigItem message with no fields of its own, which is also its own protostuff schema.
 * Reading drains every field from the input and keeps none, and writing emits an empty body. The
 * name and number lookups return null and 0. Java serialization goes through GraphIOUtil using
 * these same schema methods.
 */
package com.taobao.taoapp.api;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import java.io.IOException;

/**
 * Item message ModuleConfigItem of the app-center answers; no fields are read from it.
 */
public final class ModuleConfigItem implements
        java.io.Externalizable,
        Message<ModuleConfigItem>,
        Schema<ModuleConfigItem>
{

    public static Schema<ModuleConfigItem> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static ModuleConfigItem getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance handed out as both the schema and the default message.
     */
    static final ModuleConfigItem DEFAULT_INSTANCE = new ModuleConfigItem();



    public ModuleConfigItem()
    {

    }

    // getters and setters


    // java serialization

    public void readExternal(java.io.ObjectInput in) throws IOException
    {
        // Reads a length-prefixed message from the stream with this object as schema, which runs
        // mergeFrom below.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(java.io.ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // com.dyuproject.protostuff.Message<ModuleConfigItem>

    public Schema<ModuleConfigItem> cachedSchema()
    {
        return this;
    }

    // com.dyuproject.protostuff.Schema<ModuleConfigItem>

    public ModuleConfigItem newMessage()
    {
        return new ModuleConfigItem();
    }

    public Class<ModuleConfigItem> typeClass()
    {
        return ModuleConfigItem.class;
    }

    public String messageName()
    {
        return ModuleConfigItem.class.getSimpleName();
    }

    public String messageFullName()
    {
        return ModuleConfigItem.class.getName();
    }

    public boolean isInitialized(ModuleConfigItem message)
    {
        return true;
    }

    public void mergeFrom(Input input, ModuleConfigItem message) throws IOException
    {
        // The loop stops only when readFieldNumber returns 0, the end of the message. Any other
        // number is consumed by handleUnknownField so parsing can move past it.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;

                default:
                    input.handleUnknownField(number, this);
            }
        }
    }

    /**
     * No fields are written, so a serialized ModuleConfigItem has an empty body.
     */
    public void writeTo(Output output, ModuleConfigItem message) throws IOException
    {

    }

    public String getFieldName(int number)
    {
        switch(number)
        {

            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // With the empty __fieldMap every lookup misses and the method returns 0.
        return number == null ? 0 : number.intValue();
    }

    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {

    }

}
