/*
 * Carries the list of cache sub-path entries returned for a package and converts it to and from
 * the protostuff format. The class acts as its own schema and hands each entry to
 * SoftwareSubCachePath's schema, so that type decides how an entry's contents are encoded. The
 * same list appears in Res_GetAllAppCacheAndAdvPaths, but here it sits under tag 1 rather than tag
 * 2.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class Res_GetAppCachePathsByPkgName implements Externalizable, Message<Res_GetAppCachePathsByPkgName>, Schema<Res_GetAppCachePathsByPkgName>
{

    public static Schema<Res_GetAppCachePathsByPkgName> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static Res_GetAppCachePathsByPkgName getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final Res_GetAppCachePathsByPkgName DEFAULT_INSTANCE = new Res_GetAppCachePathsByPkgName();

    
    /**
     * Stays null until it is set or the first entry is read; a reply with no entries leaves it
     * null, so callers must check before iterating.
     */
    private List<SoftwareSubCachePath> subCachePaths;
    
    public Res_GetAppCachePathsByPkgName()
    {
        
    }
    
    // getters and setters

    // subCachePaths

    public List<SoftwareSubCachePath> getSubCachePathsList()
    {
        return subCachePaths;
    }


    public void setSubCachePathsList(List<SoftwareSubCachePath> subCachePaths)
    {
        this.subCachePaths = subCachePaths;
    }


    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Reads a length-prefixed graph-format message into this object, appending to any list it
        // already holds.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<Res_GetAppCachePathsByPkgName> cachedSchema()
    {
        return this;
    }

    // schema methods

    public Res_GetAppCachePathsByPkgName newMessage()
    {
        return new Res_GetAppCachePathsByPkgName();
    }

    public Class<Res_GetAppCachePathsByPkgName> typeClass()
    {
        return Res_GetAppCachePathsByPkgName.class;
    }

    public String messageName()
    {
        return Res_GetAppCachePathsByPkgName.class.getSimpleName();
    }

    public String messageFullName()
    {
        return Res_GetAppCachePathsByPkgName.class.getName();
    }

    public boolean isInitialized(Res_GetAppCachePathsByPkgName message)
    {
        return true;
    }

    public void mergeFrom(Input input, Res_GetAppCachePathsByPkgName message) throws IOException
    {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    // Each tag-1 entry is decoded into a new SoftwareSubCachePath, since
                    // mergeObject gets null, and is then appended; merging twice into one message
                    // accumulates entries instead of replacing them.
                    if(message.subCachePaths == null)
                        message.subCachePaths = new ArrayList<SoftwareSubCachePath>();
                    message.subCachePaths.add(input.mergeObject(null, SoftwareSubCachePath.getSchema()));  
                    break;
                default:
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, Res_GetAppCachePathsByPkgName message) throws IOException
    {
        // Null entries are skipped, so [p, null, q] is sent as two tag-1 entries and read back as
        // [p, q]; the true flag marks the field as repeated.
        if(message.subCachePaths != null)
        {
            for(SoftwareSubCachePath subCachePaths : message.subCachePaths)
            {
                if(subCachePaths != null)
                    output.writeObject(1, subCachePaths, SoftwareSubCachePath.getSchema(), true);
            }
        }
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "subCachePaths";
            default: return null;
        }
    }
    
    /**
     * Unknown names give 0, which no field uses.
     */
    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        return number == null ? 0 : number.intValue();
    }
    
    private static final HashMap<String,Integer> __fieldMap = new HashMap<String,Integer>();
    static
    {
        __fieldMap.put("subCachePaths", 1);
    }
    

}
