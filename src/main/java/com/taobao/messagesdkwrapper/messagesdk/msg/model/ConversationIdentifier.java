/*
 * Serves as a value key for a conversation: equals and hashCode both use only target, bizType and
 * entityType. Two identifiers built separately from the same three values therefore match as
 * HashMap or HashSet keys. createContext rides along but is left out of both methods, so
 * identifiers that differ only in it count as equal. Each of the three comparisons handles null.
 */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import android.text.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Identifies a conversation: the other side (target), the business type and the entity type
 * ("U" single chat, "G" group ...). createContext carries parameters for creating the conversation
 * when it does not exist yet.
 */
public class ConversationIdentifier implements Serializable {

    private static final long serialVersionUID = 1L;

    private Target target;
    private String bizType;
    private String entityType;
    /**
     * Excluded from equality, so changing it never moves an identifier to another hash bucket.
     */
    private Map<String, Object> createContext = new HashMap<>();

    public ConversationIdentifier() {
    }

    public ConversationIdentifier(Target target, String bizType, String entityType) {
        this.target = target;
        this.bizType = bizType;
        this.entityType = entityType;
    }

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public Map<String, Object> getCreateContext() {
        return createContext;
    }

    public void setCreateContext(Map<String, Object> createContext) {
        this.createContext = createContext;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ConversationIdentifier)) {
            return false;
        }
        ConversationIdentifier other = (ConversationIdentifier) o;
        // TextUtils.equals treats two nulls as equal and null against non-null as unequal, which
        // matches the null handling written out here for target.
        return (target == null ? other.target == null : target.equals(other.target))
                && TextUtils.equals(bizType, other.bizType)
                && TextUtils.equals(entityType, other.entityType);
    }

    @Override
    public int hashCode() {
        // Folds the three values with a factor of 31. For example, target null, bizType "x" and
        // entityType "U" give 0, then 31*0+120=120, then 31*120+85=3805. Changing any of the three
        // fields while the object sits in a hash map makes it unfindable there.
        int result = target == null ? 0 : target.hashCode();
        result = 31 * result + (bizType == null ? 0 : bizType.hashCode());
        return 31 * result + (entityType == null ? 0 : entityType.hashCode());
    }

    @Override
    public String toString() {
        return "ConversationIdentifier{target=" + target + ", bizType='" + bizType + "', entityType='" + entityType
                + "', createContext=" + createContext + '}';
    }
}
