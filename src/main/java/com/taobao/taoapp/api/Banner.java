/*
 * Holds four optional strings for a banner (URL, content, name and action) and serializes them
 * with protostuff; the class acts as both message and Schema. mergeFrom reads field numbers 1 to 4
 * as strings, and writeTo writes back whichever are non-null under the same numbers. readExternal
 * and writeExternal pass through GraphIOUtil with this same schema. No field is required, so
 * isInitialized always returns true and an empty Banner writes no fields at all.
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

public final class Banner
implements Externalizable, Message<Banner>, Schema<Banner>
{

    public static Schema<Banner> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static Banner getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared schema instance returned by both getSchema and getDefaultInstance. mergeFrom and
     * writeTo touch only the message passed to them, never this instance's fields.
     */
    static final Banner DEFAULT_INSTANCE = new Banner();
    

    private String bannerUrl;
    private String bannerContent;
    private String bannerName;
    private String bannerAction;
    
    public Banner()
    {
        
    }
    
    // getters and setters

    // bannerUrl

    public String getBannerUrl()
    {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl)
    {
        this.bannerUrl = bannerUrl;
    }

    // bannerContent

    public String getBannerContent()
    {
        return bannerContent;
    }

    public void setBannerContent(String bannerContent)
    {
        this.bannerContent = bannerContent;
    }

    // bannerName

    public String getBannerName()
    {
        return bannerName;
    }

    public void setBannerName(String bannerName)
    {
        this.bannerName = bannerName;
    }

    // bannerAction

    public String getBannerAction()
    {
        return bannerAction;
    }

    public void setBannerAction(String bannerAction)
    {
        this.bannerAction = bannerAction;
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

    public Schema<Banner> cachedSchema()
    {
        return this;
    }

    // schema methods

    public Banner newMessage()
    {
        return new Banner();
    }

    public Class<Banner> typeClass()
    {
        return Banner.class;
    }

    public String messageName()
    {
        return Banner.class.getSimpleName();
    }

    public String messageFullName()
    {
        return Banner.class.getName();
    }

    public boolean isInitialized(Banner message)
    {
        return true;
    }

    public void mergeFrom(Input input, Banner message) throws IOException
    {
        // Field number 0 signals the end of the message and is the loop's only exit. A field
        // repeated on the wire overwrites the earlier value; for example, two field-3 entries
        // leave bannerName holding the second.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    message.bannerUrl = input.readString();
                    break;
                case 2:
                    message.bannerContent = input.readString();
                    break;
                case 3:
                    message.bannerName = input.readString();
                    break;
                case 4:
                    message.bannerAction = input.readString();
                    break;
                default:
                    // Numbers other than 1 to 4 are passed to handleUnknownField with this schema
                    // and are not stored.
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, Banner message) throws IOException
    {
        // Each field is written only when it is non-null, and false marks it as a single,
        // non-repeated value. An empty string is non-null and so is written.
        if(message.bannerUrl != null)
             output.writeString(1, message.bannerUrl, false);

        if(message.bannerContent != null)
             output.writeString(2, message.bannerContent, false);

        if(message.bannerName != null)
             output.writeString(3, message.bannerName, false);

        if(message.bannerAction != null)
             output.writeString(4, message.bannerAction, false);
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "bannerUrl";
            case 2: return "bannerContent";
            case 3: return "bannerName";
            case 4: return "bannerAction";
            // Numbers outside 1 to 4 have no name and yield null.
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // Unknown names return 0, which mergeFrom reads as end of input rather than as a real
        // field.
        return number == null ? 0 : number.intValue();
    }
    

    private static final HashMap<String,Integer> __fieldMap = new HashMap<String,Integer>();
    static
    {
        __fieldMap.put("bannerUrl", 1);
        __fieldMap.put("bannerContent", 2);
        __fieldMap.put("bannerName", 3);
        __fieldMap.put("bannerAction", 4);
    }
    
}
