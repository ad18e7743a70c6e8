/*
 * Carries the arguments of a list-all-conversations request, namely a fetch strategy, a where
 * condition and extra info, as the input to ListAllAmpConversationNode. That node's handle
 * receives it but reads none of its fields.
 */
package com.taobao.message.datasdk.facade.inter.impl.all;

import com.taobao.message.kit.tools.condition.Condition;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;

import java.util.Map;

public class ListAllConversationData {
    private FetchStrategy fetchStrategy;
    private Condition whereCondition;
    /**
     * Stored as the given reference, so later changes the caller makes to the map show through the
     * getter.
     */
    private Map<String, Object> extInfo;

    public ListAllConversationData(FetchStrategy fetchStrategy, Condition whereCondition, Map<String, Object> extInfo) {
        this.fetchStrategy = fetchStrategy;
        this.whereCondition = whereCondition;
        this.extInfo = extInfo;
    }

    public FetchStrategy getFetchStrategy() {
        return fetchStrategy;
    }

    public void setFetchStrategy(FetchStrategy fetchStrategy) {
        this.fetchStrategy = fetchStrategy;
    }

    public Condition getWhereCondition() {
        return whereCondition;
    }

    public void setWhereCondition(Condition whereCondition) {
        this.whereCondition = whereCondition;
    }

    public Map<String, Object> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(Map<String, Object> extInfo) {
        this.extInfo = extInfo;
    }

    @Override
    public String toString() {
        // Includes all three fields for logging.
        return "ListAllConversationData{" +
                "fetchStrategy=" + fetchStrategy +
                ", whereCondition=" + whereCondition +
                ", extInfo=" + extInfo +
                '}';
    }
}
