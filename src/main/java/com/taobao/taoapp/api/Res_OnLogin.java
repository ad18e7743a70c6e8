/*
 * Provides a stateless, fieldless protostuff message that acts as its own schema. Java
 * serialization is delegated to GraphIOUtil, which calls back into mergeFrom and writeTo on this
 * same object. Writing produces no fields, and reading skips all fields until the end marker. The
 * shared DEFAULT_INSTANCE backs both static accessors.
 */
package com.taobao.taoapp.api;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import java.io.IOException;

/**
 * Answer of the app-center call OnLogin; it carries no fields.
 */
public final class Res_OnLogin implements
        java.io.Externalizable,
        Message<Res_OnLogin>,
        Schema<Res_OnLogin>
{

    public static Schema<Res_OnLogin> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static Res_OnLogin getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * This instance is created at class initialization and shared. That is sound only because the
     * class has no fields to mutate.
     */
    static final Res_OnLogin DEFAULT_INSTANCE = new Res_OnLogin();



    public Res_OnLogin()
    {

    }

    // getters and setters


    // java serialization

    public void readExternal(java.io.ObjectInput in) throws IOException
    {
        // The incoming length-delimited body goes to mergeFrom, and since every field is unknown,
        // all of them are dropped.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(java.io.ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // com.dyuproject.protostuff.Message<Res_OnLogin>

    public Schema<Res_OnLogin> cachedSchema()
    {
        return this;
    }

    // com.dyuproject.protostuff.Schema<Res_OnLogin>

    public Res_OnLogin newMessage()
    {
        // The reader gets a fresh object to fill, so the shared instance is never used as a merge
        // target.
        return new Res_OnLogin();
    }

    public Class<Res_OnLogin> typeClass()
    {
        return Res_OnLogin.class;
    }

    public String messageName()
    {
        return Res_OnLogin.class.getSimpleName();
    }

    public String messageFullName()
    {
        return Res_OnLogin.class.getName();
    }

    public boolean isInitialized(Res_OnLogin message)
    {
        return true;
    }

    public void mergeFrom(Input input, Res_OnLogin message) throws IOException
    {
        // The loop ends when readFieldNumber gives 0. A stream with fields 1 and 6 sends each to
        // handleUnknownField, which skips it, and then returns on 0.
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
     * The body is empty because no field exists, so output is just the framing GraphIOUtil adds.
     */
    public void writeTo(Output output, Res_OnLogin message) throws IOException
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
        // The map is empty, so every name gives 0.
        return number == null ? 0 : number.intValue();
    }

    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {

    }

}
