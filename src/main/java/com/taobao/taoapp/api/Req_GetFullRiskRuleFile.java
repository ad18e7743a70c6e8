/*
 * Reads and writes an empty GetFullRiskRuleFile request as protostuff, and the class acts as its
 * own schema. mergeFrom passes each incoming field to the input's unknown-field handling until
 * readFieldNumber returns 0, and writeTo emits nothing. readExternal and writeExternal send Java
 * serialization through the same schema with length-delimited framing. One static instance is
 * shared as the schema and as the default message.
 */
package com.taobao.taoapp.api;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import java.io.IOException;

/**
 * Request of the app-center call GetFullRiskRuleFile; it carries no fields.
 */
public final class Req_GetFullRiskRuleFile implements
        java.io.Externalizable,
        Message<Req_GetFullRiskRuleFile>,
        Schema<Req_GetFullRiskRuleFile>
{

    public static Schema<Req_GetFullRiskRuleFile> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static Req_GetFullRiskRuleFile getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Stateless, so this one instance built at class load can be shared as the schema by all
     * callers.
     */
    static final Req_GetFullRiskRuleFile DEFAULT_INSTANCE = new Req_GetFullRiskRuleFile();



    /**
     * Java deserialization of Externalizable objects calls this public no-argument constructor.
     */
    public Req_GetFullRiskRuleFile()
    {

    }

    // getters and setters


    // java serialization

    public void readExternal(java.io.ObjectInput in) throws IOException
    {
        // Merges a length-delimited body from the stream into this object, which also serves as
        // the schema.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(java.io.ObjectOutput out) throws IOException
    {
        // The body is empty, so the stream receives only a zero length prefix.
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // com.dyuproject.protostuff.Message<Req_GetFullRiskRuleFile>

    public Schema<Req_GetFullRiskRuleFile> cachedSchema()
    {
        return this;
    }

    // com.dyuproject.protostuff.Schema<Req_GetFullRiskRuleFile>

    public Req_GetFullRiskRuleFile newMessage()
    {
        // A new object per decode keeps DEFAULT_INSTANCE from holding decoded data.
        return new Req_GetFullRiskRuleFile();
    }

    public Class<Req_GetFullRiskRuleFile> typeClass()
    {
        return Req_GetFullRiskRuleFile.class;
    }

    public String messageName()
    {
        return Req_GetFullRiskRuleFile.class.getSimpleName();
    }

    public String messageFullName()
    {
        return Req_GetFullRiskRuleFile.class.getName();
    }

    public boolean isInitialized(Req_GetFullRiskRuleFile message)
    {
        // No required fields exist, so every message is complete.
        return true;
    }

    public void mergeFrom(Input input, Req_GetFullRiskRuleFile message) throws IOException
    {
        // Field number 0 marks the end of the message; the loop returns only then.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;

                default:
                    // Since nothing is declared, any nonzero number is passed to the input's
                    // unknown-field handling.
                    input.handleUnknownField(number, this);
            }
        }
    }

    public void writeTo(Output output, Req_GetFullRiskRuleFile message) throws IOException
    {

    }

    public String getFieldName(int number)
    {
        switch(number)
        {

            // With no cases, every number yields null.
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // Every name misses the empty map and resolves to 0.
        return number == null ? 0 : number.intValue();
    }

    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {

    }

}
