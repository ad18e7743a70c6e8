/*
 * Wraps a single nested TopicItem under tag 1 and is its own protostuff schema. writeTo encodes
 * the item through TopicItem's schema when it is non-null. mergeFrom decodes tag 1 into it until
 * the input returns tag 0. readExternal and writeExternal route Java serialization through
 * GraphIOUtil with this object as message and schema.
 */
package com.taobao.taoapp.api;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;

import java.io.IOException;

public final class Res_GetTopicContent implements java.io.Externalizable, Message<Res_GetTopicContent>, Schema<Res_GetTopicContent>
{

    public static Schema<Res_GetTopicContent> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static Res_GetTopicContent getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final Res_GetTopicContent DEFAULT_INSTANCE = new Res_GetTopicContent();

    	    /**
    	     * Null means no item: writeTo then writes nothing, and the field stays null if tag 1
    	     * never arrives.
    	     */
    	    private TopicItem topicItem;
	    

    public TopicItem getTopicItem()
    {
        return topicItem;
    }

    public void setTopicItem(TopicItem topicItem)
    {
        this.topicItem = topicItem;
    }
    	    
	    public Res_GetTopicContent()
    {
        
    }

    @Override
	public void readExternal(java.io.ObjectInput in) throws java.io.IOException {
        // Merges the stream's delimited message into this object, so an existing topicItem
        // receives the incoming item's fields rather than being swapped out.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    @Override
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    public Schema<Res_GetTopicContent> cachedSchema()
    {
        return this;
    }

    // schema methods

    public Res_GetTopicContent newMessage()
    {
        return new Res_GetTopicContent();
    }

    public Class<Res_GetTopicContent> typeClass()
    {
        return Res_GetTopicContent.class;
    }

    public String messageName()
    {
        return Res_GetTopicContent.class.getSimpleName();
    }

    public String messageFullName()
    {
        return Res_GetTopicContent.class.getName();
    }

    public boolean isInitialized(Res_GetTopicContent message)
    {
        // No field is required, so a message without a topicItem is still valid.
        return true;
    }

    public void mergeFrom(Input input, Res_GetTopicContent message) throws IOException
    {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    // The current topicItem is passed in, so a second tag-1 entry, or a merge into
                    // an object that already holds an item, merges into that existing TopicItem
                    // instead of replacing it. When it is null, a new one is built from the
                    // schema.
                    message.topicItem = input.mergeObject(message.topicItem, TopicItem.getSchema());
                    break;
                
                
                
                
                default:
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, Res_GetTopicContent message) throws IOException
    {
        // The false flag marks a single, non-repeated nested field.
        if(message.topicItem != null)
            output.writeObject(1, message.topicItem, TopicItem.getSchema(), false);
        
        
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "topicItem";
            default: return null;
        }
    }
    
    
    
    
    

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // "topicItem" gives 1; any other name gives 0.
        return number == null ? 0 : number.intValue();
    }
    
    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {
        __fieldMap.put("topicItem", 1);
    }
    
}
