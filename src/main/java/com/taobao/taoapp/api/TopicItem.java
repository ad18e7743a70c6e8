/*
 * Holds a record of id, name, icon URL, fan count, description, type, update time and a list of
 * tag strings, and serializes it with protostuff, with the class acting as its own schema. writeTo
 * emits each non-null field under a number from 1 to 8, and mergeFrom reads those numbers back
 * until readFieldNumber yields 0. getFieldName and __fieldMap translate between numbers and names.
 * readExternal and writeExternal reuse the same schema through GraphIOUtil, and isInitialized
 * accepts any message because no field is required.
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
import java.util.List;

public final class TopicItem implements Externalizable, Message<TopicItem>, Schema<TopicItem>
{

    public static Schema<TopicItem> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static TopicItem getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }
    
    /**
     * Shared by getSchema and getDefaultInstance and built before __fieldMap is filled; a setter
     * called on it changes state that every caller sees.
     */
    static final TopicItem DEFAULT_INSTANCE = new TopicItem();

    
    /**
     * Null means the field is absent, and writeTo leaves it out of the output.
     */
    private Long id;
    private String name;
    private String iconUrl;
    private Integer fansCount;
    private String description;
    private Integer type;
    private Long updateTime;
    /**
     * Repeated field 8; each string is encoded as a separate entry.
     */
    private List<String> tags;

    public TopicItem()
    {
        
    }
    
    // getters and setters

    // id

    public Long getId()
    {
        return id;
    }


    public void setId(Long id)
    {
        this.id = id;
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

    // iconUrl

    public String getIconUrl()
    {
        return iconUrl;
    }


    public void setIconUrl(String iconUrl)
    {
        this.iconUrl = iconUrl;
    }

    // fansCount

    public Integer getFansCount()
    {
        return fansCount;
    }


    public void setFansCount(Integer fansCount)
    {
        this.fansCount = fansCount;
    }

    // description

    public String getDescription()
    {
        return description;
    }


    public void setDescription(String description)
    {
        this.description = description;
    }

    // type

    public Integer getType()
    {
        return type;
    }


    public void setType(Integer type)
    {
        this.type = type;
    }

    // updateTime

    public Long getUpdateTime()
    {
        return updateTime;
    }


    public void setUpdateTime(Long updateTime)
    {
        this.updateTime = updateTime;
    }

    // tags

    public List<String> getTagsList()
    {
        // Returns the stored list, not a copy, so edits through it change what writeTo emits.
        return tags;
    }


    public void setTagsList(List<String> tags)
    {
        this.tags = tags;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-prefixed protostuff graph read from the stream into this object, with
        // this as the schema.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<TopicItem> cachedSchema()
    {
        return this;
    }

    // schema methods

    public TopicItem newMessage()
    {
        return new TopicItem();
    }

    public Class<TopicItem> typeClass()
    {
        return TopicItem.class;
    }

    public String messageName()
    {
        return TopicItem.class.getSimpleName();
    }

    public String messageFullName()
    {
        return TopicItem.class.getName();
    }

    public boolean isInitialized(TopicItem message)
    {
        return true;
    }

    public void mergeFrom(Input input, TopicItem message) throws IOException
    {
        // Reads field numbers until 0 marks the end of the message; a scalar number seen twice
        // keeps its last value.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    message.id = input.readInt64();
                    break;
                case 2:
                    message.name = input.readString();
                    break;
                case 3:
                    message.iconUrl = input.readString();
                    break;
                case 4:
                    message.fansCount = input.readInt32();
                    break;
                case 5:
                    message.description = input.readString();
                    break;
                case 6:
                    message.type = input.readInt32();
                    break;
                case 7:
                    message.updateTime = input.readInt64();
                    break;
                case 8:
                    // The list is created on the first field-8 entry, and each entry appends one
                    // string, so reading tags a and then b yields [a, b]; with no field-8 entry
                    // the list stays null.
                    if(message.tags == null)
                        message.tags = new ArrayList<String>();
                    message.tags.add(input.readString());
                    break;
                default:
                    // Numbers other than 1 to 8 go to the input's handleUnknownField instead of
                    // being stored in any field.
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, TopicItem message) throws IOException
    {
        // The numbers written here must match mergeFrom, getFieldName and __fieldMap; the false
        // flag marks a single-valued field.
        if(message.id != null)
             output.writeInt64(1, message.id, false);

        if(message.name != null)
             output.writeString(2, message.name, false);

        if(message.iconUrl != null)
             output.writeString(3, message.iconUrl, false);

        if(message.fansCount != null)
             output.writeInt32(4, message.fansCount, false);

        if(message.description != null)
             output.writeString(5, message.description, false);

        if(message.type != null)
             output.writeInt32(6, message.type, false);

        if(message.updateTime != null)
             output.writeInt64(7, message.updateTime, false);

        if(message.tags != null)
        {
            for(String tags : message.tags)
            {
                // Null elements are dropped, so [a, null, b] is written as two field-8 entries and
                // reads back as [a, b]; an empty list writes nothing and reads back as null.
                if(tags != null)
                     output.writeString(8, tags, true);
            }
        }
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "id";
            case 2: return "name";
            case 3: return "iconUrl";
            case 4: return "fansCount";
            case 5: return "description";
            case 6: return "type";
            case 7: return "updateTime";
            case 8: return "tags";
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // Unknown names give 0, which no field uses and which mergeFrom treats as the end of the
        // message.
        return number == null ? 0 : number.intValue();
    }

    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {
        __fieldMap.put("id", 1);
        __fieldMap.put("name", 2);
        __fieldMap.put("iconUrl", 3);
        __fieldMap.put("fansCount", 4);
        __fieldMap.put("description", 5);
        __fieldMap.put("type", 6);
        __fieldMap.put("updateTime", 7);
        __fieldMap.put("tags", 8);
    }
    
}
