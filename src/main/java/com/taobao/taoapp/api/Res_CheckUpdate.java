/*
 * Carries the list of software entries returned by the update check, and is both the protostuff
 * message and its schema. Decoding appends one SoftwareInfo per field-1 record, creating the list
 * on the first one; encoding walks the list and writes each non-null entry as field 1. Java
 * serialization hands this object to GraphIOUtil in both roles. The list is shared by reference
 * through the getter and setter, so changes made by a caller are seen by later writes.
 */
package com.taobao.taoapp.api;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the update check: the installed apps that have a newer version (field 1, repeated).
 */
public final class Res_CheckUpdate implements
        java.io.Externalizable,
        Message<Res_CheckUpdate>,
        Schema<Res_CheckUpdate>
{

    public static Schema<Res_CheckUpdate> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static Res_CheckUpdate getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared default and schema; unlike the other answers it has a list field, so callers should
     * not fill this shared object.
     */
    static final Res_CheckUpdate DEFAULT_INSTANCE = new Res_CheckUpdate();

    /**
     * Stays null until set or until a field-1 record is read; writeTo skips it when null.
     */
    private List<SoftwareInfo> updateApps;

    public Res_CheckUpdate()
    {

    }

    // getters and setters

    // updateApps

    public List<SoftwareInfo> getUpdateAppsList()
    {
        // Returns the stored reference itself, which may be null if no entries were read or set.
        return updateApps;
    }

    public void setUpdateAppsList(List<SoftwareInfo> updateApps)
    {
        // Keeps the given list as is; a null list makes writeTo emit nothing.
        this.updateApps = updateApps;
    }

    // java serialization

    public void readExternal(java.io.ObjectInput in) throws IOException
    {
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(java.io.ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // com.dyuproject.protostuff.Message<Res_CheckUpdate>

    public Schema<Res_CheckUpdate> cachedSchema()
    {
        return this;
    }

    // com.dyuproject.protostuff.Schema<Res_CheckUpdate>

    public Res_CheckUpdate newMessage()
    {
        return new Res_CheckUpdate();
    }

    public Class<Res_CheckUpdate> typeClass()
    {
        return Res_CheckUpdate.class;
    }

    public String messageName()
    {
        return Res_CheckUpdate.class.getSimpleName();
    }

    public String messageFullName()
    {
        return Res_CheckUpdate.class.getName();
    }

    public boolean isInitialized(Res_CheckUpdate message)
    {
        return true;
    }

    public void mergeFrom(Input input, Res_CheckUpdate message) throws IOException
    {
        // Runs until readFieldNumber returns 0 at the end of the message.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    // The list is created only when the first field-1 record appears, so an answer
                    // with no entries leaves it null.
                    if(message.updateApps == null)
                        message.updateApps = new ArrayList<SoftwareInfo>();
                    // Passing null lets the SoftwareInfo schema supply a new entry; each record
                    // appends one, e.g. two field-1 records give a list of 2.
                    message.updateApps.add(input.mergeObject(null, SoftwareInfo.getSchema()));
                    break;
                default:
                    // Numbers other than 0 and 1 go to the input's unknown-field handling and are
                    // not stored.
                    input.handleUnknownField(number, this);
            }
        }
    }

    public void writeTo(Output output, Res_CheckUpdate message) throws IOException
    {
        if(message.updateApps != null)
        {
            for(SoftwareInfo updateApps : message.updateApps)
            {
                // Null elements are skipped, so a list of 3 holding one null writes 2 records, all
                // under field 1 marked as repeated.
                if(updateApps != null)
                    output.writeObject(1, updateApps, SoftwareInfo.getSchema(), true);
            }
        }
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            // 1 is the only defined field; all other numbers give null.
            case 1: return "updateApps";
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // Only "updateApps" is mapped, to 1; any other name gives 0.
        return number == null ? 0 : number.intValue();
    }

    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {
        __fieldMap.put("updateApps", 1);
    }

}
