/*
 * Describes one scan rule as a protostuff message that is also its own schema: a pattern type, a
 * scan method, the rule content as raw bytes and an optional target path. writeTo emits them as
 * fields 1 to 4 and throws when any of the first three is missing, and mergeFrom reads the same
 * numbers until it meets 0. isInitialized applies the same three-field test. Java serialization
 * wraps the protostuff form in a length-delimited stream via GraphIOUtil.
 */
package com.taobao.taoapp.api;

import com.dyuproject.protostuff.ByteString;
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

public final class SinglePattern implements Externalizable, Message<SinglePattern>, Schema<
        SinglePattern>
{

    public static Schema<SinglePattern> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static SinglePattern getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final SinglePattern DEFAULT_INSTANCE = new SinglePattern();

    static final PATTERN_TYPE DEFAULT_TYPE = PATTERN_TYPE.PATTERN_TYPE_UNDEFINED;
    
    static final SCAN_METHOD DEFAULT_SCAN_TYPE = SCAN_METHOD.SCAN_METHOD_IS;
    

    private PATTERN_TYPE type;
    private SCAN_METHOD scanType;
    /**
     * Held as a ByteString so arbitrary bytes survive the round trip; written with writeBytes as
     * field 3.
     */
    private ByteString scanRuleContent;
    private String targetPath;
   

    public SinglePattern()
    {
    }

    /**
     * Sets exactly the three required fields, so an instance built with non-null arguments passes
     * isInitialized and can be written without a target path.
     */
    public SinglePattern(PATTERN_TYPE type, SCAN_METHOD scanType,
            ByteString scanRuleContent)
    {
        this.type = type;
        this.scanType = scanType;
        this.scanRuleContent = scanRuleContent;
    }

    // getters and setters

    // type

    public PATTERN_TYPE getType()
    {
        return type;
    }

    public void setType(PATTERN_TYPE type)
    {
        this.type = type;
    }

    // scanType

    public SCAN_METHOD getScanType()
    {
        return scanType;
    }

    public void setScanType(SCAN_METHOD scanType)
    {
        this.scanType = scanType;
    }

    // scanRuleContent

    public ByteString getScanRuleContent()
    {
        return scanRuleContent;
    }

    public void setScanRuleContent(ByteString scanRuleContent)
    {
        this.scanRuleContent = scanRuleContent;
    }
    
    // targetPath

    public String getTargetPath()
    {
        return targetPath;
    }

    public void setTargetPath(String targetPath)
    {
        this.targetPath = targetPath;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges the stream into this instance, so fields absent from the stream keep their
        // current values.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<SinglePattern> cachedSchema()
    {
        return this;
    }

    // schema methods

    public SinglePattern newMessage()
    {
        return new SinglePattern();
    }

    public Class<SinglePattern> typeClass()
    {
        return SinglePattern.class;
    }

    public String messageName()
    {
        return SinglePattern.class.getSimpleName();
    }

    public String messageFullName()
    {
        return SinglePattern.class.getName();
    }

    public boolean isInitialized(SinglePattern message)
    {
        return message.type != null && message.scanType != null
                && message.scanRuleContent != null;
    }

    public void mergeFrom(Input input, SinglePattern message) throws IOException
    {
        // Reads field numbers until 0; a field seen twice keeps the last value, since each case
        // assigns rather than merges.
        for (int number = input.readFieldNumber(this);; number = input
                .readFieldNumber(this))
        {
            switch (number)
            {
            case 0:
                return;
            case 1:
                message.type = PATTERN_TYPE.valueOf(input.readEnum());
                break;
            case 2:
                message.scanType = SCAN_METHOD.valueOf(input.readEnum());
                break;
            case 3:
                message.scanRuleContent = input.readBytes();
                break;
                
            case 4:
                message.targetPath = input.readString();
                break;

            default:
                // Numbers outside 1 to 4 are handed to the input rather than stored.
                input.handleUnknownField(number, this);
            }
        }
    }

    /**
     * Fields are written in number order 1 to 4, with the type, scan method and rule content each
     * checked for null just before it is written.
     */
    public void writeTo(Output output, SinglePattern message) throws IOException
    {
        if (message.type == null)
            throw new UninitializedMessageException(message);
        output.writeEnum(1, message.type.number, false);

        if (message.scanType == null)
            throw new UninitializedMessageException(message);
        output.writeEnum(2, message.scanType.number, false);

        if (message.scanRuleContent == null)
            throw new UninitializedMessageException(message);
        output.writeBytes(3, message.scanRuleContent, false);
        
        // The target path is the only optional field; when null it is omitted and reads back as
        // null.
        if (message.targetPath != null)
             output.writeString(4, message.targetPath, false);

    }

    public String getFieldName(int number)
    {
        switch (number)
        {
        case 1:
            return "type";
        case 2:
            return "scanType";
        case 3:
            return "scanRuleContent";
        case 4:
            return "targetPath";
            

        default:
            return null;
        }
    }

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // Returns 0 for a name not in the map, the number mergeFrom treats as the end of the
        // message.
        return number == null ? 0 : number.intValue();
    }

    /**
     * Must stay in step with getFieldName and the case labels in mergeFrom and writeTo.
     */
    private static final HashMap<String, Integer> __fieldMap = new HashMap<String, Integer>();
    static
    {
        __fieldMap.put("type", 1);
        __fieldMap.put("scanType", 2);
        __fieldMap.put("scanRuleContent", 3);
        __fieldMap.put("targetPath", 4);
        
    }
}
