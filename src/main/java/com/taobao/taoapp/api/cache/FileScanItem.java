/*
 * Holds the result of one scanner: its id, its name, a scanned flag, a risk level, and three
 * integer indicators (virus, advert, in-app payment), each paired with a list of FileRiskObject
 * details. The class is its own protostuff Schema. mergeFrom reads fields 1 to 10 from an Input,
 * and writeTo emits the non-null ones in ascending field order. Each detail list is encoded as
 * repeated nested messages through FileRiskObject's shared schema. FileScanResult holds a list of
 * these items, and Java serialization uses the same schema via GraphIOUtil.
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

public final class FileScanItem implements Externalizable, Message<FileScanItem>, Schema<FileScanItem>
{

    /**
     * The shared instance acts as the schema for all FileScanItem messages, since reading and
     * writing touch only the message passed in.
     */
    public static Schema<FileScanItem> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static FileScanItem getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final FileScanItem DEFAULT_INSTANCE = new FileScanItem();

    
    private Integer scannerId;
    private String scannerName;
    private Boolean scanned;
    private Integer riskLevel;
    private Integer hasVirus;
    private List<FileRiskObject> virusDesc;
    private Integer hasAdvert;
    private List<FileRiskObject> advertDesc;
    private Integer hasPayInApp;
    private List<FileRiskObject> payInAppDesc;

    public FileScanItem()
    {
        
    }

    // getters and setters

    // scannerId

    public Integer getScannerId()
    {
        return scannerId;
    }

    public void setScannerId(Integer scannerId)
    {
        this.scannerId = scannerId;
    }

    // scannerName

    public String getScannerName()
    {
        return scannerName;
    }

    public void setScannerName(String scannerName)
    {
        this.scannerName = scannerName;
    }

    // scanned

    public Boolean getScanned()
    {
        return scanned;
    }

    public void setScanned(Boolean scanned)
    {
        this.scanned = scanned;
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

    // virusDesc

    public List<FileRiskObject> getVirusDescList()
    {
        // Returns the stored list, not a copy, so edits to it go straight into the next writeTo.
        // It is null until set or until a field 6 is read. The other two detail lists behave the
        // same way.
        return virusDesc;
    }

    public void setVirusDescList(List<FileRiskObject> virusDesc)
    {
        this.virusDesc = virusDesc;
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

    // advertDesc

    public List<FileRiskObject> getAdvertDescList()
    {
        return advertDesc;
    }

    public void setAdvertDescList(List<FileRiskObject> advertDesc)
    {
        this.advertDesc = advertDesc;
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

    // payInAppDesc

    public List<FileRiskObject> getPayInAppDescList()
    {
        return payInAppDesc;
    }

    public void setPayInAppDescList(List<FileRiskObject> payInAppDesc)
    {
        this.payInAppDesc = payInAppDesc;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Populates this object from a length-delimited protostuff graph on the stream. Scalar
        // fields in the stream overwrite, and detail entries are appended to any existing lists.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<FileScanItem> cachedSchema()
    {
        return this;
    }

    // schema methods

    public FileScanItem newMessage()
    {
        return new FileScanItem();
    }

    public Class<FileScanItem> typeClass()
    {
        return FileScanItem.class;
    }

    public String messageName()
    {
        return FileScanItem.class.getSimpleName();
    }

    public String messageFullName()
    {
        return FileScanItem.class.getName();
    }

    public boolean isInitialized(FileScanItem message)
    {
        // None of the ten fields is required, so any partly filled item passes.
        return true;
    }

    public void mergeFrom(Input input, FileScanItem message) throws IOException
    {
        // Reads field numbers until 0 marks the end of the message. Known numbers are routed to
        // their fields, and the rest go to handleUnknownField.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    message.scannerId = input.readInt32();
                    break;
                case 2:
                    message.scannerName = input.readString();
                    break;
                case 3:
                    // readBool unboxes into the Boolean field, so a value read from the stream is
                    // never null. The field stays null only when field 3 is absent.
                    message.scanned = input.readBool();
                    break;
                case 4:
                    message.riskLevel = input.readInt32();
                    break;
                case 5:
                    message.hasVirus = input.readInt32();
                    break;

                case 6:
                    // Each field-6 occurrence becomes a new FileRiskObject appended to virusDesc,
                    // and the list is created on first use. Three field-6 entries in one stream
                    // give a list of 3, in stream order.
                    if(message.virusDesc == null)
                        message.virusDesc = new ArrayList<FileRiskObject>();
                    message.virusDesc.add(input.mergeObject(null, FileRiskObject.getSchema()));
                    break;
                case 7:
                    message.hasAdvert = input.readInt32();
                    break;

                case 8:
                    // Same append rule as virusDesc, but for field 8 into advertDesc.
                    if(message.advertDesc == null)
                        message.advertDesc = new ArrayList<FileRiskObject>();
                    message.advertDesc.add(input.mergeObject(null, FileRiskObject.getSchema()));
                    break;
                case 9:
                    message.hasPayInApp = input.readInt32();
                    break;

                case 10:
                    // Same append rule for field 10 into payInAppDesc.
                    if(message.payInAppDesc == null)
                        message.payInAppDesc = new ArrayList<FileRiskObject>();
                    message.payInAppDesc.add(input.mergeObject(null, FileRiskObject.getSchema()));
                    break;
                default:
                    // Numbers other than 1 to 10 are handed to the input to skip or keep.
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, FileScanItem message) throws IOException
    {
        // Each scalar is written only when non-null and flagged as not repeated, so unset fields
        // take no space and read back as null.
        if(message.scannerId != null)
            output.writeInt32(1, message.scannerId, false);

        if(message.scannerName != null)
            output.writeString(2, message.scannerName, false);

        if(message.scanned != null)
            output.writeBool(3, message.scanned, false);

        if(message.riskLevel != null)
            output.writeInt32(4, message.riskLevel, false);

        if(message.hasVirus != null)
            output.writeInt32(5, message.hasVirus, false);


        // Every non-null detail is written as its own field 6 with the repeated flag set. Null
        // entries are skipped, so a list of 3 with one null reads back with 2.
        if(message.virusDesc != null)
        {
            for(FileRiskObject virusDesc : message.virusDesc)
            {
                if(virusDesc != null)
                    output.writeObject(6, virusDesc, FileRiskObject.getSchema(), true);
            }
        }

        // The writes follow ascending field number, interleaving scalars with the detail lists.
        if(message.hasAdvert != null)
            output.writeInt32(7, message.hasAdvert, false);


        if(message.advertDesc != null)
        {
            for(FileRiskObject advertDesc : message.advertDesc)
            {
                if(advertDesc != null)
                    output.writeObject(8, advertDesc, FileRiskObject.getSchema(), true);
            }
        }

        if(message.hasPayInApp != null)
            output.writeInt32(9, message.hasPayInApp, false);


        // Field 10 closes the message. Null payInAppDesc entries are dropped as in the other
        // lists.
        if(message.payInAppDesc != null)
        {
            for(FileRiskObject payInAppDesc : message.payInAppDesc)
            {
                if(payInAppDesc != null)
                    output.writeObject(10, payInAppDesc, FileRiskObject.getSchema(), true);
            }
        }
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "scannerId";
            case 2: return "scannerName";
            case 3: return "scanned";
            case 4: return "riskLevel";
            case 5: return "hasVirus";
            case 6: return "virusDesc";
            case 7: return "hasAdvert";
            case 8: return "advertDesc";
            case 9: return "hasPayInApp";
            case 10: return "payInAppDesc";
            default: return null;
        }
    }

    /**
     * Returns the number registered for a name, or 0 when the name is unknown.
     */
    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        return number == null ? 0 : number.intValue();
    }

    /**
     * Name-to-number table for getFieldNumber. All ten entries must agree with getFieldName,
     * mergeFrom and writeTo.
     */
    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {
        __fieldMap.put("scannerId", 1);
        __fieldMap.put("scannerName", 2);
        __fieldMap.put("scanned", 3);
        __fieldMap.put("riskLevel", 4);
        __fieldMap.put("hasVirus", 5);
        __fieldMap.put("virusDesc", 6);
        __fieldMap.put("hasAdvert", 7);
        __fieldMap.put("advertDesc", 8);
        __fieldMap.put("hasPayInApp", 9);
        __fieldMap.put("payInAppDesc", 10);
    }
	

}
