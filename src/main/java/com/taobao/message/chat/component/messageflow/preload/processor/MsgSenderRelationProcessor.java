/*
 * Warms a relation cache before messages are handed on. For messages from a conversation whose
 * data source is "im_cc", it gathers each distinct sender and receiver id and caches MYSELF for
 * the current user's id. It then asks the friend service for locally stored relations and writes
 * each returned target id and biz type into MessageSenderRelationBizTypeCache. The lazily built
 * service is state shared across calls, so check() must run before cacheRelations(). In every path
 * through the body, a non-null callback gets the same map, conversation and message list,
 * unchanged.
 */
package com.taobao.message.chat.component.messageflow.preload.processor;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.compat.data.TaoFriendServiceImpl;
import com.taobao.message.chat.component.messageflow.preload.IMessageResCallBack;
import com.taobao.message.chat.component.messageflow.preload.IMessageResProcessor;
import com.taobao.message.chat.component.messageflow.preload.cache.MessageSenderRelationBizTypeCache;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MsgSenderRelationProcessor implements IMessageResProcessor {
    /**
     * When this static hook is set, each method hands its signature and arguments to it and skips
     * its own body; the same field and pattern recur in the anonymous callbacks below.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Biz type cached for the current user's own id.
     */
    private static final String MYSELF = "-100";
    /**
     * Null until check() creates it with the current identifier; later calls on this instance
     * reuse it.
     */
    private TaoFriendServiceImpl taoFriendServiceImpl;

    @Override
    public void dealMessageRes(Map<String, Object> dataCenterMap, Conversation conversation, final List<Message> messages, IMessageResCallBack callBack) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("dealMessageRes.(Ljava/util/Map;Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Conversation;Ljava/util/List;Lcom/taobao/message/chat/component/messageflow/preload/IMessageResCallBack;)V", new Object[]{this, dataCenterMap, conversation, messages, callBack});
            return;
        }
        // Stays empty when no map is given, so the "im_cc" test below fails and the messages pass
        // straight through to the callback.
        String dataSource = "";
        if (dataCenterMap != null) {
            dataSource = ValueUtil.getString(dataCenterMap, "dataSource");
        }
        // Only conversations tagged with the "im_cc" data source get relation caching; a null
        // conversation or any other source goes directly to the callback.
        if (conversation != null && TextUtils.equals(dataSource, "im_cc")) {
            if (messages == null || messages.isEmpty()) {
                if (callBack != null) {
                    callBack.onMessageResResult(dataCenterMap, conversation, messages);
                }
                return;
            }
            // check() has to come first, because cacheRelations dereferences taoFriendServiceImpl
            // without a null test.
            check();
            cacheRelations(getTargetIds(messages));
            // The callback runs as soon as queryRelations returns, without waiting for the
            // DataCallback, so the cache may not yet hold these relations.
            if (callBack != null) {
                callBack.onMessageResResult(dataCenterMap, conversation, messages);
            }
        } else if (callBack != null) {
            callBack.onMessageResResult(dataCenterMap, conversation, messages);
        }
    }

    /**
     * Collects sender and receiver target ids into a set so repeats collapse; for example,
     * messages A→B and B→A yield {A, B}. Null messages, null targets and empty ids are skipped,
     * and a null or empty list gives an empty set.
     */
    private Set<String> getTargetIds(final List<Message> messages) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Set) ipChange.ipc$dispatch("getTargetIds.(Ljava/util/List;)Ljava/util/Set;", new Object[]{this, messages});
        }
        final Set<String> ids = Collections.synchronizedSet(new HashSet<String>());
        if (messages != null && !messages.isEmpty()) {
            for (Message one : messages) {
                if (one != null) {
                    final Target sender = one.getSender();
                    if (sender != null && !TextUtils.isEmpty(sender.getTargetId())) {
                        ids.add(sender.getTargetId());
                    }
                    final Target receiver = one.getReceiver();
                    if (receiver != null && !TextUtils.isEmpty(receiver.getTargetId())) {
                        ids.add(receiver.getTargetId());
                    }
                }
            }
        }
        return ids;
    }

    private void cacheRelations(final Set<String> ids) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("cacheRelations.(Ljava/util/Set;)V", new Object[]{this, ids});
        } else if (ids != null && !ids.isEmpty()) {
            // Each id becomes a Target of type "3". The current user id is looked up again on
            // every pass, and when an id equals it, MYSELF is cached for that id before the
            // relation query runs.
            final List<Target> targets = new ArrayList<>();
            for (String id : ids) {
                targets.add(Target.obtain("3", id));
                final String identifier = AccountContainer.getUserId(TaoIdentifierProvider.getIdentifier());
                if (id.equals(identifier)) {
                    MessageSenderRelationBizTypeCache.getInstance().put(identifier, MYSELF);
                }
            }
            // The query uses the FORCE_LOCAL fetch strategy. Results are written only in onData;
            // onComplete and onError do nothing beyond the hook dispatch.
            this.taoFriendServiceImpl.queryRelations(targets, FetchStrategy.FORCE_LOCAL, new DataCallback<List<Relation>>() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onData(List<Relation> data) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onData.(Ljava/util/List;)V", new Object[]{this, data});
                    } else if (data != null && !data.isEmpty()) {
                        for (Relation relation : data) {
                            // Relations that are null or have an empty target id are skipped. Any
                            // other entry writes its biz type for its id, which can replace a
                            // MYSELF value placed above.
                            if (!(relation == null || TextUtils.isEmpty(relation.getTarget().getTargetId()))) {
                                MessageSenderRelationBizTypeCache.getInstance().put(relation.getTarget().getTargetId(), relation.getBizType());

                            }
                        }
                    }
                }

                @Override
                public void onComplete() {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onComplete.()V", new Object[]{this});
                    }
                }

                @Override
                public void onError(String errorCode, String message, Object data) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, errorCode, message, data});
                    }
                }
            });
        }
    }

    /**
     * Creates the friend service once, on first use, bound to the current identifier.
     */
    private void check() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("check.()V", new Object[]{this});
        } else if (this.taoFriendServiceImpl == null) {
            this.taoFriendServiceImpl = new TaoFriendServiceImpl(TaoIdentifierProvider.getIdentifier());
        }
    }
}
