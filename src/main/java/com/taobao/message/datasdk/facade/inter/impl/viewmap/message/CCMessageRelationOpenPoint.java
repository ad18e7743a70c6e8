/*
 * Adds relation details to a batch of messages before handing them back. handle collects each
 * message's conversation code and resolves the codes to conversation identifiers through the
 * ConversationIdentifierCcodeMemCache for this identifier and channel type. It keeps the messages
 * whose conversation entity type is "G" and, if there are any, loads relations for the senders.
 * Matching relations write "bizType" and "remark_name" into those messages' view maps in place.
 * The work runs in two nested callbacks, and each outcome passes the original list to the caller's
 * callback, first with onData and then with onComplete.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.message;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IRelationServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.IMessageViewMapOpenPoint;
import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.message.datasdk.facade.util.ConversationIdentifierCcodeMemCache;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CCMessageRelationOpenPoint implements IMessageViewMapOpenPoint {

    /**
     * When set, each method below forwards its signature and arguments to this object through
     * ipc$dispatch and returns at once, skipping its own body.
     */
    public volatile static transient IpChange $ipChange;
    /**
     * Together with channelType, picks both the data SDK facade in the constructor and the
     * ConversationIdentifierCcodeMemCache instance in handle.
     */
    private String identifier;
    private String channelType;
    /**
     * Null when GlobalContainer holds no IDataSDKServiceFacade for this identifier and channel
     * type, or when the facade gives no relation service. In that case handle does nothing and
     * returns false.
     */
    public IRelationServiceFacade mIRelationServiceFacade;
    private static final String TAG = "CCMessageRelationOpenPoint";

    public CCMessageRelationOpenPoint(String identifier, String channelType) {
        this.identifier = identifier;
        this.channelType = channelType;
        IDataSDKServiceFacade iDataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, channelType);
        if (null != iDataSDKServiceFacade) {
            mIRelationServiceFacade = iDataSDKServiceFacade.getRelationService();
        }
    }

    @Override
    public void onInitContext(UserContext userContext) {
        // Apart from forwarding, this method keeps nothing from userContext.
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onInitContext.(Lcom/taobao/message/datasdk/facade/openpoint/UserContext;)V", new Object[]{this, userContext});
            return;
        }
    }

    @Override
    public boolean handle(final List<Message> messages, Map<String, Object> ext, final DataCallback<List<Message>> callback) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (boolean) change.ipc$dispatch("handle.(Ljava/util/List;Ljava/util/Map;Lcom/taobao/message/service/inter/tool/callback/DataCallback;)Z", new Object[]{this, messages, ext, callback});
        }
        if (null != mIRelationServiceFacade) {
            // Holds one code per message in list order, with duplicates included, and passes them
            // to the cache as they are.
            List<String> conversatoinCodes = new ArrayList<>();
            for (Message m : messages) {
                conversatoinCodes.add(m.getConversationCode());
            }
            ConversationIdentifierCcodeMemCache.getInstance(identifier, channelType).getConversationIdentifiers(conversatoinCodes, new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<Map<String, ConversationIdentifier>>() {
                public volatile static transient IpChange $ipChange;
                // Filled by onData and read by onComplete, so the merge depends on onData arriving
                // before onComplete. It keeps gathering if onData is called more than once.
                public final List<Message> groupMessages = new ArrayList<>();

                @Override
                public void onData(Map<String, ConversationIdentifier> data) {
                    IpChange change1 = $ipChange;
                    if (change1 != null && change1 instanceof IpChange) {
                        change1.ipc$dispatch("onData.(Ljava/util/Map;)V", new Object[]{this, data});
                        return;
                    }
                    // only messages of group conversations get relation info
                    for (Message message : messages) {
                        ConversationIdentifier conversationIdentifier = data.get(message.getConversationCode());
                        // For example, if message A sits in a conversation typed "G" and B in one
                        // typed "U", only A is kept. A message whose code is missing from data is
                        // also dropped.
                        if (conversationIdentifier != null && TextUtils.equals("G", conversationIdentifier.getEntityType())) {
                            groupMessages.add(message);
                        }
                    }
                }

                @Override
                public void onComplete() {
                    IpChange change1 = $ipChange;
                    if (change1 != null && change1 instanceof IpChange) {
                        change1.ipc$dispatch("onComplete.()V", new Object[]{this});
                        return;
                    }

                    // With no group messages the batch goes back unchanged and no relations are
                    // queried.
                    if (CollectionUtil.isEmpty(groupMessages)) {
                        callback.onData(messages);
                        callback.onComplete();
                    } else {
                        MessageLog.e(TAG, "start load relation");
                        List<RelationParam> relationParams = new ArrayList<>();
                        // The parameters come from the sender of every message in the batch, not
                        // only the group messages. contains uses RelationParam equality to skip a
                        // sender that is already in the list.
                        for (Message m : messages) {
                            final RelationParam relationParam = new RelationParam(m.getSender());
                            if (!relationParams.contains(relationParam)) {
                                relationParams.add(relationParam);
                            }
                        }
                        // Relations arrive through onData and are only merged when onComplete
                        // fires.
                        mIRelationServiceFacade.listRelationsByRelationParams(relationParams, FetchStrategy.FORCE_LOCAL, new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<List<Relation>>() {
                            public volatile static transient IpChange $ipChange;
                            private List<Relation> mRelationList = new ArrayList<>();

                            @Override
                            public void onData(List<Relation> data) {
                                IpChange change2 = $ipChange;
                                if (change2 != null && change2 instanceof IpChange) {
                                    change2.ipc$dispatch("onData.(Ljava/util/List;)V", new Object[]{this, data});
                                    return;
                                }

                                // Null or empty chunks are skipped, so mRelationList holds only
                                // relations that were delivered.
                                if (data == null || data.size() <= 0) {
                                    return;
                                }
                                mRelationList.addAll(data);
                            }

                            @Override
                            public void onComplete() {
                                IpChange change2 = $ipChange;
                                if (change2 != null && change2 instanceof IpChange) {
                                    change2.ipc$dispatch("onComplete.()V", new Object[]{this});
                                    return;
                                }

                                MessageLog.e(TAG, "end load relation");
                                // Both branches return the same list object, and only this one
                                // edits view maps.
                                if (mRelationList.size() > 0) {
                                    Map<String, Relation> relationMap = new HashMap<>();
                                    for (Relation relation : mRelationList) {
                                        // Keyed by the relation's target id, so if two relations
                                        // share an id, the later one in the list wins.
                                        relationMap.put(relation.getTarget().getTargetId(), relation);
                                    }
                                    for (Message message : groupMessages) {
                                        // Example: a group message from sender s1, whose relation
                                        // has bizType "x" and an empty remark name, gets only
                                        // bizType "x". A sender with no relation leaves its
                                        // message untouched, and messages outside groupMessages
                                        // are never edited.
                                        Relation relation = relationMap.get(message.getSender().getTargetId());
                                        if (null != relation) {
                                            if (!TextUtils.isEmpty(relation.getBizType())) {
                                                message.getViewMap().put("bizType", relation.getBizType());
                                            }
                                            if (!TextUtils.isEmpty(relation.getTargetRemarkName())) {
                                                message.getViewMap().put("remark_name", relation.getTargetRemarkName());
                                            }
                                        }
                                    }
                                    callback.onData(messages);
                                    callback.onComplete();
                                } else {
                                    callback.onData(messages);
                                    callback.onComplete();
                                }
                            }

                            @Override
                            public void onError(String errorCode, String errorInfo, Object postData) {
                                IpChange change2 = $ipChange;
                                if (change2 != null && change2 instanceof IpChange) {
                                    change2.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, errorCode, errorInfo, postData});
                                    return;
                                }

                                // A relation failure is only logged, and the messages still go
                                // back unchanged, so the caller sees success with no relation
                                // data.
                                MessageLog.e(TAG, "load relation error " + errorCode + " " + errorInfo);
                                callback.onData(messages);
                                callback.onComplete();
                            }
                        });
                    }
                }

                @Override
                public void onError(String errorCode, String errorInfo, Object postData) {
                    IpChange change1 = $ipChange;
                    if (change1 != null && change1 instanceof IpChange) {
                        change1.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, errorCode, errorInfo, postData});
                        return;
                    }
                    // If conversation identifiers cannot be loaded, no message is edited and the
                    // batch is returned as it is.
                    MessageLog.e(TAG, "load conv error " + errorCode + " " + errorInfo);
                    callback.onData(messages);
                    callback.onComplete();
                }
            });
            return true;
        }
        return false;
    }
}
