/*
 * Pairs a risk id with a RuleTree and serializes the pair with protostuff; the class doubles as
 * its own Schema. Both fields are required. isInitialized is true only when both are non-null, and
 * writeTo throws UninitializedMessageException when either is missing. mergeFrom reads field 1 as
 * a signed 64-bit id and merges field 2 into any RuleTree already on the message. readExternal and
 * writeExternal reuse this schema through GraphIOUtil.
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

public final class CharacterRule
implements Externalizable, Message<CharacterRule>, Schema<CharacterRule>
{

    public static Schema<CharacterRule> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static CharacterRule getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final CharacterRule DEFAULT_INSTANCE = new CharacterRule();
    

    private Long riskId;
    private RuleTree ruleTree;
    
    public CharacterRule()
    {
        
    }
    
    /**
     * Sets both required fields at once, so the result passes isInitialized whenever neither
     * argument is null.
     */
    public CharacterRule(
        Long riskId,
        RuleTree ruleTree
    )
    {
        this.riskId = riskId;
        this.ruleTree = ruleTree;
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

    // ruleTree

    public RuleTree getRuleTree()
    {
        return ruleTree;
    }

    public void setRuleTree(RuleTree ruleTree)
    {
        this.ruleTree = ruleTree;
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

    public Schema<CharacterRule> cachedSchema()
    {
        return this;
    }

    // schema methods

    public CharacterRule newMessage()
    {
        return new CharacterRule();
    }

    public Class<CharacterRule> typeClass()
    {
        return CharacterRule.class;
    }

    public String messageName()
    {
        return CharacterRule.class.getSimpleName();
    }

    public String messageFullName()
    {
        return CharacterRule.class.getName();
    }

    public boolean isInitialized(CharacterRule message)
    {
        // Both fields must be present; a message with only riskId set returns false.
        return message.riskId != null && message.ruleTree != null;
    }

    public void mergeFrom(Input input, CharacterRule message) throws IOException
    {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    message.riskId = input.readInt64();
                    break;
                case 2:
                    // Passing the current ruleTree merges incoming data into it rather than
                    // replacing it. While ruleTree is still null, mergeObject builds a new one
                    // from RuleTree's schema.
                    message.ruleTree = input.mergeObject(message.ruleTree, RuleTree.getSchema());
                    break;
                default:
                    // Numbers other than 1 and 2 go to handleUnknownField and are not stored.
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, CharacterRule message) throws IOException
    {
        // The checks run in field order. A missing riskId throws before anything is written, but a
        // missing ruleTree throws after field 1 has already gone to the output.
        if(message.riskId == null)
            throw new UninitializedMessageException(message);
        output.writeInt64(1, message.riskId, false);

        if(message.ruleTree == null)
            throw new UninitializedMessageException(message);
        output.writeObject(2, message.ruleTree, RuleTree.getSchema(), false);
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "riskId";
            case 2: return "ruleTree";
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // Unknown names give 0, the end-of-input marker in mergeFrom.
        return number == null ? 0 : number.intValue();
    }
    

    private static final HashMap<String,Integer> __fieldMap = new HashMap<String,Integer>();
    static
    {
        __fieldMap.put("riskId", 1);
        __fieldMap.put("ruleTree", 2);
    }
    
}
