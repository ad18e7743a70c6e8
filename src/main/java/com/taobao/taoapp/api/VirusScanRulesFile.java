/*
 * Holds three required scalars (publishedAt, version, baseVersion) and two optional repeated lists
 * of nested RiskInfo and CharacterRule messages, serialized with protostuff with the class acting
 * as its own schema. writeTo refuses to encode a message that lacks any required scalar, and
 * isInitialized applies the same three-field test. The nested lists use numbers 20 and 21 rather
 * than continuing from 3, and mergeFrom, writeTo, getFieldName and __fieldMap must all agree on
 * those numbers. readExternal and writeExternal reuse the schema via GraphIOUtil.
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
import java.util.List;

public final class VirusScanRulesFile implements Externalizable,
        Message<VirusScanRulesFile>, Schema<VirusScanRulesFile> {
    public static Schema<VirusScanRulesFile> getSchema() {
        return DEFAULT_INSTANCE;
    }

    public static VirusScanRulesFile getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Built before __fieldMap is filled and shared by getSchema and getDefaultInstance; its
     * required fields stay null, so writeTo would reject it as a message.
     */
    static final VirusScanRulesFile DEFAULT_INSTANCE = new VirusScanRulesFile();

    private Long publishedAt;
    private Integer version;
    private Integer baseVersion;
    /**
     * Repeated fields 20 and 21, which stay null until the first element is read or a list is set.
     */
    private List<RiskInfo> riskInfos;
    private List<CharacterRule> characterRules;

    public VirusScanRulesFile() {

    }

    /**
     * Sets only the three required fields, which is enough for writeTo to accept the message; both
     * lists stay null and encode as nothing.
     */
    public VirusScanRulesFile(Long publishedAt, Integer version,
            Integer baseVersion) {
        this.publishedAt = publishedAt;
        this.version = version;
        this.baseVersion = baseVersion;
    }

    // getters and setters

    // publishedAt

    public Long getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(Long publishedAt) {
        this.publishedAt = publishedAt;
    }

    // version

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    // baseVersion

    public Integer getBaseVersion() {
        return baseVersion;
    }

    public void setBaseVersion(Integer baseVersion) {
        this.baseVersion = baseVersion;
    }

    // riskInfos

    public List<RiskInfo> getRiskInfosList() {
        return riskInfos;
    }

    public void setRiskInfosList(List<RiskInfo> riskInfos) {
        this.riskInfos = riskInfos;
    }

    // characterRules

    public List<CharacterRule> getCharacterRulesList() {
        return characterRules;
    }

    public void setCharacterRulesList(List<CharacterRule> characterRules) {
        this.characterRules = characterRules;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException {
        // Merges a length-prefixed protostuff graph from the stream into this object, with this as
        // the schema.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<VirusScanRulesFile> cachedSchema() {
        return this;
    }

    // schema methods

    public VirusScanRulesFile newMessage() {
        return new VirusScanRulesFile();
    }

    public Class<VirusScanRulesFile> typeClass() {
        return VirusScanRulesFile.class;
    }

    public String messageName() {
        return VirusScanRulesFile.class.getSimpleName();
    }

    public String messageFullName() {
        return VirusScanRulesFile.class.getName();
    }

    public boolean isInitialized(VirusScanRulesFile message) {
        // Complete only when all three scalars are set; for example, a message with publishedAt
        // and version but no baseVersion fails. The lists are not checked.
        return message.publishedAt != null && message.version != null
                && message.baseVersion != null;
    }

    public void mergeFrom(Input input, VirusScanRulesFile message)
            throws IOException {
        // Reads until readFieldNumber returns 0; numbers 4 to 19 are unassigned and, like any
        // other unknown number, go to handleUnknownField.
        for (int number = input.readFieldNumber(this);; number = input
                .readFieldNumber(this)) {
            switch (number) {
            case 0:
                return;
            case 1:
                message.publishedAt = input.readInt64();
                break;
            case 2:
                message.version = input.readInt32();
                break;
            case 3:
                message.baseVersion = input.readInt32();
                break;
            case 20:
                // Each field-20 or field-21 entry is one nested message that mergeObject builds
                // fresh from its schema and appends, so three field-20 entries give a
                // three-element riskInfos list in input order.
                if (message.riskInfos == null)
                    message.riskInfos = new ArrayList<RiskInfo>();
                message.riskInfos.add(input.mergeObject(null,
                        RiskInfo.getSchema()));
                break;
            case 21:
                if (message.characterRules == null)
                    message.characterRules = new ArrayList<CharacterRule>();
                message.characterRules.add(input.mergeObject(null,
                        CharacterRule.getSchema()));
                break;
            default:
                input.handleUnknownField(number, this);
            }
        }
    }

    public void writeTo(Output output, VirusScanRulesFile message)
            throws IOException {
        // Each required field is checked just before it is written, so a missing version throws
        // only after field 1 has already gone to the output.
        if (message.publishedAt == null)
            throw new UninitializedMessageException(message);
        output.writeInt64(1, message.publishedAt, false);

        if (message.version == null)
            throw new UninitializedMessageException(message);
        output.writeInt32(2, message.version, false);

        if (message.baseVersion == null)
            throw new UninitializedMessageException(message);
        output.writeInt32(3, message.baseVersion, false);

        if (message.riskInfos != null) {
            for (RiskInfo riskInfos : message.riskInfos) {
                // Null elements are skipped, and the true flag marks a repeated field.
                if (riskInfos != null)
                    output.writeObject(20, riskInfos, RiskInfo.getSchema(), true);
            }
        }

        if (message.characterRules != null) {
            for (CharacterRule characterRules : message.characterRules) {
                if (characterRules != null)
                    output.writeObject(21, characterRules,
                            CharacterRule.getSchema(), true);
            }
        }
    }

    public String getFieldName(int number) {
        switch (number) {
        case 1:
            return "publishedAt";
        case 2:
            return "version";
        case 3:
            return "baseVersion";
        case 20:
            return "riskInfos";
        case 21:
            return "characterRules";
        default:
            return null;
        }
    }

    public int getFieldNumber(String name) {
        final Integer number = __fieldMap.get(name);
        // Unknown names give 0, which no field uses and which mergeFrom treats as the end of the
        // message.
        return number == null ? 0 : number.intValue();
    }

    private static final java.util.HashMap<String, Integer> __fieldMap = new java.util.HashMap<String, Integer>();
    static {
        __fieldMap.put("publishedAt", 1);
        __fieldMap.put("version", 2);
        __fieldMap.put("baseVersion", 3);
        __fieldMap.put("riskInfos", 20);
        __fieldMap.put("characterRules", 21);
    }

}
