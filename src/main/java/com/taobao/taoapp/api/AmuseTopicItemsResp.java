/*
 * Carries a response made of a status code, a message text, a total count and a list of AmuseCard
 * entries, and serializes it with protostuff. The class is both the message and its own Schema.
 * mergeFrom and writeTo move the four fields to and from field numbers 1 to 4, and readExternal
 * and writeExternal route Java serialization through GraphIOUtil with that same schema. Every
 * field may be null; a null field is left off the wire and stays null after reading.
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

public final class AmuseTopicItemsResp
implements Externalizable, Message<AmuseTopicItemsResp>, Schema<AmuseTopicItemsResp>
{

    public static Schema<AmuseTopicItemsResp> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static AmuseTopicItemsResp getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * One shared instance is returned by both getSchema and getDefaultInstance. mergeFrom and
     * writeTo act only on the message passed to them, never on this instance's own fields.
     */
    static final AmuseTopicItemsResp DEFAULT_INSTANCE = new AmuseTopicItemsResp();
    

    private Integer status;
    private String msg;
    private Integer totalCount;
    private List<AmuseCard> cards;
    
    public AmuseTopicItemsResp()
    {
        
    }
    
    // getters and setters

    // status

    public Integer getStatus()
    {
        return status;
    }

    public void setStatus(Integer status)
    {
        this.status = status;
    }

    // msg

    public String getMsg()
    {
        return msg;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }

    // totalCount

    public Integer getTotalCount()
    {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount)
    {
        this.totalCount = totalCount;
    }

    // cards

    public List<AmuseCard> getCardsList()
    {
        return cards;
    }

    public void setCardsList(List<AmuseCard> cards)
    {
        this.cards = cards;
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

    public Schema<AmuseTopicItemsResp> cachedSchema()
    {
        return this;
    }

    // schema methods

    public AmuseTopicItemsResp newMessage()
    {
        return new AmuseTopicItemsResp();
    }

    public Class<AmuseTopicItemsResp> typeClass()
    {
        return AmuseTopicItemsResp.class;
    }

    public String messageName()
    {
        return AmuseTopicItemsResp.class.getSimpleName();
    }

    public String messageFullName()
    {
        return AmuseTopicItemsResp.class.getName();
    }

    public boolean isInitialized(AmuseTopicItemsResp message)
    {
        return true;
    }

    public void mergeFrom(Input input, AmuseTopicItemsResp message) throws IOException
    {
        // readFieldNumber gives the next field number, or 0 at the end of the message, so case 0
        // is the loop's only exit. A scalar field that appears twice keeps its last value.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    // readUInt32 returns a Java int, so a wire value above 2147483647 lands as a
                    // negative number; for example, 4294967295 reads back as -1.
                    message.status = input.readUInt32();
                    break;
                case 2:
                    message.msg = input.readString();
                    break;
                case 3:
                    message.totalCount = input.readUInt32();
                    break;
                case 4:
                    // Each field-4 entry on the wire is one card. The list is created on the first
                    // entry and later ones are appended, so merging into a message that already
                    // holds cards adds to them rather than replacing them.
                    if(message.cards == null)
                        message.cards = new ArrayList<AmuseCard>();
                    message.cards.add(input.mergeObject(null, AmuseCard.getSchema()));
                    break;
                default:
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, AmuseTopicItemsResp message) throws IOException
    {
        if(message.status != null)
             output.writeUInt32(1, message.status, false);

        if(message.msg != null)
             output.writeString(2, message.msg, false);

        if(message.totalCount != null)
             output.writeUInt32(3, message.totalCount, false);

        if(message.cards != null)
         {
             for(AmuseCard cards : message.cards)
             {
                 // Null entries are skipped, so a list of card, null, card is written as two
                 // field-4 entries and reads back with two elements. The true argument marks the
                 // field as repeated.
                 if(cards != null)
                     output.writeObject(4, cards, AmuseCard.getSchema(), true);
             }
         }
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "status";
            case 2: return "msg";
            case 3: return "totalCount";
            case 4: return "cards";
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // Names not in the map give 0, which is the number mergeFrom treats as end of input.
        return number == null ? 0 : number.intValue();
    }
    

    private static final HashMap<String,Integer> __fieldMap = new HashMap<String,Integer>();
    static
    {
        __fieldMap.put("status", 1);
        __fieldMap.put("msg", 2);
        __fieldMap.put("totalCount", 3);
        __fieldMap.put("cards", 4);
    }
    
}
