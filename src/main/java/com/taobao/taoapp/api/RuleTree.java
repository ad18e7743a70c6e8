/*
 * Holds a rule-tree node that joins one or two SinglePattern children under a PATTERN_RELATION,
 * and the class is also its own protostuff schema. relation and rule1 are required: writeTo throws
 * UninitializedMessageException when either is null, and isInitialized checks the same pair, while
 * rule2 is optional. mergeFrom reads field 1 as an enum number and fields 2 and 3 as nested
 * messages through SinglePattern's schema, stopping at field number 0. The Java serialization
 * hooks reuse this schema with length-delimited encoding.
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
 * 策略树
 */
public final class RuleTree implements Externalizable, Message<RuleTree>, Schema<RuleTree> {



    public static Schema<RuleTree> getSchema() {
        return DEFAULT_INSTANCE;
    }

    public static RuleTree getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance returned by both static getters; its required fields are null, so writeTo
     * would reject it.
     */
    static final RuleTree DEFAULT_INSTANCE = new RuleTree();

    static final PATTERN_RELATION DEFAULT_RELATION = PATTERN_RELATION.PATTERN_RELATION_AND;

    private PATTERN_RELATION relation;
    private SinglePattern rule1;
    private SinglePattern rule2;

    public RuleTree() {

    }

    /**
     * Fills both required fields and leaves rule2 null; with non-null arguments the instance
     * passes isInitialized.
     */
    public RuleTree(PATTERN_RELATION relation,SinglePattern rule1) {
        this.relation = relation;
        this.rule1 = rule1;
    }

    //getter & setter

    /**
     * 子节点关系
     * <code>required PATTERN_RELATION relation = 1;</code>
     */
    public PATTERN_RELATION getRelation() {
        return relation;
    }

    /**
     * 子节点关系
     * <code>required PATTERN_RELATION relation = 1;</code>
     */
    public void setRelation(PATTERN_RELATION relation) {
        this.relation = relation;
    }

    /**
     * 子节点1
     * <code>required SinglePattern rule1 = 2;</code>
     */
    public SinglePattern getRule1() {
        return rule1;
    }

    /**
     * 子节点1
     * <code>required SinglePattern rule1 = 2;</code>
     */
    public void setRule1(SinglePattern rule1) {
        this.rule1 = rule1;
    }

    /**
     * 子节点2
     * <code>optional SinglePattern rule2 = 3;</code>
     */
    public SinglePattern getRule2() {
        return rule2;
    }

    /**
     * 子节点2
     * <code>optional SinglePattern rule2 = 3;</code>
     */
    public void setRule2(SinglePattern rule2) {
        this.rule2 = rule2;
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
    public Schema<RuleTree> cachedSchema() {
        return this;
    }

    @Override
    public RuleTree newMessage() {
        return new RuleTree();
    }

    @Override
    public Class<RuleTree> typeClass() {
        return RuleTree.class;
    }

    @Override
    public String messageName() {
        return RuleTree.class.getSimpleName();
    }

    @Override
    public String messageFullName() {
        return RuleTree.class.getName();
    }

    @Override
    public boolean isInitialized(RuleTree message) {
        // rule2 may be null; only the relation and the first child are required.
        return message.relation != null
                && message.rule1 != null;
    }

    @Override
    public void mergeFrom(Input input, RuleTree message) throws IOException {
        for (int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) {
            switch (number) {
                case 0:
                    return;
                case 1:
                    // The enum travels as its number and is mapped back through
                    // PATTERN_RELATION.valueOf, matching the number written in writeTo.
                    message.setRelation(PATTERN_RELATION.valueOf(input.readEnum()));
                    break;
                case 2:
                    // Each child is merged into any existing SinglePattern, so a repeated field 2
                    // combines with the earlier child instead of replacing it; with no child yet
                    // the library starts from a new one.
                    message.setRule1(input.mergeObject(message.getRule1(), SinglePattern.getSchema()));
                    break;
                case 3:
                    message.setRule2(input.mergeObject(message.getRule2(), SinglePattern.getSchema()));
                    break;
                default:
                    // Unknown field numbers are skipped by the input rather than failing the read.
                    input.handleUnknownField(number, this);
            }
        }
    }

    @Override
    public void writeTo(Output output, RuleTree message) throws IOException {
        // Checks run in field order with each write right after its check, so a null rule1 throws
        // only after the relation has already gone to the output.
        if (message.getRelation() == null)
            throw new UninitializedMessageException(message);
        output.writeEnum(1, message.getRelation().number, false);

        if (message.getRule1() == null)
            throw new UninitializedMessageException(message);
        output.writeObject(2, message.getRule1(), SinglePattern.getSchema(), false);


        // The optional second child is written only when present, through the same schema
        // mergeFrom uses for field 3.
        if (message.getRule2() != null) {
            output.writeObject(3, message.getRule2(), SinglePattern.getSchema(), false);
        }
    }

    @Override
    public String getFieldName(int number) {
        // Reverse of __fieldMap; numbers other than 1 to 3 give null.
        switch (number) {
            case 1:
                return "relation";
            case 2:
                return "rule1";
            case 3:
                return "rule2";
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


    private static final java.util.HashMap<String, Integer> __fieldMap = new java.util.HashMap<String, Integer>();

    static {
        __fieldMap.put("relation", 1);
        __fieldMap.put("rule1", 2);
        __fieldMap.put("rule2", 3);
    }
}
