/*
 * Carries one category record, made of a numeric id and four strings, as a protostuff message that
 * is its own schema. All five fields are optional: isInitialized is always true, and writeTo
 * writes a field only when it is non-null. mergeFrom reads fields back by number until it reaches
 * 0, and getFieldName and __fieldMap map between numbers and names. Java serialization uses
 * GraphIOUtil with this object as schema.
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
import java.util.HashMap;

public final class EbookCateInfo implements Externalizable, Message<EbookCateInfo>, Schema<EbookCateInfo>
{

    public static Schema<EbookCateInfo> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static EbookCateInfo getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * The shared instance that getSchema and getDefaultInstance both return.
     */
    static final EbookCateInfo DEFAULT_INSTANCE = new EbookCateInfo();

    
    /**
     * Carried on the wire as an unsigned 32-bit value but held in a signed Integer, so an id above
     * Integer.MAX_VALUE shows up negative in Java: a wire value of 4294967295 reads back as -1,
     * and writing -1 sends 4294967295.
     */
    private Integer cateid;
    private String name;
    private String cover;
    private String brief;
    private String mainBooks;

    public EbookCateInfo()
    {
        
    }

    // getters and setters

    // cateid

    public Integer getCateid()
    {
        return cateid;
    }

    public void setCateid(Integer cateid)
    {
        this.cateid = cateid;
    }

    // name

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    // cover

    public String getCover()
    {
        return cover;
    }

    public void setCover(String cover)
    {
        this.cover = cover;
    }

    // brief

    public String getBrief()
    {
        return brief;
    }

    public void setBrief(String brief)
    {
        this.brief = brief;
    }

    // mainBooks

    public String getMainBooks()
    {
        return mainBooks;
    }

    public void setMainBooks(String mainBooks)
    {
        this.mainBooks = mainBooks;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a delimited payload into this object; fields absent from the stream keep their
        // values.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Writes a delimited payload through writeTo.
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<EbookCateInfo> cachedSchema()
    {
        return this;
    }

    // schema methods

    public EbookCateInfo newMessage()
    {
        // Fresh record with every field null, for the library to fill.
        return new EbookCateInfo();
    }

    public Class<EbookCateInfo> typeClass()
    {
        return EbookCateInfo.class;
    }

    public String messageName()
    {
        return EbookCateInfo.class.getSimpleName();
    }

    public String messageFullName()
    {
        return EbookCateInfo.class.getName();
    }

    /**
     * No field is required, so even an empty record counts as initialized.
     */
    public boolean isInitialized(EbookCateInfo message)
    {
        return true;
    }

    /**
     * Reads fields until number 0. A repeated number overwrites the earlier value, and numbers
     * other than 1 to 5 go to the input's unknown-field handler. cateid is read with the unsigned
     * reader, which must match the unsigned writer in writeTo.
     */
    public void mergeFrom(Input input, EbookCateInfo message) throws IOException
    {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    message.cateid = input.readUInt32();
                    break;
                case 2:
                    message.name = input.readString();
                    break;
                case 3:
                    message.cover = input.readString();
                    break;
                case 4:
                    message.brief = input.readString();
                    break;
                case 5:
                    message.mainBooks = input.readString();
                    break;
                default:
                    input.handleUnknownField(number, this);
            }   
        }
    }


    /**
     * Writes each non-null field in number order, with false marking each one as non-repeated;
     * cateid uses the unsigned writer to match mergeFrom.
     */
    public void writeTo(Output output, EbookCateInfo message) throws IOException
    {


        if(message.cateid != null)
            output.writeUInt32(1, message.cateid, false);


        if(message.name != null)
            output.writeString(2, message.name, false);


        if(message.cover != null)
            output.writeString(3, message.cover, false);


        if(message.brief != null)
            output.writeString(4, message.brief, false);


        if(message.mainBooks != null)
            output.writeString(5, message.mainBooks, false);

    }

    /**
     * Returns null for any number outside 1 to 5.
     */
    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "cateid";
            case 2: return "name";
            case 3: return "cover";
            case 4: return "brief";
            case 5: return "mainBooks";
            default: return null;
        }
    }

    /**
     * Returns 0 for an unknown name, the value that ends the mergeFrom loop.
     */
    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        return number == null ? 0 : number.intValue();
    }

    /**
     * Must stay in step with getFieldName, mergeFrom and writeTo.
     */
    private static final HashMap<String,Integer> __fieldMap = new HashMap<String,Integer>();
    static
    {
        __fieldMap.put("cateid", 1);
        __fieldMap.put("name", 2);
        __fieldMap.put("cover", 3);
        __fieldMap.put("brief", 4);
        __fieldMap.put("mainBooks", 5);
    }
    
}
