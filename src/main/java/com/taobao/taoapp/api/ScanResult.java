/*
 * Holds the outcome of scanning one APK as a protostuff message, and the class doubles as its own
 * schema, so the same code builds, writes and reads instances. writeTo emits the file info as
 * field 2, the level as field 3, each risk entry as a repeated field 4 and the official flag as
 * field 5. mergeFrom reads the same numbers back until it meets field number 0. Java serialization
 * reuses this path through GraphIOUtil with a length prefix. The nested RiskBrief follows the same
 * pattern with its own field numbers and is written and read through its own schema from inside
 * the outer methods.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as message and schema at once: cachedSchema and getSchema hand back an instance of this
 * class, so no separate schema object exists.
 */
public final class ScanResult implements Externalizable, Message<ScanResult>, Schema<ScanResult>
{

    public static Schema<ScanResult> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static ScanResult getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance returned by both static getters and used as the schema; its fields are as
     * mutable as any other instance's, so setting them changes what getDefaultInstance gives every
     * caller.
     */
    static final ScanResult DEFAULT_INSTANCE = new ScanResult();

    static final RISK_LEVEL DEFAULT_LEVEL = RISK_LEVEL.RISK_LEVEL_SAFE;
    
    /**
     * Built with new, so it is a distinct object from Boolean.TRUE; writeTo relies on that
     * identity when it decides whether to skip field 5.
     */
    static final Boolean DEFAULT_IS_OFFICIAL = new Boolean(true);

    private ApkFileInfo fileInfo;
    private RISK_LEVEL level;
    private List<RiskBrief> risks;
    /**
     * Starts as the shared default object, so a freshly built message reports true and writeTo
     * leaves field 5 out.
     */
    private Boolean isOfficial = DEFAULT_IS_OFFICIAL;

    public ScanResult()
    {
        
    }

    public ScanResult(ApkFileInfo fileInfo)
    {
        this.fileInfo = fileInfo;
    }

    // getters and setters

    // fileInfo

    public ApkFileInfo getFileInfo()
    {
        return fileInfo;
    }

    public void setFileInfo(ApkFileInfo fileInfo)
    {
        this.fileInfo = fileInfo;
    }

    // level

    public RISK_LEVEL getLevel()
    {
        // A missing level reads as RISK_LEVEL_SAFE; writeTo omits field 3 when level is null, so
        // such a message reads back with a null level and still reports SAFE here.
        return level == null ? RISK_LEVEL.RISK_LEVEL_SAFE: level;
    }

    public void setLevel(RISK_LEVEL level)
    {
        this.level = level;
    }

    // riskList

    public List<RiskBrief> getRisksList()
    {
        // Returns the live list, or null when no risk was ever set or read; mergeFrom appends to
        // this same list.
        return risks;
    }

    public void setRisksList(List<RiskBrief> risks)
    {
        this.risks = risks;
    }
    
    // isOfficial
    
    public Boolean getIsOfficial()
    {
        return isOfficial;
    }

    public void setIsOfficial(Boolean isOfficial)
    {
        this.isOfficial = isOfficial;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Reads a length-delimited protostuff graph from the stream and merges it into this
        // instance, using this object as the schema.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<ScanResult> cachedSchema()
    {
        return this;
    }

    // schema methods

    public ScanResult newMessage()
    {
        return new ScanResult();
    }

    public Class<ScanResult> typeClass()
    {
        return ScanResult.class;
    }

    public String messageName()
    {
        return ScanResult.class.getSimpleName();
    }

    public String messageFullName()
    {
        return ScanResult.class.getName();
    }

    public boolean isInitialized(ScanResult message)
    {
        // Only the file info counts as required, matching the one check in writeTo that throws.
        return message.fileInfo != null;
    }

    public void mergeFrom(Input input, ScanResult message) throws IOException
    {
        for (int number = input.readFieldNumber(this);; number = input
                .readFieldNumber(this))
        {
            switch (number)
            {
            // Field number 0 marks the end of the message, so the loop ends here rather than after
            // a counted number of fields.
            case 0:
                return;
            case 2:
                // Merges into an existing fileInfo instead of replacing it, so merging two inputs
                // combines both.
                message.fileInfo = input.mergeObject(message.fileInfo,
                        ApkFileInfo.getSchema());
                break;
            case 3:
                message.level = RISK_LEVEL.valueOf(input.readEnum());
                break;
            case 4:
                // Field 4 is repeated: each occurrence is one RiskBrief appended in stream order,
                // and the list is only created on the first one, so a message with no risks keeps
                // a null list.
                if (message.risks == null)
                    message.risks = new ArrayList<RiskBrief>();
                message.risks.add(input.<RiskBrief>mergeObject(null,
                        RiskBrief.getSchema()));
                break;
            
            case 5:
                message.isOfficial = input.readBool();
                break;

            default:
                // Numbers with no case here, such as 1 or 6, are passed to the input to handle.
                input.handleUnknownField(number, this);
            }
        }
    }


    public void writeTo(Output output, ScanResult message) throws IOException
    {
        // A missing file info aborts the write before anything is emitted.
        if (message.fileInfo == null)
            throw new UninitializedMessageException(message);
        output.writeObject(2, message.fileInfo, ApkFileInfo.getSchema(), false);

        if (message.level != null)
             output.writeEnum(3, message.level.number, false);

        if (message.risks != null)
        {
            for (RiskBrief risks : message.risks)
            {
                // Null entries are skipped, so a list of three with one null writes two field 4
                // entries and reads back as a list of two.
                if(risks != null)
                    output.writeObject(4, risks, RiskBrief.getSchema(), true);
            }
        }

        // The check compares references, so a flag still holding DEFAULT_IS_OFFICIAL is skipped,
        // while true held in any other Boolean object, including one produced by mergeFrom, is
        // written; false is always written.
        if(message.isOfficial != null && message.isOfficial != DEFAULT_IS_OFFICIAL)
            output.writeBool(5, message.isOfficial, false);
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 2: return "fileInfo";
            case 3: return "level";
            case 4: return "risks";
            case 5: return "isOfficial";
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // Unknown names map to 0, the same number mergeFrom treats as the end of the message.
        return number == null ? 0 : number.intValue();
    }

    

    /**
     * Filled once in the static block below; its names and numbers must agree with getFieldName
     * and with the cases in mergeFrom and writeTo.
     */
    private static final HashMap<String, Integer> __fieldMap = new HashMap<String, Integer>();
    static
    {
        __fieldMap.put("fileInfo", 2);
        __fieldMap.put("level", 3);
        __fieldMap.put("risks", 4);
        __fieldMap.put("isOfficial", 5);
    }

    /**
     * One risk found in the scan, carried as repeated field 4 of the outer message and encoded
     * with its own field numbers 1 to 3.
     */
    public static final class RiskBrief implements Externalizable, Message<RiskBrief>, Schema<RiskBrief>
    {
    
        public static Schema<RiskBrief> getSchema()
        {
            return DEFAULT_INSTANCE;
        }
    
        public static RiskBrief getDefaultInstance()
        {
            return DEFAULT_INSTANCE;
        }
    
        static final RiskBrief DEFAULT_INSTANCE = new RiskBrief();
    
        
        static final RISK_LEVEL DEFAULT_LEVEL = RISK_LEVEL.RISK_LEVEL_SAFE;

    
        private Long riskId;
        private RISK_LEVEL level;
        private String shortDesc;
   
        public RiskBrief()
        {
            
        }
    
        public RiskBrief(Long riskId, RISK_LEVEL level)
        {
            this.riskId = riskId;
            this.level = level;
        }
    
        // getters and setters
    
        // riskId
    
        public Long getRiskId()
        {
            return riskId;
        }
    
        public void setRiskId(Long riskId)
        {
            this.riskId = riskId;
        }
    
        // level
    
        public RISK_LEVEL getLevel()
        {
            // Unlike the outer getLevel, this returns null when no level was set.
            return level;
        }
    
        public void setLevel(RISK_LEVEL level)
        {
            this.level = level;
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
    
        public Schema<RiskBrief> cachedSchema()
        {
            return this;
        }
    
        // schema methods
    
        public RiskBrief newMessage()
        {
            return new RiskBrief();
        }
    
        public Class<RiskBrief> typeClass()
        {
            return RiskBrief.class;
        }
    
        public String messageName()
        {
            return RiskBrief.class.getSimpleName();
        }
    
        public String messageFullName()
        {
            return RiskBrief.class.getName();
        }
    
        public boolean isInitialized(RiskBrief message)
        {
            // Both the id and the level are required; the short description is optional.
            return message.riskId != null && message.level != null;
        }
    
        public void mergeFrom(Input input, RiskBrief message) throws IOException
        {
            for (int number = input.readFieldNumber(this);; number = input
                    .readFieldNumber(this))
            {
                switch (number)
                {
                case 0:
                    return;
                case 1:
                    // readInt64 returns a primitive that is boxed into the Long field.
                    message.riskId = input.readInt64();
                    break;
                case 2:
                    message.level = RISK_LEVEL.valueOf(input.readEnum());
                    break;
                    
                case 3:
                    message.shortDesc = input.readString();
                    break;
    
                default:
                    input.handleUnknownField(number, this);
                }
            }
        }
    
    
        public void writeTo(Output output, RiskBrief message) throws IOException
        {
            // The id and the level are each checked just before they are written, and either one
            // being null throws UninitializedMessageException.
            if (message.riskId == null)
                throw new UninitializedMessageException(message);
            output.writeInt64(1, message.riskId, false);
    
            if (message.level == null)
                throw new UninitializedMessageException(message);
            output.writeEnum(2, message.level.number, false);
            
            // shortDesc is left out when null, so it reads back as null.
            if (message.shortDesc != null)
                output.writeString(3, message.shortDesc, false);
           
        }
    
        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "riskId";
                case 2: return "level";
                case 3: return "shortDesc";
                
                default: return null;
            }
        }
    
        public int getFieldNumber(String name)
        {
            final Integer number = __fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }
    
        private static final HashMap<String, Integer> __fieldMap = new HashMap<String, Integer>();
        static
        {
            __fieldMap.put("riskId", 1);
            __fieldMap.put("level", 2);
            __fieldMap.put("shortDesc", 3);
            
        }
    }
}
