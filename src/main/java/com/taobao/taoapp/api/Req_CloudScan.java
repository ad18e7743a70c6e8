/*
 * Request message listing ApkFileInfo records under repeated field 1, where the class is also the
 * protostuff schema for itself. Java serialization through readExternal and writeExternal is
 * handed to protostuff's delimited graph format. That format calls writeTo to write each non-null
 * record as a nested message, and mergeFrom to read each nested message back into a new
 * ApkFileInfo. The nested layout comes from ApkFileInfo.getSchema, so changes there change the
 * bytes this message produces.
 */
package com.taobao.taoapp.api;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;

import java.io.IOException;

public final class Req_CloudScan implements
        java.io.Externalizable,
        Message<Req_CloudScan>,
        Schema<Req_CloudScan>
{

    public static Schema<Req_CloudScan> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static Req_CloudScan getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance returned by getSchema and getDefaultInstance. As a schema it reads and
     * writes only the message argument, never its own list.
     */
    static final Req_CloudScan DEFAULT_INSTANCE = new Req_CloudScan();
    
    
    /**
     * Null until set or until the first entry is decoded. Writing an empty list emits no fields,
     * so after a round trip it is null rather than empty.
     */
    private java.util.List<ApkFileInfo> installedApks;
    
    public Req_CloudScan()
    {
        
    }
    
    // getters and setters
    
    // installedApks

    public java.util.List<ApkFileInfo> getInstalledApksList()
    {
        // Returns the stored list itself, so edits made through the returned list change what is
        // later written.
        return installedApks;
    }

    public void setInstalledApksList(java.util.List<ApkFileInfo> installedApks)
    {
        this.installedApks = installedApks;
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

    // com.dyuproject.protostuff.Message<Req_CloudScan>

    public Schema<Req_CloudScan> cachedSchema()
    {
        return this;
    }

    // com.dyuproject.protostuff.Schema<Req_CloudScan>

    public Req_CloudScan newMessage()
    {
        return new Req_CloudScan();
    }
    
    public Class<Req_CloudScan> typeClass()
    {
        return Req_CloudScan.class;
    }
    
    public String messageName()
    {
        return Req_CloudScan.class.getSimpleName();
    }
    
    public String messageFullName()
    {
        return Req_CloudScan.class.getName();
    }
    
    public boolean isInitialized(Req_CloudScan message)
    {
        return true;
    }
    
    public void mergeFrom(Input input, Req_CloudScan message) throws IOException
    {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    if(message.installedApks == null)
                        message.installedApks = new java.util.ArrayList<ApkFileInfo>();
                    // A null target lets ApkFileInfo's schema create a new record for each nested
                    // message. Repeated field-1 entries each become their own element, appended
                    // after any elements already present.
                    message.installedApks.add(input.mergeObject(null, ApkFileInfo.getSchema()));
                    break;
                default:
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, Req_CloudScan message) throws IOException
    {
        if(message.installedApks != null)
        {
            for(ApkFileInfo installedApks : message.installedApks)
            {
                // Null entries are left out of the output: [r1, null, r2] is written as two nested
                // messages and reads back as [r1, r2].
                if(installedApks != null)
                    output.writeObject(1, installedApks, ApkFileInfo.getSchema(), true);
            }
        }
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "installedApks";
            default: return null;
        }
    }
    
    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // Names not in the map yield 0, a number no field uses, since the reader takes 0 as the
        // end of the message.
        return number == null ? 0 : number.intValue();
    }
    
    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {
        __fieldMap.put("installedApks", 1);
    }
    
}
