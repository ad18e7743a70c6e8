/*
 * Holds a scan report keyed by an md5 string, with a list of per-scanner FileScanItem results and
 * four summary integers (risk level, virus, advert, in-app payment). The class is its own
 * protostuff Schema. mergeFrom reads fields 1 to 6 and writeTo writes the non-null ones under the
 * same numbers. Each scan item is nested through FileScanItem's shared schema, and AppProfile in
 * turn nests a whole result as its field 4. Java serialization runs through GraphIOUtil with this
 * same schema.
 */
package com.taobao.taoapp.api.cache;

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
import java.util.List;

public final class FileScanResult implements Externalizable, Message<FileScanResult>, Schema<FileScanResult>
{

    /**
     * Supplies the shared instance as the schema for every FileScanResult, since the schema
     * methods only act on the message they are given.
     */
    public static Schema<FileScanResult> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static FileScanResult getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final FileScanResult DEFAULT_INSTANCE = new FileScanResult();

    
    private String md5;
    private List<FileScanItem> scanItems;
    private Integer riskLevel;
    private Integer hasVirus;
    private Integer hasAdvert;
    private Integer hasPayInApp;

    public FileScanResult()
    {
        
    }

    // getters and setters

    // md5

    public String getMd5()
    {
        return md5;
    }

    public void setMd5(String md5)
    {
        this.md5 = md5;
    }

    // scanItems

    public List<FileScanItem> getScanItemsList()
    {
        // Returns the stored list itself, so changes to it show up in the next writeTo. It is null
        // until items are set or read.
        return scanItems;
    }

    public void setScanItemsList(List<FileScanItem> scanItems)
    {
        this.scanItems = scanItems;
    }

    // riskLevel

    public Integer getRiskLevel()
    {
        return riskLevel;
    }

    public void setRiskLevel(Integer riskLevel)
    {
        this.riskLevel = riskLevel;
    }

    // hasVirus

    public Integer getHasVirus()
    {
        return hasVirus;
    }

    public void setHasVirus(Integer hasVirus)
    {
        this.hasVirus = hasVirus;
    }

    // hasAdvert

    public Integer getHasAdvert()
    {
        return hasAdvert;
    }

    public void setHasAdvert(Integer hasAdvert)
    {
        this.hasAdvert = hasAdvert;
    }

    // hasPayInApp

    public Integer getHasPayInApp()
    {
        return hasPayInApp;
    }

    public void setHasPayInApp(Integer hasPayInApp)
    {
        this.hasPayInApp = hasPayInApp;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-delimited protostuff graph from the stream into this object. Scalars are
        // overwritten and scan items are appended.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<FileScanResult> cachedSchema()
    {
        return this;
    }

    // schema methods

    public FileScanResult newMessage()
    {
        return new FileScanResult();
    }

    public Class<FileScanResult> typeClass()
    {
        return FileScanResult.class;
    }

    public String messageName()
    {
        return FileScanResult.class.getSimpleName();
    }

    public String messageFullName()
    {
        return FileScanResult.class.getName();
    }

    public boolean isInitialized(FileScanResult message)
    {
        // No field is required, so a result with nothing set is still accepted.
        return true;
    }

    public void mergeFrom(Input input, FileScanResult message) throws IOException
    {
        // Reads field numbers until 0 ends the message. Each known number updates its field, and
        // any other number is passed to handleUnknownField.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    // A repeated md5 field overwrites the earlier value, so only the last one read
                    // is kept.
                    message.md5 = input.readString();
                    break;

                case 2:
                    // Each field-2 occurrence is decoded into a new FileScanItem and appended, and
                    // the list is created on the first one. Merging 2 items into a result that
                    // already has 1 leaves 3.
                    if(message.scanItems == null)
                        message.scanItems = new ArrayList<FileScanItem>();
                    message.scanItems.add(input.mergeObject(null, FileScanItem.getSchema()));
                    break;
                case 3:
                    message.riskLevel = input.readInt32();
                    break;
                case 4:
                    message.hasVirus = input.readInt32();
                    break;
                case 5:
                    message.hasAdvert = input.readInt32();
                    break;
                case 6:
                    message.hasPayInApp = input.readInt32();
                    break;
                default:
                    // Numbers outside 1 to 6 are left to the input to skip or keep.
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, FileScanResult message) throws IOException
    {
        // Writes md5 only when set. The false flag marks it as a single field.
        if(message.md5 != null)
            output.writeString(1, message.md5, false);


        // Writes each non-null item as a separate field 2 with the repeated flag set. Null entries
        // are skipped and so vanish after a round trip.
        if(message.scanItems != null)
        {
            for(FileScanItem scanItems : message.scanItems)
            {
                if(scanItems != null)
                    output.writeObject(2, scanItems, FileScanItem.getSchema(), true);
            }
        }

        // The four summary integers are written only when non-null and read back as null when
        // absent.
        if(message.riskLevel != null)
            output.writeInt32(3, message.riskLevel, false);

        if(message.hasVirus != null)
            output.writeInt32(4, message.hasVirus, false);

        if(message.hasAdvert != null)
            output.writeInt32(5, message.hasAdvert, false);

        if(message.hasPayInApp != null)
            output.writeInt32(6, message.hasPayInApp, false);
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "md5";
            case 2: return "scanItems";
            case 3: return "riskLevel";
            case 4: return "hasVirus";
            case 5: return "hasAdvert";
            case 6: return "hasPayInApp";
            default: return null;
        }
    }

    /**
     * Returns the field number for a name from __fieldMap, or 0 when the name is not there.
     */
    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        return number == null ? 0 : number.intValue();
    }

    /**
     * Name-to-number table, which must match the numbering in getFieldName, mergeFrom and writeTo.
     */
    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {
        __fieldMap.put("md5", 1);
        __fieldMap.put("scanItems", 2);
        __fieldMap.put("riskLevel", 3);
        __fieldMap.put("hasVirus", 4);
        __fieldMap.put("hasAdvert", 5);
        __fieldMap.put("hasPayInApp", 6);
    }
	

}
