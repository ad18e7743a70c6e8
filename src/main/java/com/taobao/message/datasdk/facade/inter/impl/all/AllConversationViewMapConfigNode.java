/*
 * Splits an incoming conversation list into conversations whose view map can be used and those
 * that lack one or carry a stale one, grouping the latter by supported channel type. The caller's
 * subscriber first receives the full list. Each non-empty group is then recomposed on a background
 * scheduler through a ConversationViewMapConfigNode, and every batch it emits is forwarded to the
 * subscriber and collected. A shared AtomicInteger counts finished groups; once it reaches
 * mergeTypeCount, the subscriber is completed and the collected conversations are deduplicated,
 * converted and stored through the view map service.
 */
package com.taobao.message.datasdk.facade.inter.impl.all;

import com.taobao.message.datasdk.facade.inter.IConversationViewMapServiceFacde;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.AbstractConversationViewMapConfigNode;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.ConversationViewMapConfigNode;
import com.taobao.message.datasdk.facade.model.ConversationViewMap;
import com.taobao.message.kit.chain.AbstractChainExecutor;
import com.taobao.message.kit.chain.core.Subscriber;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.tools.support.IdentifierSupport;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class AllConversationViewMapConfigNode extends AbstractConversationViewMapConfigNode<List<Conversation>, List<Conversation>> {

    /**
     * Held while a recomposed batch is appended and forwarded, so batches from groups running at
     * the same time reach the subscriber one at a time.
     */
    public Object mLock = new Object();//guards merging of view map results

    private List<String> mSupportTypeList;
    /**
     * Number of channel-type groups that have conversations to recompose in the current handle
     * call; doOnCompleted compares the finished-group count against it.
     */
    private int mergeTypeCount;

    public AllConversationViewMapConfigNode(IdentifierSupport identifierSupport, List<String> supportTypeList) {
        super(identifierSupport);
        this.mSupportTypeList = supportTypeList;
    }

    private IConversationViewMapServiceFacde conversationViewMapService;

    @Override
    public void handle(final List<Conversation> conversationList, final Map<String, Object> localData, final Subscriber<? super List<Conversation>> subscriber) {
        // The service is looked up on the first handle call and kept; if the container has none it
        // stays null, and the final store step is skipped.
        if (conversationViewMapService == null) {
            conversationViewMapService = GlobalContainer.getInstance().get(IConversationViewMapServiceFacde.class, identifierSupport.getIdentifier(), "");
        }

        // Empty input completes at once, and null is replaced by an empty list so the subscriber
        // never receives null.
        if (conversationList == null || 0 == conversationList.size()) {
            subscriber.onNext(conversationList == null ? new ArrayList<Conversation>() : conversationList);
            subscriber.onCompleted();
            return;
        }



        // dealConversation fills this with every conversation that already has a view map, stale
        // or not.
        final List<Conversation> viewMapUpdateList = new ArrayList<>();
        Map<String, List<Conversation>> leakViewmapConversationMap =
                dealConversation(conversationList, viewMapUpdateList);

        mergeTypeCount = 0;
        // Only groups with entries are counted; for example, supported types A and B holding 2 and
        // 0 conversations give mergeTypeCount 1.
        for (Map.Entry<String, List<Conversation>> entry : leakViewmapConversationMap.entrySet()) {
            if (entry.getValue().size() > 0) {
                MessageLog.e("conversationViewMapUpdate", "-- leakViewmapConversationMap " + entry.getKey());
                mergeTypeCount++;
            }
        }

        // Nothing needs recomposing when every conversation already had a view map and no group
        // was filled, so that list is emitted once and completed.
        if (conversationList == null ||
                (conversationList.size() == viewMapUpdateList.size() && 0 == mergeTypeCount)) {
            //不需要合并
            subscriber.onNext(viewMapUpdateList);
            subscriber.onCompleted();

        } else {
            if (conversationList != null &&
                    conversationList.size() > 0) {
                // Recomposed batches arrive later as further onNext calls on the same subscriber.
                subscriber.onNext(conversationList);//第一次ui直接展示
            }

            // This happens when some conversations lack a view map but were filtered out or have
            // an unsupported channel type, so no group has work.
            if (0 == mergeTypeCount) {
                subscriber.onCompleted();
                return;
            }

            // Errors and completions both advance this count, so a failing group does not keep the
            // whole list from completing.
            final AtomicInteger mAtomicInteger = new AtomicInteger(0);
            final List<Conversation> mergeConversationList = Collections.synchronizedList(new ArrayList<Conversation>());

            Subscriber<List<Conversation>> merageSubscriber = new Subscriber<List<Conversation>>() {

                @Override
                public void onCompleted() {
                    // The post-increment value is passed on; with 3 groups, only the third finish
                    // reaches mergeTypeCount and triggers the final step.
                    int temp = mAtomicInteger.addAndGet(1);
                    doOnCompleted(temp, subscriber, mergeConversationList);
                }

                @Override
                public void onError(Throwable t) {
                    int temp = mAtomicInteger.addAndGet(1);
                    MessageLog.e("conversationViewMapUpdate", "merageSubscriber is error " + t);
                    doOnCompleted(temp, subscriber, mergeConversationList);
                }

                @Override
                public void onNext(List<Conversation> conversations) {
                    // Null or empty batches are dropped, so neither the merge list nor the
                    // subscriber sees them.
                    synchronized (mLock) {
                        if (conversations != null && conversations.size() > 0) {
                            mergeConversationList.addAll(conversations);
                            subscriber.onNext(conversations);
                        }
                    }
                }
            };

            // Each group is scheduled on its own, so groups may run and finish in any order.
            for (Map.Entry<String, List<Conversation>> entry : leakViewmapConversationMap.entrySet()) {
                if (entry.getValue().size() > 0) {
                    dealConversationLeakViewMap(entry.getValue(), merageSubscriber, entry.getKey());
                }
            }
        }
    }


    /**
     * Does nothing until temp reaches mergeTypeCount.
     */
    public void doOnCompleted(int temp, Subscriber<? super List<Conversation>> subscriber, List<Conversation> mergeConversationList) {
        if (temp >= mergeTypeCount) {
            MessageLog.e("conversationViewMapUpdate", " list all complete ");
            // The subscriber is completed before the view maps are stored, so storing does not
            // hold up the caller.
            subscriber.onCompleted();

            //添加injection map
            if (conversationViewMapService != null) {
                List<ConversationViewMap> conversationViewMapList = convertConversationViewMapList(mergeConversationList);
                conversationViewMapService.addConversationViewMap(conversationViewMapList);
            }
        }
    }


    /**
     * Returns one list per supported type, possibly empty, holding the conversations to recompose.
     * Every conversation with a view map also goes into viewMapUpdateList, including stale ones
     * that are placed in a group as well. Returns null when no supported types were given.
     */
    private Map<String, List<Conversation>> dealConversation(List<Conversation> dataSource, List<Conversation> viewMapUpdateList) {
        if (mSupportTypeList == null) {
            return null;
        }

        Map<String, List<Conversation>> tempMap = new HashMap<String, List<Conversation>>();
        for (int i = 0; i < mSupportTypeList.size(); i++) {
            tempMap.put(mSupportTypeList.get(i), new ArrayList<Conversation>());
        }

        for (Conversation conversation : dataSource) {
            if (conversation == null) {
                continue;
            }

            // A conversation without a view map is grouped only if its channel type is supported
            // and ViewMapConfigUtil.isFilterConversationV2 does not reject it; otherwise it
            // appears only in the first full emission.
            if (conversation.getViewMap() == null || conversation.getViewMap().size() == 0) {
                List<Conversation> tempList = tempMap.get(conversation.getChannelType());
                if (tempList != null && !ViewMapConfigUtil.isFilterConversationV2(conversation)) {
                    tempList.add(conversation);
                }
            } else {
                Map<String, Object> viewMapInfo = conversation.getViewMap();

                if (ViewMapConfigUtil.checkViewMapVersionV2(ValueUtil.getString(viewMapInfo, "lastViewMapMessageId"),
                        ValueUtil.getLong(viewMapInfo, "lastViewMapMessageTime"), conversation)) {
                    // Stale view map: the last message info is removed and the conversation is
                    // bucketed by its channel type so it can be recomposed.
                    ViewMapConfigUtil.removeViewMapLastMessageInfoV2(conversation);
                    //圈子版本不一致

                    List<Conversation> tempList = tempMap.get(conversation.getChannelType());
                    if (tempList != null) {
                        tempList.add(conversation);
                    }
                    if (Env.isDebug()) {
                        MessageLog.e(ViewMapConfigUtil.TAG, "--need  compose " + conversation.getConversationCode() + "--"
                                + conversation.getConversationContent().getConversationName() + " "
                                + conversation.getConversationContent().getUnReadNumber());
                    }
                }
                // This is added whether or not the view map was stale, so a stale conversation is
                // counted both here and in its group.
                viewMapUpdateList.add(conversation);
            }
        }

        return tempMap;
    }




    /**
     * Builds an identifier that reports the shared identifier together with the group's channel
     * type. It then hands the group to a new ConversationViewMapConfigNode, whose output goes
     * straight to the merge subscriber.
     */
    private void dealConversationLeakViewMap(final List<Conversation> dataSource
            , final Subscriber<? super List<Conversation>> subscriber,
                                             final String type) {
        new AbstractChainExecutor.ChainScheduler().run(new BaseRunnable() {
            @Override
            public void execute() {
                IdentifierSupport support = new IdentifierSupport() {
                    @Override
                    public String getIdentifier() {
                        return identifierSupport.getIdentifier();
                    }

                    @Override
                    public String getType() {
                        return type;
                    }
                };

                ConversationViewMapConfigNode conversationViewMapConfigNode =
                        new ConversationViewMapConfigNode(support, false);

                // Each run gets its own local data with needComposeData set, separate from the
                // localData passed to handle.
                Map<String, Object>  localData = new HashMap<>();
                localData.put("needComposeData", Boolean.TRUE);

                conversationViewMapConfigNode.handle(dataSource, localData, subscriber);
            }
        });
    }


    /**
     * Deduplicates by conversation code, keeping the first occurrence and skipping null or
     * codeless conversations, then converts each one and drops conversions that return null. For
     * example, batches [x, y] and [x] yield two view maps.
     */
    private List<ConversationViewMap> convertConversationViewMapList(List<Conversation> dataSource) {
        Set<String> tempSet = new HashSet<>();//去重用
        List<Conversation> tempConversation = new ArrayList<>();
        for (Conversation conversation : dataSource) {
            if (conversation != null && !TextUtils.isEmpty(conversation.getConversationCode())) {
                if (tempSet.add(conversation.getConversationCode())) {
                    tempConversation.add(conversation);
                }
            }
        }

        List<ConversationViewMap> ret = new ArrayList<ConversationViewMap>();

        for (Conversation conversation : tempConversation) {
            ConversationViewMap conversationViewMap = ViewMapConfigUtil.convertConversationViewMapV2(conversation);
            if (conversationViewMap != null) {
                ret.add(conversationViewMap);
            }
        }

        return ret;
    }
}
