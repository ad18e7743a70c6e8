/*
 * Describes one card as an optional enum type, three text fields and two nested messages, built on
 * the same self-schema pattern as the other message classes here. Every field is optional:
 * isInitialized is always true, and writeTo writes only the fields that are non-null. The nested
 * EbookTopicInfo and EbookInfo values are read and written through the schemas those classes
 * provide. The card type falls back to PAGE in its getter, but only there.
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

public final class EbookCard implements Externalizable, Message<EbookCard>, Schema<EbookCard>
{

    /**
     * Returns the shared instance, which serves as the schema for every EbookCard.
     */
    public static Schema<EbookCard> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static EbookCard getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Created once at class load; it is also what getDefaultInstance hands out.
     */
    static final EbookCard DEFAULT_INSTANCE = new EbookCard();

    /**
     * Used only by getType when no type has been set; it is never stored in the field and never
     * written.
     */
    static final AmuseCardType DEFAULT_TYPE = AmuseCardType.PAGE;
    
    private AmuseCardType type;
    private String txt;
    private String imageUrl;
    private String url;
    private EbookTopicInfo bookTopicInfo;
    private EbookInfo bookInfo;

    public EbookCard()
    {
        
    }

    // getters and setters

    // type

    public AmuseCardType getType()
    {
        // Returns PAGE when type is null. writeTo tests the raw field, so an unset type stays off
        // the wire: after a round trip the field is still null and the getter still reports PAGE.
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

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a delimited payload into this object, so fields absent from the stream keep their
        // current values.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Writes a delimited payload through writeTo; with no required fields, an empty card
        // writes no fields.
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<EbookCard> cachedSchema()
    {
        // The object is its own schema.
        return this;
    }

    // schema methods

    public EbookCard newMessage()
    {
        // Fresh card with every field null, for the library to fill.
        return new EbookCard();
    }

    public Class<EbookCard> typeClass()
    {
        return EbookCard.class;
    }

    public String messageName()
    {
        return EbookCard.class.getSimpleName();
    }

    public String messageFullName()
    {
        return EbookCard.class.getName();
    }

    /**
     * No field is required, so every card, including an empty one, counts as initialized.
     */
    public boolean isInitialized(EbookCard message)
    {
        return true;
    }

    /**
     * Reads fields until number 0. The enum arrives as its number and is converted with
     * AmuseCardType.valueOf. For fields 5 and 6, the current nested object is passed to
     * mergeObject along with the schema of its class, and the result replaces the field. For plain
     * fields, a repeated occurrence overwrites the earlier value.
     */
    public void mergeFrom(Input input, EbookCard message) throws IOException
    {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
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
                    message.bookTopicInfo = input.mergeObject(message.bookTopicInfo, EbookTopicInfo.getSchema());
                    break;
                case 6:
                    message.bookInfo = input.mergeObject(message.bookInfo, EbookInfo.getSchema());
                    break;
                // Numbers other than 1 to 6 go to the input's handler and change no field.
                default:
                    input.handleUnknownField(number, this);
            }   
        }
    }


    /**
     * Writes set fields in number order. The enum is written as its number member, the mirror of
     * the valueOf call in mergeFrom. Nested messages are written through their own class's schema.
     */
    public void writeTo(Output output, EbookCard message) throws IOException
    {


        if(message.type != null)
            output.writeEnum(1, message.type.number, false);


        if(message.txt != null)
            output.writeString(2, message.txt, false);


        if(message.imageUrl != null)
            output.writeString(3, message.imageUrl, false);


        if(message.url != null)
            output.writeString(4, message.url, false);


        // Nested values use their own getSchema, so any rules those schemas enforce also apply
        // when a card is written.
        if(message.bookTopicInfo != null)
            output.writeObject(5, message.bookTopicInfo, EbookTopicInfo.getSchema(), false);


        if(message.bookInfo != null)
            output.writeObject(6, message.bookInfo, EbookInfo.getSchema(), false);

    }

    /**
     * Returns the name for a number from 1 to 6, and null for any other number.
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
            default: return null;
        }
    }

    /**
     * Returns 0 for a name not in __fieldMap, the number mergeFrom treats as the end of input.
     */
    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        return number == null ? 0 : number.intValue();
    }

    /**
     * Must match getFieldName, mergeFrom and writeTo number for number.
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
    }
    
}
