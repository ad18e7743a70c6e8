/*
 * Describes an APK file with a package name, a version code, an app type, several string fields
 * and a list of strings, and serializes it with protostuff; the class serves as its own Schema.
 * mergeFrom reads field numbers 1 to 8 into the private fields, and writeTo emits the non-null
 * ones under the same numbers. readExternal and writeExternal reuse that schema through
 * GraphIOUtil. The nested APP_TYPE enum maps to wire numbers 1 and 2, and getAppType falls back to
 * DEFAULT_APP_TYPE when no type has been set or read.
 */
package com.taobao.taoapp.api;

import com.dyuproject.protostuff.EnumLite;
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

public final class ApkFileInfo
implements Externalizable, Message<ApkFileInfo>, Schema<ApkFileInfo>
{

    public static Schema<ApkFileInfo> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static ApkFileInfo getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final ApkFileInfo DEFAULT_INSTANCE = new ApkFileInfo();
    

    private String packageName;
    private Integer versionCode;
    private APP_TYPE appType;
    private String pubKeyMd5;
    private String fileMd5;
    private String fileMd6;
    private String fileSha1;
    private List<String> pubkeyMd5List;
    
    public ApkFileInfo()
    {
        
    }
    
    // getters and setters

    // packageName

    public String getPackageName()
    {
        return packageName;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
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

    // appType

    public APP_TYPE getAppType()
    {
        // The fallback exists only in the getter. With appType unset this reports APP_TYPE_SYSTEM,
        // yet writeTo tests the raw field and so writes no field 3.
        return appType == null ? DEFAULT_APP_TYPE : appType;
    }

    public void setAppType(APP_TYPE appType)
    {
        this.appType = appType;
    }

    // pubKeyMd5

    public String getPubKeyMd5()
    {
        return pubKeyMd5;
    }

    public void setPubKeyMd5(String pubKeyMd5)
    {
        this.pubKeyMd5 = pubKeyMd5;
    }

    // fileMd5

    public String getFileMd5()
    {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5)
    {
        this.fileMd5 = fileMd5;
    }

    // fileMd6

    public String getFileMd6()
    {
        return fileMd6;
    }

    public void setFileMd6(String fileMd6)
    {
        this.fileMd6 = fileMd6;
    }

    // fileSha1

    public String getFileSha1()
    {
        return fileSha1;
    }

    public void setFileSha1(String fileSha1)
    {
        this.fileSha1 = fileSha1;
    }

    // pubkeyMd5List

    public List<String> getPubkeyMd5ListList()
    {
        // Returns the list field itself, so a caller's additions are written by writeTo. It stays
        // null until it is set or until the first field-8 entry is read.
        return pubkeyMd5List;
    }

    public void setPubkeyMd5ListList(List<String> pubkeyMd5List)
    {
        this.pubkeyMd5List = pubkeyMd5List;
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

    public Schema<ApkFileInfo> cachedSchema()
    {
        return this;
    }

    // schema methods

    public ApkFileInfo newMessage()
    {
        return new ApkFileInfo();
    }

    public Class<ApkFileInfo> typeClass()
    {
        return ApkFileInfo.class;
    }

    public String messageName()
    {
        return ApkFileInfo.class.getSimpleName();
    }

    public String messageFullName()
    {
        return ApkFileInfo.class.getName();
    }

    public boolean isInitialized(ApkFileInfo message)
    {
        return true;
    }

    public void mergeFrom(Input input, ApkFileInfo message) throws IOException
    {
        // The loop ends only when readFieldNumber returns 0 at the end of the message. A scalar
        // field read more than once keeps its last value.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    message.packageName = input.readString();
                    break;
                case 2:
                    // The value is read as signed 32-bit, matching writeInt32 in writeTo, so a
                    // negative version code survives a round trip.
                    message.versionCode = input.readInt32();
                    break;
                case 3:
                    // APP_TYPE.valueOf returns null for any number it does not know. A wire value
                    // of 5 therefore clears appType, and getAppType then reports APP_TYPE_SYSTEM;
                    // a value of 2 gives APP_TYPE_USER.
                    message.appType = APP_TYPE.valueOf(input.readEnum());
                    break;
                case 4:
                    message.pubKeyMd5 = input.readString();
                    break;
                case 5:
                    message.fileMd5 = input.readString();
                    break;
                case 6:
                    message.fileMd6 = input.readString();
                    break;
                case 7:
                    message.fileSha1 = input.readString();
                    break;
                case 8:
                    // Each field-8 entry appends one string, so merging into a message that
                    // already has a list extends that list.
                    if(message.pubkeyMd5List == null)
                        message.pubkeyMd5List = new ArrayList<String>();
                    message.pubkeyMd5List.add(input.readString());
                    break;
                default:
                    // Any number outside 1 to 8 goes to handleUnknownField with this schema and is
                    // not kept on the message.
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, ApkFileInfo message) throws IOException
    {
        if(message.packageName != null)
             output.writeString(1, message.packageName, false);

        if(message.versionCode != null)
             output.writeInt32(2, message.versionCode, false);

        if(message.appType != null)
         {
            // The enum's own number goes on the wire, not its ordinal: APP_TYPE_USER has ordinal 1
            // but is written as 2.
            output.writeEnum(3, message.appType.number, false);
         }

        if(message.pubKeyMd5 != null)
             output.writeString(4, message.pubKeyMd5, false);

        if(message.fileMd5 != null)
             output.writeString(5, message.fileMd5, false);

        if(message.fileMd6 != null)
             output.writeString(6, message.fileMd6, false);

        if(message.fileSha1 != null)
             output.writeString(7, message.fileSha1, false);

        if(message.pubkeyMd5List != null)
         {
             for(String pubkeyMd5List : message.pubkeyMd5List)
             {
                 // Null strings in the list are skipped. Each of the others is written as a
                 // separate repeated field-8 entry.
                 if(pubkeyMd5List != null)
                     output.writeString(8, pubkeyMd5List, true);
             }
         }
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "packageName";
            case 2: return "versionCode";
            case 3: return "appType";
            case 4: return "pubKeyMd5";
            case 5: return "fileMd5";
            case 6: return "fileMd6";
            case 7: return "fileSha1";
            case 8: return "pubkeyMd5List";
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // Names not in the map give 0, the value mergeFrom treats as end of input.
        return number == null ? 0 : number.intValue();
    }
    

    private static final HashMap<String,Integer> __fieldMap = new HashMap<String,Integer>();
    static
    {
        __fieldMap.put("packageName", 1);
        __fieldMap.put("versionCode", 2);
        __fieldMap.put("appType", 3);
        __fieldMap.put("pubKeyMd5", 4);
        __fieldMap.put("fileMd5", 5);
        __fieldMap.put("fileMd6", 6);
        __fieldMap.put("fileSha1", 7);
        __fieldMap.put("pubkeyMd5List", 8);
    }

    /**
     * Wire numbers for the app type. getNumber and valueOf convert in both directions, and valueOf
     * returns null for anything other than 1 and 2.
     */
    public enum APP_TYPE implements EnumLite<APP_TYPE>
    {
        APP_TYPE_SYSTEM(1),
        APP_TYPE_USER(2);
        
        public final int number;
        
        private APP_TYPE (int number)
        {
            this.number = number;
        }
        
        public int getNumber()
        {
            return number;
        }
        
        public static APP_TYPE valueOf(int number)
        {
            switch(number)
            {
                case 1: return APP_TYPE_SYSTEM;
                case 2: return APP_TYPE_USER;
                default: return null;
            }
        }
    }
    static final APP_TYPE DEFAULT_APP_TYPE = APP_TYPE.APP_TYPE_SYSTEM;

}
