/*
 * Protostuff message that is also its own schema, so one class both holds the card's fields and
 * encodes and decodes them. The fields are numbered 1 to 7 on the wire: the card type, three
 * strings, and three nested messages that are encoded through their own schemas. Decoding reads
 * field numbers until 0 and hands unknown numbers to the input. Encoding writes only the fields
 * that are set. Java serialization is routed through the same schema in length-delimited form.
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

public final class AmuseCard implements Externalizable, Message<AmuseCard>, Schema<AmuseCard>
{

    /**
     * The returned instance is shared; its schema methods work only on the message passed in, but
     * calling its setters would change it for every caller.
     */
    public static Schema<AmuseCard> getSchema()
    {
        return DEFAULT_INSTANCE;
    }
    
    public static AmuseCard getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }
    
    static final AmuseCard DEFAULT_INSTANCE = new AmuseCard();
    
    static final AmuseCardType DEFAULT_TYPE = AmuseCardType.PAGE;
    
    /**
     * A null field means the value is absent and is left out when the card is encoded.
     */
    private AmuseCardType type;
    private String txt, imageUrl, url;
    private EbookTopicInfo bookTopicInfo;
    private EbookInfo bookInfo;
    private AmuseTopicInfo amuseTopicInfo;
    
    public AmuseCard()
    {
        
    }
    
    // getters and setters
    
    // type
    
    public AmuseCardType getType()
    {
        // An unset type reads as PAGE but is still not written, since writeTo checks the field
        // itself.
        return type == null ? DEFAULT_TYPE : type;
    }
    
    public void setType(AmuseCardType type)
    {
        this.type = type;
    }
    
    // txt
    
    public String getTxt()
    {
        return txt;
    }
    
    public void setTxt(String txt)
    {
        this.txt = txt;
    }
    
    // imageUrl
    
    public String getImageUrl()
    {
        return imageUrl;
    }
    
    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }
    
    // url
    
    public String getUrl()
    {
        return url;
    }
    
    public void setUrl(String url)
    {
        this.url = url;
    }
    
    // bookTopicInfo
    
    public EbookTopicInfo getBookTopicInfo()
    {
        return bookTopicInfo;
    }
    
    public void setBookTopicInfo(EbookTopicInfo bookTopicInfo)
    {
        this.bookTopicInfo = bookTopicInfo;
    }
    
    // bookInfo
    
    public EbookInfo getBookInfo()
    {
        return bookInfo;
    }
    
    public void setBookInfo(EbookInfo bookInfo)
    {
        this.bookInfo = bookInfo;
    }
    
    // amuseTopicInfo
    
    public AmuseTopicInfo getAmuseTopicInfo()
    {
        return amuseTopicInfo;
    }
    
    public void setAmuseTopicInfo(AmuseTopicInfo amuseTopicInfo)
    {
        this.amuseTopicInfo = amuseTopicInfo;
    }
    
    // java serialization
    
    public void readExternal(ObjectInput in) throws IOException
    {
        // Decodes a length-delimited protostuff stream into this object, with the object acting as
        // its own schema.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }
    
    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }
    
    // message method
    
    public Schema<AmuseCard> cachedSchema()
    {
        // The message serves as its own schema.
        return this;
    }
    
    // schema methods
    
    public AmuseCard newMessage()
    {
        return new AmuseCard();
    }
    
    public Class<AmuseCard> typeClass()
    {
        return AmuseCard.class;
    }
    
    public String messageName()
    {
        return AmuseCard.class.getSimpleName();
    }
    
    public String messageFullName()
    {
        return AmuseCard.class.getName();
    }
    
    /**
     * No field is required, so any card counts as complete.
     */
    public boolean isInitialized(AmuseCard message)
    {
        return true;
    }
    
    public void mergeFrom(Input input, AmuseCard message) throws IOException
    {
        // The loop has no exit condition of its own and ends only when the input reports field
        // number 0.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    // An enum number outside 1 to 4 maps to null, leaving type unset so that
                    // getType reports PAGE.
                    message.type = AmuseCardType.valueOf(input.readEnum());
                    break;
                case 2:
                    message.txt = input.readString();
                    break;
                case 3:
                    message.imageUrl = input.readString();
                    break;
                case 4:
                    message.url = input.readString();
                    break;
                case 5:
                    // Nested messages are merged into any existing object rather than replaced, so
                    // the same field seen twice combines its contents.
                    message.bookTopicInfo = input.mergeObject(message.bookTopicInfo, EbookTopicInfo.getSchema());
                    break;
                case 6:
                    message.bookInfo = input.mergeObject(message.bookInfo, EbookInfo.getSchema());
                    break;
                case 7:
                    message.amuseTopicInfo = input.mergeObject(message.amuseTopicInfo, AmuseTopicInfo.getSchema());
                    break;
                default:
                    // Unknown field numbers are handed to the input, so data from a newer schema
                    // does not stop decoding.
                    input.handleUnknownField(number, this);
            }   
        }
    }
    
    
    public void writeTo(Output output, AmuseCard message) throws IOException
    {
        // Only set fields are written, and the enum is written as its wire number.
        if(message.type != null)
             output.writeEnum(1, message.type.number, false);
    
        if(message.txt != null)
            output.writeString(2, message.txt, false);
    
        if(message.imageUrl != null)
            output.writeString(3, message.imageUrl, false);
    
        if(message.url != null)
            output.writeString(4, message.url, false);
    
        if(message.bookTopicInfo != null)
            output.writeObject(5, message.bookTopicInfo, EbookTopicInfo.getSchema(), false);
    
        if(message.bookInfo != null)
            output.writeObject(6, message.bookInfo, EbookInfo.getSchema(), false);
    
        if(message.amuseTopicInfo != null)
            output.writeObject(7, message.amuseTopicInfo, AmuseTopicInfo.getSchema(), false);
    }
    
    
    /**
     * Must stay in step with the numbers in mergeFrom, writeTo and the field map.
     */
    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "type";
            case 2: return "txt";
            case 3: return "imageUrl";
            case 4: return "url";
            case 5: return "bookTopicInfo";
            case 6: return "bookInfo";
            case 7: return "amuseTopicInfo";
            default: return null;
        }
    }
    
    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // An unknown name yields 0, the same number that marks the end of input.
        return number == null ? 0 : number.intValue();
    }
    
    /**
     * Reverse of getFieldName, filled once when the class loads.
     */
    private static final HashMap<String,Integer> __fieldMap = new HashMap<String,Integer>();
    static
    {
        __fieldMap.put("type", 1);
        __fieldMap.put("txt", 2);
        __fieldMap.put("imageUrl", 3);
        __fieldMap.put("url", 4);
        __fieldMap.put("bookTopicInfo", 5);
        __fieldMap.put("bookInfo", 6);
        __fieldMap.put("amuseTopicInfo", 7);
    }
    
}
