/*
 * AppTag message with no fields that serves as its own protostuff schema. Parsing reads and drops
 * every field until the message ends, writing produces an empty body, and the name lookups find
 * nothing.
 */
package com.taobao.taoapp.api;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import java.io.IOException;

/**
 * Item message AppTag of the app-center answers; no fields are read from it.
 */
public final class AppTag implements
        java.io.Externalizable,
        Message<AppTag>,
        Schema<AppTag>
{

    public static Schema<AppTag> getSchema()
    {
        // Returns the shared default instance as the schema; no schema method reads or changes
        // instance fields.
        return DEFAULT_INSTANCE;
    }

    public static AppTag getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final AppTag DEFAULT_INSTANCE = new AppTag();



    public AppTag()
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
        // Writes this object length-prefixed to the stream by way of writeTo below; since writeTo
        // writes nothing, the body is empty.
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // com.dyuproject.protostuff.Message<AppTag>

    public Schema<AppTag> cachedSchema()
    {
        return this;
    }

    // com.dyuproject.protostuff.Schema<AppTag>

    public AppTag newMessage()
    {
        return new AppTag();
    }

    public Class<AppTag> typeClass()
    {
        return AppTag.class;
    }

    public String messageName()
    {
        return AppTag.class.getSimpleName();
    }

    public String messageFullName()
    {
        return AppTag.class.getName();
    }

    public boolean isInitialized(AppTag message)
    {
        // No field is required, so any message counts as complete.
        return true;
    }

    public void mergeFrom(Input input, AppTag message) throws IOException
    {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            // A 0 from readFieldNumber ends the message and returns. Every other number has no
            // case, so handleUnknownField consumes its value and the loop reads the next field.
            switch(number)
            {
                case 0:
                    return;

                default:
                    input.handleUnknownField(number, this);
            }
        }
    }

    public void writeTo(Output output, AppTag message) throws IOException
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
        return number == null ? 0 : number.intValue();
    }

    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {

    }

}
