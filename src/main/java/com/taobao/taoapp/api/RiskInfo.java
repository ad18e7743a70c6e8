/*
 * Describes one risk entry with three required fields (id, level, readable name) and two optional
 * text fields, and the class is also its own protostuff schema. mergeFrom routes field numbers 1
 * to 5 to setters until the input reports 0, and level arrives as an enum number converted through
 * RISK_LEVEL.valueOf. writeTo throws UninitializedMessageException if a required field is null,
 * and isInitialized applies the same three checks. The Java serialization hooks reuse this schema
 * with length-delimited encoding, and a static map turns names into field numbers.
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

/**
 * 风险信息
 */
public final class RiskInfo implements Externalizable, Message<RiskInfo>, Schema<RiskInfo> {



    public static Schema<RiskInfo> getSchema() {
        return DEFAULT_INSTANCE;
    }

    public static RiskInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance returned by both static getters. It is built with the no-argument
     * constructor, so its required fields are null and writeTo would reject it.
     */
    static final RiskInfo DEFAULT_INSTANCE = new RiskInfo();

    static final RISK_LEVEL DEFAULT_LEVEL = RISK_LEVEL.RISK_LEVEL_UNDEFINED;

    private Long id;
    private RISK_LEVEL level;
    private String nameReadable;
    private String fullName;
    private String description;

    public RiskInfo() {

    }

    /**
     * Sets exactly the three required fields, so an instance built this way passes isInitialized
     * as long as none of the arguments is null.
     */
    public RiskInfo(Long id,RISK_LEVEL level,String nameReadable) {
        this.id = id;
        this.level = level;
        this.nameReadable = nameReadable;
    }

    //getter & setter

    /**
     * 风险编号
     * <code>required int64 id = 1;</code>
     */
    public Long getId() {
        return id;
    }

    /**
     * 风险编号
     * <code>required int64 id = 1;</code>
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * 风险等级
     * <code>required RISK_LEVEL level = 2;</code>
     */
    public RISK_LEVEL getLevel() {
        return level;
    }

    /**
     * 风险等级
     * <code>required RISK_LEVEL level = 2;</code>
     */
    public void setLevel(RISK_LEVEL level) {
        this.level = level;
    }

    /**
     * 可读的名称
     * <code>required string nameReadable = 3;</code>
     */
    public String getNameReadable() {
        return nameReadable;
    }

    /**
     * 可读的名称
     * <code>required string nameReadable = 3;</code>
     */
    public void setNameReadable(String nameReadable) {
        this.nameReadable = nameReadable;
    }

    /**
     * 风险全名
     * <code>optional string fullName = 4;</code>
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * 风险全名
     * <code>optional string fullName = 4;</code>
     */
    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * 风险说明
     * <code>optional string description = 5;</code>
     */
    public String getDescription() {
        return description;
    }

    /**
     * 风险说明
     * <code>optional string description = 5;</code>
     */
    public void setDescription(String description) {
        this.description = description;
    }

    //ser & des

    @Override
    public void readExternal(ObjectInput objectInput) throws IOException {
        GraphIOUtil.mergeDelimitedFrom(objectInput, this, this);
    }

    @Override
    public void writeExternal(ObjectOutput objectOutput) throws IOException {
        GraphIOUtil.writeDelimitedTo(objectOutput, this, this);
    }

    //schema methods
    @Override
    public Schema<RiskInfo> cachedSchema() {
        return this;
    }

    @Override
    public RiskInfo newMessage() {
        return new RiskInfo();
    }

    @Override
    public Class<RiskInfo> typeClass() {
        return RiskInfo.class;
    }

    @Override
    public String messageName() {
        return RiskInfo.class.getSimpleName();
    }

    @Override
    public String messageFullName() {
        return RiskInfo.class.getName();
    }

    @Override
    public boolean isInitialized(RiskInfo message) {
        // Mirrors the null checks in writeTo; fullName and description may be null.
        return message.id != null
                && message.level != null
                && message.nameReadable != null;
    }

    @Override
    public void mergeFrom(Input input, RiskInfo message) throws IOException {
        for (int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) {
            switch (number) {
                case 0:
                    return;
                case 1:
                    message.setId(input.readInt64());
                    break;
                case 2:
                    // The wire carries the enum's number, which RISK_LEVEL.valueOf turns back into
                    // a constant; writeTo writes the matching number field.
                    message.setLevel(RISK_LEVEL.valueOf(input.readEnum()));
                    break;
                case 3:
                    message.setNameReadable(input.readString());
                    break;
                case 4:
                    message.setFullName(input.readString());
                    break;
                case 5:
                    message.setDescription(input.readString());
                    break;
                default:
                    // Numbers outside 1 to 5 are skipped by the input rather than failing the
                    // read.
                    input.handleUnknownField(number, this);
            }
        }
    }

    @Override
    public void writeTo(Output output, RiskInfo message) throws IOException {
        // Required fields are checked in field order, and each is written right after its check.
        // So a null level with a set id throws after field 1 has already been written to the
        // output.
        if (message.getId() == null)
            throw new UninitializedMessageException(message);
        output.writeInt64(1, message.getId(), false);

        if (message.getLevel() == null)
            throw new UninitializedMessageException(message);
        // Writes the constant's number field, not its ordinal or name, so reading depends on
        // valueOf mapping that same number.
        output.writeEnum(2, message.getLevel().number, false);

        if (message.getNameReadable() == null)
            throw new UninitializedMessageException(message);
        output.writeString(3, message.getNameReadable(), false);

        // The optional text fields are written only when non-null, so a missing description adds
        // nothing to the output.
        if (message.getFullName() != null) {
            output.writeString(4, message.getFullName(), false);
        }

        if (message.getDescription() != null) {
            output.writeString(5, message.getDescription(), false);
        }
    }

    @Override
    public String getFieldName(int number) {
        // Reverse of __fieldMap; any number other than 1 to 5 gives null.
        switch (number) {
            case 1:
                return "id";
            case 2:
                return "level";
            case 3:
                return "nameReadable";
            case 4:
                return "fullName";
            case 5:
                return "description";
            default:
                return null;
        }
    }

    @Override
    public int getFieldNumber(String name) {
        // Unknown names give 0, which no field uses.
        final Integer _f = __fieldMap.get(name);
        return _f == null ? 0 : _f.intValue();
    }


    /**
     * Filled once in the static block and only read afterwards; its entries must match
     * getFieldName and the case labels in mergeFrom.
     */
    private static final java.util.HashMap<String, Integer> __fieldMap = new java.util.HashMap<String, Integer>();

    static {
        __fieldMap.put("id", 1);
        __fieldMap.put("level", 2);
        __fieldMap.put("nameReadable", 3);
        __fieldMap.put("fullName", 4);
        __fieldMap.put("description", 5);
    }
}
