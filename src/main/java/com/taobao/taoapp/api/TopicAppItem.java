/*
 * Holds one record of app details (ids, name, size, download count, score, version, logo and tags)
 * and serializes itself with protostuff, acting as both its own message and its own schema.
 * writeTo emits each non-null field under a fixed number from 1 to 13, and mergeFrom reads those
 * numbers back until readFieldNumber yields 0. getFieldName and __fieldMap translate between
 * numbers and names in both directions. Java serialization through readExternal and writeExternal
 * reuses the same schema via GraphIOUtil, so every path shares one wire layout.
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

public final class TopicAppItem implements Externalizable, Message<TopicAppItem>, Schema<TopicAppItem>
{

    /**
     * The class implements Schema itself, so the shared default instance serves as the schema; the
     * schema methods act on their message argument, not on this instance's fields.
     */
    public static Schema<TopicAppItem> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static TopicAppItem getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }
    
    /**
     * Created during class initialization before __fieldMap below is filled, so the constructor
     * must not use the field map; because getSchema and getDefaultInstance share it, a setter
     * called on it changes what every caller sees.
     */
    static final TopicAppItem DEFAULT_INSTANCE = new TopicAppItem();

    
    /**
     * Every field is boxed and stays null until set; null means absent, and writeTo omits it
     * entirely rather than writing a zero or an empty value.
     */
    private Long appId;
    private String appName;
    private Integer appSize;
    private Integer downloadTimes;
    private Float goodRemarkScore;
    private Integer jifenbao;
    private String logoSrc;
    private String packageName;
    private String shortDesc;
    private Integer versionCode;
    private Long apkId;
    private String versionName;
    /**
     * Repeated field 13; a null list and an empty list both encode to nothing, so an empty list
     * reads back as null.
     */
    private List<AppTag> appTags;

    public TopicAppItem()
    {
        
    }
    
    // getters and setters

    // appId

    public Long getAppId()
    {
        return appId;
    }


    public void setAppId(Long appId)
    {
        this.appId = appId;
    }

    // appName

    public String getAppName()
    {
        return appName;
    }


    public void setAppName(String appName)
    {
        this.appName = appName;
    }

    // appSize

    public Integer getAppSize()
    {
        return appSize;
    }


    public void setAppSize(Integer appSize)
    {
        this.appSize = appSize;
    }

    // downloadTimes

    public Integer getDownloadTimes()
    {
        return downloadTimes;
    }


    public void setDownloadTimes(Integer downloadTimes)
    {
        this.downloadTimes = downloadTimes;
    }

    // goodRemarkScore

    public Float getGoodRemarkScore()
    {
        return goodRemarkScore;
    }


    public void setGoodRemarkScore(Float goodRemarkScore)
    {
        this.goodRemarkScore = goodRemarkScore;
    }

    // jifenbao

    public Integer getJifenbao()
    {
        return jifenbao;
    }


    public void setJifenbao(Integer jifenbao)
    {
        this.jifenbao = jifenbao;
    }

    // logoSrc

    public String getLogoSrc()
    {
        return logoSrc;
    }


    public void setLogoSrc(String logoSrc)
    {
        this.logoSrc = logoSrc;
    }

    // packageName

    public String getPackageName()
    {
        return packageName;
    }


    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    // shortDesc

    public String getShortDesc()
    {
        return shortDesc;
    }


    public void setShortDesc(String shortDesc)
    {
        this.shortDesc = shortDesc;
    }

    // versionCode

    public Integer getVersionCode()
    {
        return versionCode;
    }


    public void setVersionCode(Integer versionCode)
    {
        this.versionCode = versionCode;
    }

    // apkId

    public Long getApkId()
    {
        return apkId;
    }


    public void setApkId(Long apkId)
    {
        this.apkId = apkId;
    }

    // versionName

    public String getVersionName()
    {
        return versionName;
    }


    public void setVersionName(String versionName)
    {
        this.versionName = versionName;
    }

    // appTags

    public List<AppTag> getAppTagsList()
    {
        // Returns the stored list itself, not a copy, so changes made through it alter what
        // writeTo later emits.
        return appTags;
    }


    public void setAppTagsList(List<AppTag> appTags)
    {
        this.appTags = appTags;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Reads a length-prefixed protostuff graph from the stream and merges it into this object,
        // with this as the schema.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Length-prefixes the output so readExternal can find where this object ends inside a
        // larger Java serialization stream.
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<TopicAppItem> cachedSchema()
    {
        return this;
    }

    // schema methods

    public TopicAppItem newMessage()
    {
        return new TopicAppItem();
    }

    public Class<TopicAppItem> typeClass()
    {
        return TopicAppItem.class;
    }

    public String messageName()
    {
        return TopicAppItem.class.getSimpleName();
    }

    public String messageFullName()
    {
        return TopicAppItem.class.getName();
    }

    public boolean isInitialized(TopicAppItem message)
    {
        // No field is required, so any message, even an empty one, counts as complete.
        return true;
    }

    public void mergeFrom(Input input, TopicAppItem message) throws IOException
    {
        // Loops until readFieldNumber returns 0 at the end of the message; case 0 is the only
        // exit.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    // Scalars are overwritten, so a number seen twice keeps its last value; for
                    // example, field 2 read as a and then b leaves appName as b.
                    message.appId = input.readInt64();
                    break;
                case 2:
                    message.appName = input.readString();
                    break;
                case 3:
                    message.appSize = input.readInt32();
                    break;
                case 4:
                    message.downloadTimes = input.readInt32();
                    break;
                case 5:
                    message.goodRemarkScore = input.readFloat();
                    break;
                case 6:
                    message.jifenbao = input.readInt32();
                    break;
                case 7:
                    message.logoSrc = input.readString();
                    break;
                case 8:
                    message.packageName = input.readString();
                    break;
                case 9:
                    message.shortDesc = input.readString();
                    break;
                case 10:
                    message.versionCode = input.readInt32();
                    break;
                case 11:
                    message.apkId = input.readInt64();
                    break;
                case 12:
                    message.versionName = input.readString();
                    break;
                case 13:
                    // The list is created on the first field-13 entry, and each entry appends one
                    // AppTag; two entries therefore give a two-element list, and merging into a
                    // message that already has tags keeps the old ones ahead of the new.
                    if(message.appTags == null)
                        message.appTags = new ArrayList<AppTag>();
                    // Passing null makes mergeObject build a fresh AppTag from its schema and fill
                    // it from the nested message.
                    message.appTags.add(input.mergeObject(null, AppTag.getSchema()));
                    break;
                default:
                    // Numbers outside 1 to 13 go to the input's handleUnknownField instead of
                    // being stored in any field.
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, TopicAppItem message) throws IOException
    {
        // The false flag marks a single-valued field; the numbers here must match mergeFrom,
        // getFieldName and __fieldMap, or encoded data lands in the wrong field.
        if(message.appId != null)
             output.writeInt64(1, message.appId, false);

        if(message.appName != null)
             output.writeString(2, message.appName, false);

        if(message.appSize != null)
             output.writeInt32(3, message.appSize, false);

        if(message.downloadTimes != null)
             output.writeInt32(4, message.downloadTimes, false);

        if(message.goodRemarkScore != null)
             output.writeFloat(5, message.goodRemarkScore, false);

        if(message.jifenbao != null)
             output.writeInt32(6, message.jifenbao, false);

        if(message.logoSrc != null)
             output.writeString(7, message.logoSrc, false);

        if(message.packageName != null)
             output.writeString(8, message.packageName, false);

        if(message.shortDesc != null)
             output.writeString(9, message.shortDesc, false);

        if(message.versionCode != null)
             output.writeInt32(10, message.versionCode, false);

        if(message.apkId != null)
             output.writeInt64(11, message.apkId, false);

        if(message.versionName != null)
             output.writeString(12, message.versionName, false);

        if(message.appTags != null)
        {
            // Each tag becomes its own field-13 entry with the repeated flag set; null entries are
            // skipped, so a list of tag, null, tag reads back as two tags.
            for(AppTag appTags : message.appTags)
            {
                if(appTags != null)
                     output.writeObject(13, appTags, AppTag.getSchema(), true);
            }
        }
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "appId";
            case 2: return "appName";
            case 3: return "appSize";
            case 4: return "downloadTimes";
            case 5: return "goodRemarkScore";
            case 6: return "jifenbao";
            case 7: return "logoSrc";
            case 8: return "packageName";
            case 9: return "shortDesc";
            case 10: return "versionCode";
            case 11: return "apkId";
            case 12: return "versionName";
            case 13: return "appTags";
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

    /**
     * Name-to-number lookup for getFieldNumber; it must stay in step with getFieldName, which maps
     * the other way.
     */
    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {
        __fieldMap.put("appId", 1);
        __fieldMap.put("appName", 2);
        __fieldMap.put("appSize", 3);
        __fieldMap.put("downloadTimes", 4);
        __fieldMap.put("goodRemarkScore", 5);
        __fieldMap.put("jifenbao", 6);
        __fieldMap.put("logoSrc", 7);
        __fieldMap.put("packageName", 8);
        __fieldMap.put("shortDesc", 9);
        __fieldMap.put("versionCode", 10);
        __fieldMap.put("apkId", 11);
        __fieldMap.put("versionName", 12);
        __fieldMap.put("appTags", 13);
    }
    
}
