/*
 * Builds and holds the chain used to list all conversations. configChain registers a builder under
 * CONVERSATION_LIST_ALL that lists conversations of the supported types, applies config data for
 * the account and finally fixes up view maps. getNodeBuilder returns null for any other key, or
 * before configChain has run.
 */
package com.taobao.message.datasdk.facade.inter.impl.all;

import com.taobao.message.account.IAccount;
import com.taobao.message.kit.chain.AbstractChainExecutor;
import com.taobao.message.kit.chain.NodeBuilder;
import com.taobao.message.kit.tools.support.IdentifierSupport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AmpChainExecutor extends AbstractChainExecutor {
    public static final int CONVERSATION_LIST_ALL = 201;
    private Map<Integer, NodeBuilder> nodeBuilderMap = new HashMap<>();

    private List<String> mSupportTypeList;

    public AmpChainExecutor(IdentifierSupport identifierSupport, List<String> supportTypeList) {
        super(identifierSupport);
        mSupportTypeList = supportTypeList;
    }

    @Override
    public NodeBuilder getNodeBuilder(int i) {
        return nodeBuilderMap.get(i);
    }

    /**
     * Calling this again replaces the earlier builder; the account's user id is passed as a
     * string, together with its long nick.
     */
    public void configChain(IAccount account) {
        NodeBuilder nodeBuilder = new NodeBuilder();
        nodeBuilder.nextNode(new ListAllAmpConversationNode(identifierSupport, mSupportTypeList))
                .nextNode(new ConversationConfigDataNode(identifierSupport, "" + account.getUserId(), account.getLongNick()))
                .nextNode(new AllConversationViewMapConfigNode(identifierSupport, mSupportTypeList));
        nodeBuilderMap.put(CONVERSATION_LIST_ALL, nodeBuilder);

    }


}
