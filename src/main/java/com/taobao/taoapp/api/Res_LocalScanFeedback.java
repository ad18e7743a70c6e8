/*
 * Implements an empty protostuff message whose class is also its schema. Java serialization is
 * routed through readExternal and writeExternal to GraphIOUtil, which drives mergeFrom and
 * writeTo. Those methods respectively skip all incoming fields and write none. getSchema and
 * getDefaultInstance return the same static instance, which is possible because instances carry no
 * data.
 */
package com.taobao.taoapp.api;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import java.io.IOException;

/**
 * Answer of the app-center call LocalScanFeedback; it carries no fields.
 */
public final class Res_LocalScanFeedback implements
        java.io.Externalizable,
        Message<Res_LocalScanFeedback>,
        Schema<Res_LocalScanFeedback>
{

    public static Schema<Res_LocalScanFeedback> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static Res_LocalScanFeedback getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * This is initialized when the class loads, before either static accessor above can run.
     */
    static final Res_LocalScanFeedback DEFAULT_INSTANCE = new Res_LocalScanFeedback();



    public Res_LocalScanFeedback()
    {

    }

    // getters and setters


    // java serialization

    public void readExternal(java.io.ObjectInput in) throws IOException
    {
        // The delimited form starts with a length; mergeFrom then reads within it and skips each
        // field because none is declared.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(java.io.ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // com.dyuproject.protostuff.Message<Res_LocalScanFeedback>

    public Schema<Res_LocalScanFeedback> cachedSchema()
    {
        return this;
    }

    // com.dyuproject.protostuff.Schema<Res_LocalScanFeedback>

    public Res_LocalScanFeedback newMessage()
    {
        // Returns a new object rather than DEFAULT_INSTANCE, so the reader never merges into the
        // shared instance.
        return new Res_LocalScanFeedback();
    }

    public Class<Res_LocalScanFeedback> typeClass()
    {
        return Res_LocalScanFeedback.class;
    }

    public String messageName()
    {
        return Res_LocalScanFeedback.class.getSimpleName();
    }

    public String messageFullName()
    {
        return Res_LocalScanFeedback.class.getName();
    }

    public boolean isInitialized(Res_LocalScanFeedback message)
    {
        return true;
    }

    public void mergeFrom(Input input, Res_LocalScanFeedback message) throws IOException
    {
        // The loop has no exit condition of its own and ends only when readFieldNumber returns 0.
        // For example, input containing field 9 hands 9 to handleUnknownField, then reads 0 and
        // returns.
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
     * This writes no fields, so a serialized instance has an empty body.
     */
    public void writeTo(Output output, Res_LocalScanFeedback message) throws IOException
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
        // With __fieldMap empty, the null check always picks 0.
        return number == null ? 0 : number.intValue();
    }

    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {

    }

}
