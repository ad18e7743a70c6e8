/*
 * Describes one ebook as seventeen optional fields, numbers and strings that each stay null until
 * set, and serializes them with protostuff, the class serving as its own Schema. Values come in
 * through setters or mergeFrom and go out through getters or writeTo; the Java serialization
 * methods delegate to those two. Field numbers 1 to 17 tie mergeFrom, writeTo, getFieldName and
 * __fieldMap together, so a change to one must be mirrored in the other three.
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

/**
 * 电子书信息
 */
public final class EbookInfo implements Externalizable, Message<EbookInfo>, Schema<EbookInfo>
{

    public static Schema<EbookInfo> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static EbookInfo getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance handed out as the schema; as a schema it reads and writes only the message
     * it is given.
     */
    static final EbookInfo DEFAULT_INSTANCE = new EbookInfo();

    
    /**
     * Every field below is a boxed number or a String, so null means absent, and writeTo skips it
     * rather than sending 0 or an empty string.
     */
    private Long id;
    
    private String name;
    
    private String format;
    
    private String cover;
    
    private Integer size;
    
    private Integer versionCode;
    
    /**
     * Read and written with the 64-bit UInt64 calls, like id; the other numeric fields use the
     * 32-bit UInt32 calls.
     */
    private Long versionId;
    
    private String flags;
    
    private Integer dlNum;
    
    private String brief;
    
    private String url;
    
    private String appPkgname;
    
    /**
     * Both buildtime and updatetime are plain strings, so no date parsing or format check happens
     * in this class.
     */
    private String buildtime;
    
    private String updatetime;
    
    private Integer cateid;
    
    private Integer wordnumber;
    
    /**
     * Kept apart from dlNum; setting either one does not change the other.
     */
    private String dlNumDesc;

    public EbookInfo()
    {
        
    }

    // getters and setters

    // id

    public Long getId()
    {
        // Returns null until set by setId or by a field 1 read in mergeFrom.
        return id;
    }


    /**
     * Accepts null, which drops id from the next writeTo.
     */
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

    // dlNumDesc

    public String getDlNumDesc()
    {
        return dlNumDesc;
    }


    public void setDlNumDesc(String dlNumDesc)
    {
        this.dlNumDesc = dlNumDesc;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into this object rather than replacing it, so fields already set and absent from
        // the stream keep their values.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Writes the same layout as writeTo with a length prefix, so readExternal can find where
        // the message ends.
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<EbookInfo> cachedSchema()
    {
        // Returns this, so message-based protostuff calls use the same schema methods below.
        return this;
    }

    // schema method

    public EbookInfo newMessage()
    {
        // Fresh instance with every field null; protostuff uses it when it needs a new EbookInfo
        // to merge into.
        return new EbookInfo();
    }

    public Class<EbookInfo> typeClass()
    {
        return EbookInfo.class;
    }

    public String messageName()
    {
        // Simple class name, "EbookInfo", with no package.
        return EbookInfo.class.getSimpleName();
    }

    public String messageFullName()
    {
        return EbookInfo.class.getName();
    }

    public boolean isInitialized(EbookInfo message)
    {
        // No field is required, so any instance, even one with all fields null, counts as
        // complete.
        return true;
    }

    public void mergeFrom(Input input, EbookInfo message) throws IOException
    {
        // Each pass reads one field number; 0 marks the end and returns, and a field that appears
        // twice ends up with its last value.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                // id
                case 1:
                    // readUInt64 gives a primitive long that is boxed into id; the same happens
                    // for versionId in case 7.
                    message.id = input.readUInt64();
                    break;
                // name
                case 2:
                    message.name = input.readString();
                    break;
                // format
                case 3:
                    message.format = input.readString();
                    break;
                // cover
                case 4:
                    message.cover = input.readString();
                    break;
                // size
                case 5:
                    // readUInt32 returns an int, boxed into size; cases 6, 9, 15 and 16 read their
                    // fields the same way.
                    message.size = input.readUInt32();
                    break;
                // versionCode
                case 6:
                    message.versionCode = input.readUInt32();
                    break;
                // versionId
                case 7:
                    message.versionId = input.readUInt64();
                    break;
                // flags
                case 8:
                    // flags is read as a plain string; no parsing of its contents happens here.
                    message.flags = input.readString();
                    break;
                // dlNum
                case 9:
                    message.dlNum = input.readUInt32();
                    break;
                // brief
                case 10:
                    message.brief = input.readString();
                    break;
                // url
                case 11:
                    message.url = input.readString();
                    break;
                // appPkgname
                case 12:
                    message.appPkgname = input.readString();
                    break;
                // buildtime
                case 13:
                    message.buildtime = input.readString();
                    break;
                // updatetime
                case 14:
                    message.updatetime = input.readString();
                    break;
                // cateid
                case 15:
                    message.cateid = input.readUInt32();
                    break;
                // wordnumber
                case 16:
                    message.wordnumber = input.readUInt32();
                    break;
                // dlNumDesc
                case 17:
                    message.dlNumDesc = input.readString();
                    break;
                default:
                    // Numbers outside 1 to 17 are handed to handleUnknownField with this schema,
                    // and the loop goes on to the next field.
                    input.handleUnknownField(number, this);
            }   
        }
    }


    /**
     * Writes fields in ascending number order, each guarded by a null check because the UInt calls
     * take primitives and unboxing a null would throw NullPointerException; the false argument
     * marks every field as not repeated. For example, an EbookInfo with only id and name set
     * produces just fields 1 and 2.
     */
    public void writeTo(Output output, EbookInfo message) throws IOException
    {
        // id
        if(message.id != null)
            output.writeUInt64(1, message.id, false);

        // name
        if(message.name != null)
            output.writeString(2, message.name, false);

        // format
        if(message.format != null)
            output.writeString(3, message.format, false);

        // cover
        if(message.cover != null)
            output.writeString(4, message.cover, false);

        // size
        if(message.size != null)
            output.writeUInt32(5, message.size, false);

        // versionCode
        if(message.versionCode != null)
            output.writeUInt32(6, message.versionCode, false);

        // versionId
        if(message.versionId != null)
            output.writeUInt64(7, message.versionId, false);

        // flags
        if(message.flags != null)
            output.writeString(8, message.flags, false);

        // dlNum
        if(message.dlNum != null)
            output.writeUInt32(9, message.dlNum, false);

        // brief
        if(message.brief != null)
            output.writeString(10, message.brief, false);

        // url
        if(message.url != null)
            output.writeString(11, message.url, false);

        // appPkgname
        if(message.appPkgname != null)
            output.writeString(12, message.appPkgname, false);

        // buildtime
        if(message.buildtime != null)
            output.writeString(13, message.buildtime, false);

        // updatetime
        if(message.updatetime != null)
            output.writeString(14, message.updatetime, false);

        // cateid
        if(message.cateid != null)
            output.writeUInt32(15, message.cateid, false);

        // wordnumber
        if(message.wordnumber != null)
            output.writeUInt32(16, message.wordnumber, false);

        // dlNumDesc
        if(message.dlNumDesc != null)
            output.writeString(17, message.dlNumDesc, false);
    }

    /**
     * Inverse of __fieldMap for numbers 1 to 17; any other number, including 0, returns null.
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
            case 17: return "dlNumDesc";
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // A name not in the map, such as a misspelt "dlnum", gives 0, which is not a valid field
        // number.
        return number == null ? 0 : number.intValue();
    }

    /**
     * Filled once in the static block below and only read afterwards; it maps each field name to
     * the number used in mergeFrom and writeTo, e.g. "wordnumber" to 16.
     */
    private static final HashMap<String,Integer> __fieldMap = new HashMap<String,Integer>();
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
        __fieldMap.put("dlNumDesc", 17);
    }
    
}
