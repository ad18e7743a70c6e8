/*
 * Holds one package record (name, first-install and last-update times, version code, and two
 * optional strings) and is also its own protostuff schema, so one object is both the message and
 * the code that reads and writes it. mergeFrom reads tagged fields 1 to 6 until field number 0
 * ends the message, and writeTo writes them with the same numbers. Fields 1 to 4 are required when
 * writing, while 5 and 6 are written only when set. Java serialization goes through readExternal
 * and writeExternal, which use this same schema with length-delimited framing.
 */
package com.taobao.appcenter.sdk.api;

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

public final class APKDigestItem implements Externalizable, Message<APKDigestItem>, Schema<APKDigestItem>
{

    public static Schema<APKDigestItem> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static APKDigestItem getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance returned as the schema by getSchema and cachedSchema; the schema methods
     * read and write only their message argument, so this instance's own fields never matter to
     * them.
     */
    static final APKDigestItem DEFAULT_INSTANCE = new APKDigestItem();

    /**
     * Both time defaults are 0 rather than null, so a new item passes the null checks for fields 2
     * and 3 in writeTo and isInitialized; packageName and versionCode still start null.
     */
    static final Long DEFAULT_FIRST_INSTALL_TIME = new Long(0);

    static final Long DEFAULT_LAST_UPDATE_TIME = new Long(0);

    private String packageName;

    private Long firstInstallTime = DEFAULT_FIRST_INSTALL_TIME;

    private Long lastUpdateTime = DEFAULT_LAST_UPDATE_TIME;

    private Integer versionCode;
    
    private String mD5Value;
    
    private String mD6Value;
    
    public APKDigestItem()
    {

    }

    /**
     * Any null passed here replaces the 0 time defaults, and a null in any of these four makes
     * writeTo throw UninitializedMessageException later.
     */
    public APKDigestItem(
        String packageName,
        Long firstInstallTime,
        Long lastUpdateTime,
        Integer versionCode        
    )
    {
        this.packageName = packageName;
        this.firstInstallTime = firstInstallTime;
        this.lastUpdateTime = lastUpdateTime;
        this.versionCode = versionCode;
    }

    // getters and setters

    public String getPackageName()
    {
        return packageName;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    public Long getFirstInstallTime()
    {
        return firstInstallTime;
    }

    public void setFirstInstallTime(Long firstInstallTime)
    {
        this.firstInstallTime = firstInstallTime;
    }

    public Long getLastUpdateTime()
    {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Long lastUpdateTime)
    {
        this.lastUpdateTime = lastUpdateTime;
    }

    public Integer getVersionCode()
    {
        return versionCode;
    }

    public void setVersionCode(Integer versionCode)
    {
        this.versionCode = versionCode;
    }
    
    public String getMD5Value()
    {
        return mD5Value;
    }

    public void setMD5Value(String md5Value)
    {
        this.mD5Value = md5Value;
    }
    
    public String getMD6Value()
    {
        return mD6Value;
    }

    public void setMD6Value(String md6Value)
    {
        this.mD6Value = md6Value;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-delimited protostuff graph from the stream into this instance, with this
        // object as its own schema; fields missing from the stream keep their current values.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<APKDigestItem> cachedSchema()
    {
        return DEFAULT_INSTANCE;
    }

    // schema methods

    public APKDigestItem newMessage()
    {
        return new APKDigestItem();
    }

    public Class<APKDigestItem> typeClass()
    {
        return APKDigestItem.class;
    }

    public String messageName()
    {
        return APKDigestItem.class.getSimpleName();
    }

    public String messageFullName()
    {
        return APKDigestItem.class.getName();
    }

    /**
     * Only the four required fields are checked; the two optional strings may be null.
     */
    public boolean isInitialized(APKDigestItem message)
    {
        return message.packageName != null && message.firstInstallTime != null && message.lastUpdateTime != null && message.versionCode != null;
    }

    public void mergeFrom(Input input, APKDigestItem message) throws IOException
    {
        // Reads field numbers until 0, which the Input returns at the end of the message; each
        // known number overwrites its field, so a repeated number keeps the last value read.
        for (int number = input.readFieldNumber(this);; number =
            input.readFieldNumber(this))
        {
            switch (number)
            {
                case 0:
                    return;
                case 1:
                    message.packageName = input.readString();
                    break;
                case 2:
                    message.firstInstallTime = input.readInt64();
                    break;
                case 3:
                    message.lastUpdateTime = input.readInt64();
                    break;
                case 4:
                    message.versionCode = input.readInt32();
                    break;
                case 5:
                    message.mD5Value = input.readString();
                    break;
                case 6:
                    message.mD6Value = input.readString();
                    break;
                // Unknown numbers go to the input's own unknown-field handling, so data that
                // carries extra fields still parses.
                default:
                    input.handleUnknownField(number, this);
            }
        }
    }

    public void writeTo(Output output, APKDigestItem message) throws IOException
    {
        // Each required field is checked just before it is written, so a null versionCode throws
        // only after fields 1 to 3 have already gone to the output.
        if (message.packageName == null)
            throw new UninitializedMessageException(message);
        output.writeString(1, message.packageName, false);

        if (message.firstInstallTime == null)
            throw new UninitializedMessageException(message);
        output.writeInt64(2, message.firstInstallTime, false);

        if (message.lastUpdateTime == null)
            throw new UninitializedMessageException(message);
        output.writeInt64(3, message.lastUpdateTime, false);

        if (message.versionCode == null)
            throw new UninitializedMessageException(message);
        output.writeInt32(4, message.versionCode, false);
        
        // A null optional string leaves field 5 or 6 out of the stream, and mergeFrom then leaves
        // that field untouched.
        if (message.mD5Value != null)
        {
            output.writeString(5, message.mD5Value, false);
        }
        
        if (message.mD6Value != null)
        {
            output.writeString(6, message.mD6Value, false);
        }
    }

    /**
     * Field names are the decimal field numbers, so getFieldName(4) gives "4" and
     * getFieldNumber("4") gives 4; a non-numeric name makes parseInt throw NumberFormatException.
     */
    public String getFieldName(int number)
    {
        return Integer.toString(number);
    }

    public int getFieldNumber(String name)
    {
        return Integer.parseInt(name);
    }
}
