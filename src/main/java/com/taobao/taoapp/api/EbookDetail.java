/*
 * Carries the full record for one ebook, with nineteen optional fields of numbers and text, and
 * encodes and decodes it with protostuff. Fields map one to one onto tags 1 to 19 in declaration
 * order. writeTo emits each non-null field in that order, and mergeFrom assigns each tag it meets
 * to the matching field until field number 0 ends the message. The class is its own Schema, and
 * the static default instance is what getSchema returns and what Java serialization uses. No field
 * is required.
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

public final class EbookDetail
    implements Externalizable, Message<EbookDetail>, Schema<EbookDetail>
{


    public static Schema<EbookDetail> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static EbookDetail getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance used as the schema. Changing its fields through setters would leak into
     * every caller of getDefaultInstance.
     */
    static final EbookDetail DEFAULT_INSTANCE = new EbookDetail();
    

    /**
     * id and versionId are 64-bit and read as uint64. The remaining numeric fields are 32-bit
     * uint32, and the rest are strings.
     */
    private Long id;
    private String name;
    private String format;
    private String cover;
    /**
     * Every field is boxed and starts as null. Null means the tag was never set or decoded, and
     * writeTo skips it.
     */
    private Integer size;
    private Integer versionCode;
    private Long versionId;
    private String flags;
    private Integer dlNum;
    private String brief;
    private String url;
    private String appPkgname;
    private String buildtime;
    private String updatetime;
    private Integer cateid;
    private Integer wordnumber;
    private Integer stars;
    private String author;
    private String press;

    /**
     * Leaves all nineteen fields null. A new instance therefore encodes to an empty message.
     */
    public EbookDetail()
    {
        
    }

    // getters and setters

    // id

    public Long getId()
    {
        // May return null. Unboxing it into a long without a check throws a NullPointerException.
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

    // format

    public String getFormat()
    {
        return format;
    }


    public void setFormat(String format)
    {
        
        this.format = format;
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

    // size

    public Integer getSize()
    {
        // Null when the size tag was absent. Callers needing an int must check before unboxing.
        return size;
    }


    public void setSize(Integer size)
    {
        
        this.size = size;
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

    // versionId

    public Long getVersionId()
    {
        return versionId;
    }


    public void setVersionId(Long versionId)
    {
        
        this.versionId = versionId;
    }

    // flags

    public String getFlags()
    {
        // Returned exactly as decoded. The class does not parse or check the text.
        return flags;
    }


    public void setFlags(String flags)
    {
        
        this.flags = flags;
    }

    // dlNum

    public Integer getDlNum()
    {
        return dlNum;
    }


    public void setDlNum(Integer dlNum)
    {
        
        this.dlNum = dlNum;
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

    // url

    public String getUrl()
    {
        return url;
    }


    public void setUrl(String url)
    {
        
        this.url = url;
    }

    // appPkgname

    public String getAppPkgname()
    {
        return appPkgname;
    }


    public void setAppPkgname(String appPkgname)
    {
        
        this.appPkgname = appPkgname;
    }

    // buildtime

    public String getBuildtime()
    {
        return buildtime;
    }


    public void setBuildtime(String buildtime)
    {
        
        this.buildtime = buildtime;
    }

    // updatetime

    public String getUpdatetime()
    {
        return updatetime;
    }


    public void setUpdatetime(String updatetime)
    {
        
        this.updatetime = updatetime;
    }

    // cateid

    public Integer getCateid()
    {
        return cateid;
    }


    public void setCateid(Integer cateid)
    {
        
        this.cateid = cateid;
    }

    // wordnumber

    public Integer getWordnumber()
    {
        return wordnumber;
    }


    public void setWordnumber(Integer wordnumber)
    {
        
        this.wordnumber = wordnumber;
    }

    // stars

    public Integer getStars()
    {
        return stars;
    }


    public void setStars(Integer stars)
    {
        
        this.stars = stars;
    }

    // author

    public String getAuthor()
    {
        return author;
    }


    public void setAuthor(String author)
    {
        
        this.author = author;
    }

    // press

    public String getPress()
    {
        // Last field, tag 19. Null when the record carried no press.
        return press;
    }


    public void setPress(String press)
    {
        
        this.press = press;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Decodes a length-prefixed graph stream into this object. Because it merges, fields the
        // stream does not carry keep their old values.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<EbookDetail> cachedSchema()
    {
        return this;
    }

    // schema methods

    public EbookDetail newMessage()
    {
        return new EbookDetail();
    }

    public Class<EbookDetail> typeClass()
    {
        return EbookDetail.class;
    }

    public String messageName()
    {
        return EbookDetail.class.getSimpleName();
    }

    public String messageFullName()
    {
        return EbookDetail.class.getName();
    }

    /**
     * No field is required, so any combination of set and null fields counts as complete.
     */
    public boolean isInitialized(EbookDetail message)
    {
        return true;
    }

    public void mergeFrom(Input input, EbookDetail message) throws IOException
    {
        // Only case 0, returned once the message has no fields left, exits the loop. Each other
        // case stores one value and asks for the next tag.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    // readUInt64 returns a Java long, so values of 2^63 and above come back
                    // negative in the signed type.
                    message.id = input.readUInt64();
                    break;
                case 2:
                    message.name = input.readString();
                    break;
                case 3:
                    message.format = input.readString();
                    break;
                case 4:
                    message.cover = input.readString();
                    break;
                case 5:
                    // readUInt32 returns a Java int, so values of 2^31 and above come back
                    // negative in the same way.
                    message.size = input.readUInt32();
                    break;
                case 6:
                    message.versionCode = input.readUInt32();
                    break;
                case 7:
                    message.versionId = input.readUInt64();
                    break;
                case 8:
                    message.flags = input.readString();
                    break;
                case 9:
                    message.dlNum = input.readUInt32();
                    break;
                case 10:
                    message.brief = input.readString();
                    break;
                case 11:
                    message.url = input.readString();
                    break;
                case 12:
                    message.appPkgname = input.readString();
                    break;
                case 13:
                    message.buildtime = input.readString();
                    break;
                case 14:
                    message.updatetime = input.readString();
                    break;
                case 15:
                    // If tag 15 appears twice, the later value wins. Tags 15 with 3 and then with
                    // 9 leave cateid as 9.
                    message.cateid = input.readUInt32();
                    break;
                case 16:
                    message.wordnumber = input.readUInt32();
                    break;
                case 17:
                    message.stars = input.readUInt32();
                    break;
                case 18:
                    message.author = input.readString();
                    break;
                case 19:
                    message.press = input.readString();
                    break;
                default:
                    // Tags outside 1 to 19 are passed back to the input to be skipped, so decoding
                    // continues past fields this class does not know.
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, EbookDetail message) throws IOException
    {
        // Fields are written in ascending tag order, and each is written only when non-null. A
        // record with only name and stars set emits just tags 2 and 17.
        if(message.id != null)
             output.writeUInt64(1, message.id, false);

        if(message.name != null)
             output.writeString(2, message.name, false);

        if(message.format != null)
             output.writeString(3, message.format, false);

        if(message.cover != null)
             output.writeString(4, message.cover, false);

        if(message.size != null)
             output.writeUInt32(5, message.size, false);

        if(message.versionCode != null)
             output.writeUInt32(6, message.versionCode, false);

        // versionId uses the same unsigned 64-bit encoding as id, matching the readUInt64 in case
        // 7.
        if(message.versionId != null)
             output.writeUInt64(7, message.versionId, false);

        if(message.flags != null)
             output.writeString(8, message.flags, false);

        if(message.dlNum != null)
             output.writeUInt32(9, message.dlNum, false);

        if(message.brief != null)
             output.writeString(10, message.brief, false);

        if(message.url != null)
             output.writeString(11, message.url, false);

        if(message.appPkgname != null)
             output.writeString(12, message.appPkgname, false);

        if(message.buildtime != null)
             output.writeString(13, message.buildtime, false);

        if(message.updatetime != null)
             output.writeString(14, message.updatetime, false);

        // Tags 15 to 17 are 32-bit unsigned, mirroring the readUInt32 calls in cases 15 to 17.
        if(message.cateid != null)
             output.writeUInt32(15, message.cateid, false);

        if(message.wordnumber != null)
             output.writeUInt32(16, message.wordnumber, false);

        if(message.stars != null)
             output.writeUInt32(17, message.stars, false);

        if(message.author != null)
             output.writeString(18, message.author, false);

        // Last write. Adding a field later means a new tag here, in mergeFrom, in getFieldName and
        // in the name table.
        if(message.press != null)
             output.writeString(19, message.press, false);
    }

    /**
     * Turns a tag into its field name and returns null for any number outside 1 to 19. For
     * example, 9 gives "dlNum".
     */
    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "id";
            case 2: return "name";
            case 3: return "format";
            case 4: return "cover";
            case 5: return "size";
            case 6: return "versionCode";
            case 7: return "versionId";
            case 8: return "flags";
            case 9: return "dlNum";
            case 10: return "brief";
            case 11: return "url";
            case 12: return "appPkgname";
            case 13: return "buildtime";
            case 14: return "updatetime";
            case 15: return "cateid";
            case 16: return "wordnumber";
            case 17: return "stars";
            case 18: return "author";
            case 19: return "press";
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        // Names not in the table give 0, a number no field uses. For example, "appPkgname" gives
        // 12, while "pkg" gives 0.
        final Integer number = __fieldMap.get(name);
        return number == null ? 0 : number.intValue();
    }

    /**
     * Name to tag table for all nineteen fields, filled once by the static block below. Each entry
     * must agree with getFieldName and the cases in mergeFrom.
     */
    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {
        __fieldMap.put("id", 1);
        __fieldMap.put("name", 2);
        __fieldMap.put("format", 3);
        __fieldMap.put("cover", 4);
        __fieldMap.put("size", 5);
        __fieldMap.put("versionCode", 6);
        __fieldMap.put("versionId", 7);
        __fieldMap.put("flags", 8);
        __fieldMap.put("dlNum", 9);
        __fieldMap.put("brief", 10);
        __fieldMap.put("url", 11);
        __fieldMap.put("appPkgname", 12);
        __fieldMap.put("buildtime", 13);
        __fieldMap.put("updatetime", 14);
        __fieldMap.put("cateid", 15);
        __fieldMap.put("wordnumber", 16);
        __fieldMap.put("stars", 17);
        __fieldMap.put("author", 18);
        __fieldMap.put("press", 19);
    }
    
}
