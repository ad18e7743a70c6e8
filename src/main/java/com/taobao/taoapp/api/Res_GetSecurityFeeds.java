/*
 * Holds a repeated list of Feed messages under tag 1 and doubles as its own protostuff schema.
 * writeTo encodes each non-null Feed as a nested tag-1 entry through Feed's schema. mergeFrom
 * decodes each tag-1 entry into a new Feed and appends it, stopping at tag 0. readExternal and
 * writeExternal route Java serialization through GraphIOUtil with this object as message and
 * schema.
 */
package com.taobao.taoapp.api;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Res_GetSecurityFeeds implements java.io.Externalizable, Message<Res_GetSecurityFeeds>, Schema<Res_GetSecurityFeeds>
{

    public static Schema<Res_GetSecurityFeeds> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static Res_GetSecurityFeeds getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final Res_GetSecurityFeeds DEFAULT_INSTANCE = new Res_GetSecurityFeeds();

    	    /**
    	     * Null until a tag-1 entry is read or a list is set. The getter returns this same
    	     * list, so edits to it are what writeTo later encodes.
    	     */
    	    private List<Feed> feeds;
	    

    public List<Feed> getFeedsList()
    {
        return feeds;
    }

    public void setFeedsList(List<Feed> feeds)
    {
        this.feeds = feeds;
    }
    	    
	    public Res_GetSecurityFeeds()
    {
        
    }

    @Override
	public void readExternal(java.io.ObjectInput in) throws java.io.IOException {
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    @Override
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    public Schema<Res_GetSecurityFeeds> cachedSchema()
    {
        return this;
    }

    // schema methods

    public Res_GetSecurityFeeds newMessage()
    {
        return new Res_GetSecurityFeeds();
    }

    public Class<Res_GetSecurityFeeds> typeClass()
    {
        return Res_GetSecurityFeeds.class;
    }

    public String messageName()
    {
        return Res_GetSecurityFeeds.class.getSimpleName();
    }

    public String messageFullName()
    {
        return Res_GetSecurityFeeds.class.getName();
    }

    public boolean isInitialized(Res_GetSecurityFeeds message)
    {
        return true;
    }

    public void mergeFrom(Input input, Res_GetSecurityFeeds message) throws IOException
    {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    // The list is created only when the first feed arrives, so an input with no
                    // feeds leaves it null. Merging into an object that already has feeds appends
                    // after them.
                    if(message.feeds == null)
                        message.feeds = new ArrayList<Feed>();
                    // A null target makes the input create a new Feed for each entry, so two tag-1
                    // entries become two separate list elements.
                    message.feeds.add(input.mergeObject(null, Feed.getSchema()));
                    break;
                
                
                
                
                default:
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, Res_GetSecurityFeeds message) throws IOException
    {
        if(message.feeds != null)
         for(Feed feeds : message.feeds)
         {
             // Null feeds are skipped: [f1, null, f2] writes two nested entries and reads back as
             // [f1, f2]. The true flag marks the field as repeated.
             if(feeds != null)
                 output.writeObject(1, feeds, Feed.getSchema(), true);
         }  
        
        
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "feeds";
            default: return null;
        }
    }
    
    
    
    
    

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // Only "feeds" maps to 1; every other name, including null, gives 0.
        return number == null ? 0 : number.intValue();
    }
    
    /**
     * Must match the case label in mergeFrom and the name in getFieldName, or name and tag lookups
     * will disagree.
     */
    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {
        __fieldMap.put("feeds", 1);
    }
    
}
