/*
 * Message with no fields that doubles as its own protostuff schema. Parsing skips each field on
 * the wire until the message ends, writing produces an empty body, and lookups by name or number
 * find nothing. Java serialization uses GraphIOUtil with this object as message and schema.
 */
package com.taobao.taoapp.api;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import java.io.IOException;

/**
 * Item message PushAppInfo of the app-center answers; no fields are read from it.
 */
public final class PushAppInfo implements
        java.io.Externalizable,
        Message<PushAppInfo>,
        Schema<PushAppInfo>
{

    public static Schema<PushAppInfo> getSchema()
    {
        // Returning the shared instance as the schema is possible because the class implements
        // Schema and keeps no state.
        return DEFAULT_INSTANCE;
    }

    public static PushAppInfo getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final PushAppInfo DEFAULT_INSTANCE = new PushAppInfo();



    public PushAppInfo()
    {

    }

    // getters and setters


    // java serialization

    public void readExternal(java.io.ObjectInput in) throws IOException
    {
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(java.io.ObjectOutput out) throws IOException
    {
        // Writes this message length-prefixed through writeTo, which adds no fields.
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // com.dyuproject.protostuff.Message<PushAppInfo>

    public Schema<PushAppInfo> cachedSchema()
    {
        return this;
    }

    // com.dyuproject.protostuff.Schema<PushAppInfo>

    public PushAppInfo newMessage()
    {
        return new PushAppInfo();
    }

    public Class<PushAppInfo> typeClass()
    {
        return PushAppInfo.class;
    }

    public String messageName()
    {
        return PushAppInfo.class.getSimpleName();
    }

    public String messageFullName()
    {
        return PushAppInfo.class.getName();
    }

    public boolean isInitialized(PushAppInfo message)
    {
        return true;
    }

    public void mergeFrom(Input input, PushAppInfo message) throws IOException
    {
        // Reads field numbers until 0, the end of the message. Each nonzero number is handed to
        // handleUnknownField, which consumes the field's value so the next number can be read.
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

    public void writeTo(Output output, PushAppInfo message) throws IOException
    {

    }

    public String getFieldName(int number)
    {
        switch(number)
        {

            // No field numbers are declared, so every number maps to null.
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // Any name gives 0 because __fieldMap never receives an entry.
        return number == null ? 0 : number.intValue();
    }

    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {

    }

}
