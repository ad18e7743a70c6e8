/*
 * Holds one download report as a protostuff message, and each object is its own Schema, so the
 * same class both carries the values and reads and writes them. Every field is a boxed value in
 * which null means "not set". writeTo emits each set field under a fixed field number, mergeFrom
 * reads numbers back until it gets 0, and getFieldName and __fieldMap translate between those
 * numbers and the field names. networkType and type are required: isInitialized checks them, and
 * writeTo throws UninitializedMessageException when either is null. Java serialization goes
 * through readExternal and writeExternal, which hand the work to GraphIOUtil with this object as
 * both message and schema.
 */
package com.taobao.taoapp.api;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

public final class DownloadInfo implements Externalizable, Message<DownloadInfo>, Schema<DownloadInfo>
{

    /**
     * Returns the shared instance because the class is its own schema; the schema methods read and
     * write the message passed to them, not the fields of the instance they are called on.
     */
    public static Schema<DownloadInfo> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Returns the same object as getSchema, so calling a setter on it changes what every later
     * caller of either method sees.
     */
    public static DownloadInfo getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Created once when the class loads, with every field null.
     */
    static final DownloadInfo DEFAULT_INSTANCE = new DownloadInfo();

    
    /**
     * Boxed types let null mean "absent": writeTo skips null optional fields, and mergeFrom leaves
     * a field null when its number never appears. The wire numbers come in groups (1 to 3, 16 to
     * 21, 32 to 35, 48 to 51, 64 and 65, 76, 80 to 85), and the gaps between them are unused here.
     */
    private Integer networkType;
    private Integer mnc;
    private Integer mcc;
    private Integer type;
    private Long apkid;
    private Long fileid;
    private String fileCdnPath;
    private String cdnUrl;
    private Long downloadOffset;
    private Integer success;
    private Integer httpResultCode;
    private String httpheaderXCache;
    private String httpheaderVia;
    private Integer first16KDuration;
    private Integer speedAvg;
    private Integer speedMax;
    private Integer speedMin;
    private Long timestampDownloadStart;
    private Long timestampDownloadEnd;
    private Long userid;
    private Long downloadSize;
    private Long usedTime;
    private Integer exceptionCode;
    private Long totalLength;
    private Integer retryTimes;
    private Integer downloadStatus;

    /**
     * Leaves every field null, so isInitialized is false until networkType and type are set.
     */
    public DownloadInfo()
    {
        
    }

    /**
     * Sets only the two fields that writeTo requires; every optional field stays null and is left
     * out of the output.
     */
    public DownloadInfo(
        Integer networkType,
        Integer type
    )
    {
        this.networkType = networkType;
        this.type = type;
    }

    // getters and setters

    // networkType

    public Integer getNetworkType()
    {
        return networkType;
    }

    public void setNetworkType(Integer networkType)
    {
        this.networkType = networkType;
    }

    // mnc

    public Integer getMnc()
    {
        return mnc;
    }

    public void setMnc(Integer mnc)
    {
        this.mnc = mnc;
    }

    // mcc

    public Integer getMcc()
    {
        return mcc;
    }

    public void setMcc(Integer mcc)
    {
        this.mcc = mcc;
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

    // apkid

    public Long getApkid()
    {
        return apkid;
    }

    public void setApkid(Long apkid)
    {
        this.apkid = apkid;
    }

    // fileid

    public Long getFileid()
    {
        return fileid;
    }

    public void setFileid(Long fileid)
    {
        this.fileid = fileid;
    }

    // fileCdnPath

    public String getFileCdnPath()
    {
        return fileCdnPath;
    }

    public void setFileCdnPath(String fileCdnPath)
    {
        this.fileCdnPath = fileCdnPath;
    }

    // cdnUrl

    public String getCdnUrl()
    {
        return cdnUrl;
    }

    public void setCdnUrl(String cdnUrl)
    {
        this.cdnUrl = cdnUrl;
    }

    // downloadOffset

    public Long getDownloadOffset()
    {
        return downloadOffset;
    }

    public void setDownloadOffset(Long downloadOffset)
    {
        this.downloadOffset = downloadOffset;
    }

    // success

    public Integer getSuccess()
    {
        return success;
    }

    public void setSuccess(Integer success)
    {
        this.success = success;
    }

    // httpResultCode

    public Integer getHttpResultCode()
    {
        return httpResultCode;
    }

    public void setHttpResultCode(Integer httpResultCode)
    {
        this.httpResultCode = httpResultCode;
    }

    // httpheaderXCache

    public String getHttpheaderXCache()
    {
        return httpheaderXCache;
    }

    public void setHttpheaderXCache(String httpheaderXCache)
    {
        this.httpheaderXCache = httpheaderXCache;
    }

    // httpheaderVia

    public String getHttpheaderVia()
    {
        return httpheaderVia;
    }

    public void setHttpheaderVia(String httpheaderVia)
    {
        this.httpheaderVia = httpheaderVia;
    }

    // first16KDuration

    public Integer getFirst16KDuration()
    {
        return first16KDuration;
    }

    public void setFirst16KDuration(Integer first16KDuration)
    {
        this.first16KDuration = first16KDuration;
    }

    // speedAvg

    public Integer getSpeedAvg()
    {
        return speedAvg;
    }

    public void setSpeedAvg(Integer speedAvg)
    {
        this.speedAvg = speedAvg;
    }

    // speedMax

    public Integer getSpeedMax()
    {
        return speedMax;
    }

    public void setSpeedMax(Integer speedMax)
    {
        this.speedMax = speedMax;
    }

    // speedMin

    public Integer getSpeedMin()
    {
        return speedMin;
    }

    public void setSpeedMin(Integer speedMin)
    {
        this.speedMin = speedMin;
    }

    // timestampDownloadStart

    public Long getTimestampDownloadStart()
    {
        return timestampDownloadStart;
    }

    public void setTimestampDownloadStart(Long timestampDownloadStart)
    {
        this.timestampDownloadStart = timestampDownloadStart;
    }

    // timestampDownloadEnd

    public Long getTimestampDownloadEnd()
    {
        return timestampDownloadEnd;
    }

    public void setTimestampDownloadEnd(Long timestampDownloadEnd)
    {
        this.timestampDownloadEnd = timestampDownloadEnd;
    }

    // userid

    public Long getUserid()
    {
        return userid;
    }

    public void setUserid(Long userid)
    {
        this.userid = userid;
    }

    // downloadSize

    public Long getDownloadSize()
    {
        return downloadSize;
    }

    public void setDownloadSize(Long downloadSize)
    {
        this.downloadSize = downloadSize;
    }

    // usedTime

    public Long getUsedTime()
    {
        return usedTime;
    }

    public void setUsedTime(Long usedTime)
    {
        this.usedTime = usedTime;
    }

    // exceptionCode

    public Integer getExceptionCode()
    {
        return exceptionCode;
    }

    public void setExceptionCode(Integer exceptionCode)
    {
        this.exceptionCode = exceptionCode;
    }

    // totalLength

    public Long getTotalLength()
    {
        return totalLength;
    }

    public void setTotalLength(Long totalLength)
    {
        this.totalLength = totalLength;
    }

    // retryTimes

    public Integer getRetryTimes()
    {
        return retryTimes;
    }

    public void setRetryTimes(Integer retryTimes)
    {
        this.retryTimes = retryTimes;
    }

    // downloadStatus

    public Integer getDownloadStatus()
    {
        return downloadStatus;
    }

    public void setDownloadStatus(Integer downloadStatus)
    {
        this.downloadStatus = downloadStatus;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-delimited payload into this existing object, so any field absent from
        // the stream keeps the value it already had.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Writes a length-delimited payload through writeTo, so it fails with
        // UninitializedMessageException when networkType or type is null.
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<DownloadInfo> cachedSchema()
    {
        // The object is its own schema, so there is nothing separate to cache.
        return this;
    }

    // schema methods

    public DownloadInfo newMessage()
    {
        // Gives a fresh object with all fields null, for the library to fill when it needs a new
        // instance of this type.
        return new DownloadInfo();
    }

    public Class<DownloadInfo> typeClass()
    {
        return DownloadInfo.class;
    }

    public String messageName()
    {
        return DownloadInfo.class.getSimpleName();
    }

    public String messageFullName()
    {
        return DownloadInfo.class.getName();
    }

    /**
     * Checks only the two required fields; the required status of networkType and type is also
     * enforced, separately, in writeTo.
     */
    public boolean isInitialized(DownloadInfo message)
    {
        return 
            message.networkType != null && 
            message.type != null;
    }

    /**
     * Reads field numbers one at a time and assigns each value to the matching field of message,
     * not of this. A number of 0 ends the loop. When a number occurs twice, the later value
     * overwrites the earlier one. The order of fields in the stream does not matter: a stream
     * carrying 16 and then 1 sets type and then networkType. This method does not check the
     * required fields.
     */
    public void mergeFrom(Input input, DownloadInfo message) throws IOException
    {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                // readFieldNumber returns 0 at the end of the message, which is the only way out
                // of the loop.
                case 0:
                    return;
                case 1:
                    message.networkType = input.readInt32();
                    break;
                case 2:
                    message.mnc = input.readInt32();
                    break;
                case 3:
                    message.mcc = input.readInt32();
                    break;
                case 16:
                    message.type = input.readInt32();
                    break;
                case 17:
                    message.apkid = input.readInt64();
                    break;
                case 18:
                    message.fileid = input.readInt64();
                    break;
                case 19:
                    message.fileCdnPath = input.readString();
                    break;
                case 20:
                    message.cdnUrl = input.readString();
                    break;
                case 21:
                    message.downloadOffset = input.readInt64();
                    break;
                case 32:
                    message.success = input.readInt32();
                    break;
                case 33:
                    message.httpResultCode = input.readInt32();
                    break;
                case 34:
                    message.httpheaderXCache = input.readString();
                    break;
                case 35:
                    message.httpheaderVia = input.readString();
                    break;
                case 48:
                    message.first16KDuration = input.readInt32();
                    break;
                case 49:
                    message.speedAvg = input.readInt32();
                    break;
                case 50:
                    message.speedMax = input.readInt32();
                    break;
                case 51:
                    message.speedMin = input.readInt32();
                    break;
                case 64:
                    message.timestampDownloadStart = input.readInt64();
                    break;
                case 65:
                    message.timestampDownloadEnd = input.readInt64();
                    break;
                case 76:
                    message.userid = input.readInt64();
                    break;
                case 80:
                    message.downloadSize = input.readInt64();
                    break;
                case 81:
                    message.usedTime = input.readInt64();
                    break;
                case 82:
                    message.exceptionCode = input.readInt32();
                    break;
                case 83:
                    message.totalLength = input.readInt64();
                    break;
                case 84:
                    message.retryTimes = input.readInt32();
                    break;
                case 85:
                    message.downloadStatus = input.readInt32();
                    break;
                // Numbers with no case here, such as 4 or 22, go to the input's own handler
                // instead of changing any field.
                default:
                    input.handleUnknownField(number, this);
            }   
        }
    }


    /**
     * Writes the fields in ascending number order. The last argument, false, marks each value as a
     * single, non-repeated field. The required checks come first and in field order: if
     * networkType is null, nothing is written before the throw. If only type is null, fields 1 to
     * 3 have already reached the output when the exception is raised.
     */
    public void writeTo(Output output, DownloadInfo message) throws IOException
    {
        // networkType (field 1) must be set before anything is written; it is unboxed in the next
        // statement.
        if(message.networkType == null)
            throw new UninitializedMessageException(message);
         output.writeInt32(1, message.networkType, false);


        if(message.mnc != null)
            output.writeInt32(2, message.mnc, false);


        if(message.mcc != null)
            output.writeInt32(3, message.mcc, false);

        // The second required field is checked here, after any mnc or mcc values have been
        // written.
        if(message.type == null)
            throw new UninitializedMessageException(message);
         // type is written as field 16, right after the optional fields 2 and 3.
         output.writeInt32(16, message.type, false);


        // Each optional field below is written only when it is non-null, under the same number
        // that mergeFrom reads it from.
        if(message.apkid != null)
            output.writeInt64(17, message.apkid, false);


        if(message.fileid != null)
            output.writeInt64(18, message.fileid, false);


        if(message.fileCdnPath != null)
            output.writeString(19, message.fileCdnPath, false);


        if(message.cdnUrl != null)
            output.writeString(20, message.cdnUrl, false);


        if(message.downloadOffset != null)
            output.writeInt64(21, message.downloadOffset, false);


        if(message.success != null)
            output.writeInt32(32, message.success, false);


        if(message.httpResultCode != null)
            output.writeInt32(33, message.httpResultCode, false);


        if(message.httpheaderXCache != null)
            output.writeString(34, message.httpheaderXCache, false);


        if(message.httpheaderVia != null)
            output.writeString(35, message.httpheaderVia, false);


        if(message.first16KDuration != null)
            output.writeInt32(48, message.first16KDuration, false);


        if(message.speedAvg != null)
            output.writeInt32(49, message.speedAvg, false);


        if(message.speedMax != null)
            output.writeInt32(50, message.speedMax, false);


        if(message.speedMin != null)
            output.writeInt32(51, message.speedMin, false);


        if(message.timestampDownloadStart != null)
            output.writeInt64(64, message.timestampDownloadStart, false);


        if(message.timestampDownloadEnd != null)
            output.writeInt64(65, message.timestampDownloadEnd, false);


        if(message.userid != null)
            output.writeInt64(76, message.userid, false);


        if(message.downloadSize != null)
            output.writeInt64(80, message.downloadSize, false);


        if(message.usedTime != null)
            output.writeInt64(81, message.usedTime, false);


        if(message.exceptionCode != null)
            output.writeInt32(82, message.exceptionCode, false);


        if(message.totalLength != null)
            output.writeInt64(83, message.totalLength, false);


        if(message.retryTimes != null)
            output.writeInt32(84, message.retryTimes, false);


        if(message.downloadStatus != null)
            output.writeInt32(85, message.downloadStatus, false);

    }

    /**
     * Maps a wire number to a field name, using the same numbers as mergeFrom and writeTo, and
     * returns null for a number that is not defined, such as 4 or 66.
     */
    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "networkType";
            case 2: return "mnc";
            case 3: return "mcc";
            case 16: return "type";
            case 17: return "apkid";
            case 18: return "fileid";
            case 19: return "fileCdnPath";
            case 20: return "cdnUrl";
            case 21: return "downloadOffset";
            case 32: return "success";
            case 33: return "httpResultCode";
            case 34: return "httpheaderXCache";
            case 35: return "httpheaderVia";
            case 48: return "first16KDuration";
            case 49: return "speedAvg";
            case 50: return "speedMax";
            case 51: return "speedMin";
            case 64: return "timestampDownloadStart";
            case 65: return "timestampDownloadEnd";
            case 76: return "userid";
            case 80: return "downloadSize";
            case 81: return "usedTime";
            case 82: return "exceptionCode";
            case 83: return "totalLength";
            case 84: return "retryTimes";
            case 85: return "downloadStatus";
            default: return null;
        }
    }

    /**
     * Looks the name up in __fieldMap and returns 0 for an unknown or misspelled name, the same
     * value that ends the loop in mergeFrom.
     */
    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        return number == null ? 0 : number.intValue();
    }

    /**
     * The reverse of getFieldName. This map, getFieldName, mergeFrom and writeTo must all agree,
     * so a field number changed in one of them has to be changed in all four.
     */
    private static final HashMap<String,Integer> __fieldMap = new HashMap<String,Integer>();
    /**
     * Fills the map once when the class loads; later calls only read from it.
     */
    static
    {
        __fieldMap.put("networkType", 1);
        __fieldMap.put("mnc", 2);
        __fieldMap.put("mcc", 3);
        __fieldMap.put("type", 16);
        __fieldMap.put("apkid", 17);
        __fieldMap.put("fileid", 18);
        __fieldMap.put("fileCdnPath", 19);
        __fieldMap.put("cdnUrl", 20);
        __fieldMap.put("downloadOffset", 21);
        __fieldMap.put("success", 32);
        __fieldMap.put("httpResultCode", 33);
        __fieldMap.put("httpheaderXCache", 34);
        __fieldMap.put("httpheaderVia", 35);
        __fieldMap.put("first16KDuration", 48);
        __fieldMap.put("speedAvg", 49);
        __fieldMap.put("speedMax", 50);
        __fieldMap.put("speedMin", 51);
        __fieldMap.put("timestampDownloadStart", 64);
        __fieldMap.put("timestampDownloadEnd", 65);
        __fieldMap.put("userid", 76);
        __fieldMap.put("downloadSize", 80);
        __fieldMap.put("usedTime", 81);
        __fieldMap.put("exceptionCode", 82);
        __fieldMap.put("totalLength", 83);
        __fieldMap.put("retryTimes", 84);
        __fieldMap.put("downloadStatus", 85);
    }
    
}
