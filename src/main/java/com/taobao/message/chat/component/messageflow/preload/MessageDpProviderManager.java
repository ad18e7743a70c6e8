/*
 * Builds a message data provider for a conversation unless a remote switch turns the feature off.
 * getMessageDataProvider first calls isDowngrade. The first isDowngrade call on an instance reads
 * the Orange switch and caches the answer in isDowngrade and isRequest, and later calls reuse that
 * answer. Every provider built here gets its own DpScheduler, but all of those schedulers wrap the
 * same static executor. init, preloadMessage, recycleMessageDataProvider, countDpRate and
 * clearAllDp have no body beyond forwarding to $ipChange when it is set.
 */
package com.taobao.message.chat.component.messageflow.preload;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.messageflow.dp.DpScheduler;
import com.taobao.message.chat.component.messageflow.dp.IMessageDpProvider;
import com.taobao.message.chat.component.messageflow.dp.MessageDataProvider;
import com.taobao.message.chat.component.messageflow.dp.MessageDataProviderBuilder;
import com.taobao.message.chat.util.SingleHandlerThreadExecutor;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.orange.OrangeConfig;

public class MessageDpProviderManager implements IMessageDpProvider {

    /**
     * When this is non-null, each method hands its name and arguments to it, and the two methods
     * that return a value return its result instead of running their own body.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "MessageDpProviderManager";

    /**
     * Static, so every instance and every provider it builds share this one executor through their
     * own DpScheduler.
     */
    private static volatile SingleHandlerThreadExecutor singlePool = new SingleHandlerThreadExecutor("UIThreadPool");

    /**
     * 提前加载消息的 orange 开关，值不为 "1" 时降级。
     */
    private static final String ORANGE_CONFIG_KEY_LOAD_MESSAGE_ahead = "mpm_load_message_ahead";
    /**
     * Orange namespace; isDowngrade reads the key above from it.
     */
    public static final String ORANGE_CONFIG_BUSINESS = "mpm_business_switch";


    /**
     * Cached switch result. It only means something once isRequest is true.
     */
    public boolean isDowngrade = false;
    /**
     * Set by the first isDowngrade call, so the switch is read at most once per instance and a
     * later config change is not seen.
     */
    public boolean isRequest = false;
    /**
     * Identity passed unchanged to each provider built here.
     */
    private String mIdentity;


    public MessageDpProviderManager(String identity) {
        mIdentity = identity;
    }


    @Override
    public void init() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("init.()V", new Object[]{this});
        }
    }


    @Override
    public MessageDataProvider getMessageDataProvider(Conversation conversation) {
        IpChange change = $ipChange;
        if (change != null) {
            return (MessageDataProvider) change.ipc$dispatch("getMessageDataProvider.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Conversation;)Lcom/taobao/message/chat/component/messageflow/dp/MessageDataProvider;", new Object[]{this, conversation});
        }
        // When downgraded, callers get null instead of a provider and must handle that.
        if (isDowngrade()) {
            return null;
        }
        // True only when the channel type is "im_bc" and the business config "bcSkipMergeOpt" is
        // "1". The config defaults to "1", so for that channel the flag is on unless the config
        // says otherwise. For example, "im_bc" with the config set to "0" gives false, and any
        // other channel gives false. The conversation must not be null here.
        boolean skipMergeOpt = "im_bc".equals(conversation.getChannelType()) && "1".equals(ConfigManager.getInstance().getConfigCenter().getBusinessConfig("bcSkipMergeOpt", "1"));
        // The valid timestamp comes from the biz type of the conversation identifier, or from null
        // when the conversation has no identifier.
        return MessageDataProviderBuilder.getInstance().createMessageDataProvider(conversation, skipMergeOpt, mIdentity,
                conversation.getChannelType(), new DpScheduler(singlePool), MessageDataProvider.getValidTimeStamp(conversation.getConversationIdentifier() != null ? conversation.getConversationIdentifier().getBizType() : null));
    }

    @Override
    public boolean isDowngrade() {
        IpChange change = $ipChange;
        if (change != null) {
            return (Boolean) change.ipc$dispatch("isDowngrade.()Z", new Object[]{this});
        }
        // Only the first call reaches the config read below.
        if (isRequest) {
            return isDowngrade;
        }
        isRequest = true;
        // The default "1" means a missing config counts as switched on, so the feature is not
        // downgraded. Any other value, such as "0", turns it off.
        boolean orangeSwitch = "1".equals(OrangeConfig.getInstance().getConfig(MessageDpProviderManager.ORANGE_CONFIG_BUSINESS, MessageDpProviderManager.ORANGE_CONFIG_KEY_LOAD_MESSAGE_ahead, "1"));
        if (orangeSwitch) {
            isDowngrade = false;
            // Both branches log at error level so the chosen state shows in logs.
            MessageLog.e(TAG, " ahead  load message   isDowngrade false--打开");
        } else {
            isDowngrade = true;
            MessageLog.e(TAG, " ahead load  message  isDowngrade true--关闭");
        }
        return isDowngrade;
    }

    @Override
    public void preloadMessage(String bizType, String identify, MessageDataProvider mdp) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("preloadMessage.(Ljava/lang/String;Ljava/lang/String;Lcom/taobao/message/chat/component/messageflow/dp/MessageDataProvider;)V", new Object[]{this, bizType, identify, mdp});
        }
    }


    @Override
    public void recycleMessageDataProvider(MessageDataProvider messageDataProvider) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("recycleMessageDataProvider.(Lcom/taobao/message/chat/component/messageflow/dp/MessageDataProvider;)V", new Object[]{this, messageDataProvider});
        }
    }


    @Override
    public void countDpRate(Conversation conversation, String shouldLocalMsgId) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("countDpRate.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Conversation;Ljava/lang/String;)V", new Object[]{this, conversation, shouldLocalMsgId});
        }
    }


    @Override
    public void clearAllDp() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("clearAllDp.()V", new Object[]{this});
        }
    }


}
