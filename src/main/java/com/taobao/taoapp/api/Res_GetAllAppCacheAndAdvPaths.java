/*
 * Carries a cache version plus two lists of nested path messages, and converts the whole tree to
 * and from the protostuff format. The class is its own schema. For each nested entry it hands off
 * to the schema from SoftwareSubCachePath or SoftwareAdvPath, so those types decide how an entry
 * is encoded. Reading appends each nested message to its list as its tag arrives, and writing
 * emits one tag per non-null entry.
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

public final class Res_GetAllAppCacheAndAdvPaths implements Externalizable, Message<Res_GetAllAppCacheAndAdvPaths>, Schema<Res_GetAllAppCacheAndAdvPaths>
{

    public static Schema<Res_GetAllAppCacheAndAdvPaths> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static Res_GetAllAppCacheAndAdvPaths getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final Res_GetAllAppCacheAndAdvPaths DEFAULT_INSTANCE = new Res_GetAllAppCacheAndAdvPaths();

    
    /**
     * Only cacheVersion is a scalar; the two lists are repeated fields under tags 2 and 3.
     */
    private Long cacheVersion;
    private List<SoftwareSubCachePath> subCachePaths;
    private List<SoftwareAdvPath> advPaths;
    
    public Res_GetAllAppCacheAndAdvPaths()
    {
        
    }
    
    // getters and setters

    // cacheVersion

    public Long getCacheVersion()
    {
        return cacheVersion;
    }


    public void setCacheVersion(Long cacheVersion)
    {
        this.cacheVersion = cacheVersion;
    }

    // subCachePaths

    public List<SoftwareSubCachePath> getSubCachePathsList()
    {
        return subCachePaths;
    }


    public void setSubCachePathsList(List<SoftwareSubCachePath> subCachePaths)
    {
        this.subCachePaths = subCachePaths;
    }

    // advPaths

    public List<SoftwareAdvPath> getAdvPathsList()
    {
        return advPaths;
    }


    public void setAdvPathsList(List<SoftwareAdvPath> advPaths)
    {
        this.advPaths = advPaths;
    }


    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<Res_GetAllAppCacheAndAdvPaths> cachedSchema()
    {
        return this;
    }

    // schema methods

    public Res_GetAllAppCacheAndAdvPaths newMessage()
    {
        return new Res_GetAllAppCacheAndAdvPaths();
    }

    public Class<Res_GetAllAppCacheAndAdvPaths> typeClass()
    {
        return Res_GetAllAppCacheAndAdvPaths.class;
    }

    public String messageName()
    {
        return Res_GetAllAppCacheAndAdvPaths.class.getSimpleName();
    }

    public String messageFullName()
    {
        return Res_GetAllAppCacheAndAdvPaths.class.getName();
    }

    public boolean isInitialized(Res_GetAllAppCacheAndAdvPaths message)
    {
        return true;
    }

    public void mergeFrom(Input input, Res_GetAllAppCacheAndAdvPaths message) throws IOException
    {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    // A repeated tag 1 overwrites cacheVersion, so the last value read wins.
                    message.cacheVersion = input.readInt64();
                    break;
                case 2:
                    // Each tag-2 entry is decoded into a new SoftwareSubCachePath, because
                    // mergeObject gets null and the schema creates the instance, and is then
                    // appended. The list is made only on the first entry, so a reply with none
                    // leaves it null.
                    if(message.subCachePaths == null)
                        message.subCachePaths = new ArrayList<SoftwareSubCachePath>();
                    message.subCachePaths.add(input.mergeObject(null, SoftwareSubCachePath.getSchema()));  
                    break;
                // Tag 3 follows the same pattern with SoftwareAdvPath; entries of the two lists
                // may arrive interleaved, and each still lands in its own list in order.
                case 3:
                    if(message.advPaths == null)
                        message.advPaths = new ArrayList<SoftwareAdvPath>();
                    message.advPaths.add(input.mergeObject(null, SoftwareAdvPath.getSchema()));  
                    break;
                default:
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, Res_GetAllAppCacheAndAdvPaths message) throws IOException
    {
        // The version is written first, then each list. Null entries are dropped, so a list of
        // three with one null reads back as two, and the true flag marks each list as repeated.
        if(message.cacheVersion != null)
             output.writeInt64(1, message.cacheVersion, false);
        
        if(message.subCachePaths != null)
        {
            for(SoftwareSubCachePath subCachePaths : message.subCachePaths)
            {
                if(subCachePaths != null)
                    output.writeObject(2, subCachePaths, SoftwareSubCachePath.getSchema(), true);
            }
        }
        
        if(message.advPaths != null)
        {
            for(SoftwareAdvPath advPaths : message.advPaths)
            {
                if(advPaths != null)
                    output.writeObject(3, advPaths, SoftwareAdvPath.getSchema(), true);
            }
        }
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "cacheVersion";
            case 2: return "subCachePaths";
            case 3: return "advPaths";
            default: return null;
        }
    }
    
    /**
     * An unknown name returns 0, a value no field uses.
     */
    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        return number == null ? 0 : number.intValue();
    }
    
    /**
     * The name-to-tag table is filled once at class load and must match getFieldName.
     */
    private static final HashMap<String,Integer> __fieldMap = new HashMap<String,Integer>();
    static
    {
        __fieldMap.put("cacheVersion", 1);
        __fieldMap.put("subCachePaths", 2);
        __fieldMap.put("advPaths", 3);
    }
    

}
