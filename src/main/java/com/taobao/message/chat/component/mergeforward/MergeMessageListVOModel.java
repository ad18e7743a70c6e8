/*
 * Turns one merge-forward message into a read-only list of local messages for display.
 * componentWillMount stores the props and open context, builds the conversation identifier and
 * account, then calls parseMessages. parseMessages reads the JSON "data" array from the forwarded
 * message body, getProfiles fetches one profile per distinct "from" value, and buildMessages
 * creates a text, location or image message for each entry. Listeners are then notified on the UI
 * handler with the list that getMessageVOList converts through the injected converter. Most other
 * interface methods are no-ops or return null, 0 or false.
 */
package com.taobao.message.chat.component.mergeforward;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.IMessageVOConverter;
import com.taobao.message.chat.component.messageflow.base.IMessageVOModel;
import com.taobao.message.chat.component.messageflow.base.OnListChangedCallback;
import com.taobao.message.chat.component.messageflow.base.OnListChangedEvent;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.dp.IMessageLoadHook;
import com.taobao.message.chat.component.messageflow.dp.MessageDataProvider;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.datasdk.ext.wx.utils.WXUtil;
import com.taobao.message.datasdk.facade.message.NewMessageBuilder;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.datasdk.facade.message.newmsgbody.CustomMsgBody;
import com.taobao.message.datasdk.facade.message.param.ImageParam;
import com.taobao.message.datasdk.facade.message.param.TextParam;
import com.taobao.message.kit.dataprovider.IDataProviderHook;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Message model that only shows the forwarded entries of one merge-forward item; it does no
 * paging, sending, selection or hooks.
 */
public class MergeMessageListVOModel implements IMessageVOModel {

    private static final String TAG = "MergeMessageListVOModel";

    /**
     * Guarded by synchronizing on the list itself, both when adding and when dispatching on the UI
     * thread.
     */
    public final List<OnListChangedCallback<List<MessageVO>>> onListChangedCallbackList = new ArrayList<>();
    /**
     * parseMessages replaces this with a fresh list sized to the entry count, and buildMessages
     * fills that list.
     */
    private List<Message> forwardMessageList = Collections.synchronizedList(new ArrayList<Message>());
    /**
     * Cleared and refilled on every getMessageVOList call, so callers always get this same
     * instance back.
     */
    private List<MessageVO> forwardMessageVOList = Collections.synchronizedList(new ArrayList<MessageVO>());

    /**
     * Its originMessage carries the custom body whose internal JSON holds the forwarded entries.
     */
    private MessageVO<MergeForward> mergeForwardMessageVO;
    /**
     * Supplies the conversation code that every built message is created with.
     */
    private Conversation conversation;

    /**
     * Set in componentWillMount; its user id decides each message's direction and, in some cases,
     * the receiver.
     */
    private IAccount account;
    private ConversationIdentifier conversationIdentifier;
    private MessageFlowContract.Props messageFlowProps;
    private OpenContext mOpenContext;
    private IMessageVOConverter messageVOConverter;


    /**
     * Only stores its arguments; parsing waits until componentWillMount supplies the context and
     * identifier.
     */
    public MergeMessageListVOModel(MessageVO<MergeForward> mergeForwardMessageVO, Conversation conversation) {
        this.mergeForwardMessageVO = mergeForwardMessageVO;
        this.conversation = conversation;
    }


    /**
     * A missing "data" key becomes an empty array. getProfiles then reports an error at once, and
     * buildMessages runs with no entries, so no listener is notified.
     */
    private void parseMessages() {
        Message dataMsg = (Message) mergeForwardMessageVO.originMessage;
        CustomMsgBody body = new CustomMsgBody(dataMsg.getOriginalData());
        JSONObject json = JSON.parseObject(body.getInternal());
        JSONArray dataArray = json.getJSONArray("data");
        // Declared final so the anonymous profile callback can capture it.
        final JSONArray data = dataArray != null ? dataArray : new JSONArray();
        forwardMessageList = new ArrayList<>(data.size());
        getProfiles(data, new DataCallback<Map<String, Profile>>() {
            @Override
            public void onData(Map<String, Profile> profiles) {
                buildMessages(data, profiles);
            }

            @Override
            public void onError(String errorCode, String errorMessage, Object postData) {
                MessageLog.e(TAG, "getProfiles error:" + errorCode + "|" + errorMessage);
                // If the profile lookup fails, messages are still built. They get no avatars, and
                // their sender ids come only from the JSON.
                buildMessages(data, new HashMap<String, Profile>());
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Each entry uses fallback keys: "messageId" else "msgid", "receiverId" else "to", and
     * "msgTimeMills" else "msgtime" in seconds. Unsupported subtypes yield no message and are
     * skipped.
     */
    public void buildMessages(JSONArray data, Map<String, Profile> profiles) {
        for (int i = 0; i < data.size(); i++) {
            JSONObject jsonObject = data.getJSONObject(i);
            int subType = jsonObject.getIntValue("subType");
            String messageId = jsonObject.getString("messageId");
            if (TextUtils.isEmpty(messageId)) {
                messageId = jsonObject.getString("msgid");
            }
            String senderId = jsonObject.getString("senderId");
            String to = jsonObject.getString("from");
            // The profile map is keyed by profile nick, so the "from" value is reduced to its
            // short nick before lookup.
            Profile profile = profiles.get(AccountUtils.getShortNick(to));
            if (profile != null) {
                if (TextUtils.isEmpty(senderId)) {
                    // The profile's target id is used only when the entry carries no senderId of
                    // its own.
                    senderId = profile.getTarget().getTargetId();
                }
            } else {
                MessageLog.e(TAG, to + ":profile is null");
            }
            String receiverId = jsonObject.getString("receiverId");
            if (TextUtils.isEmpty(receiverId)) {
                receiverId = jsonObject.getString("to");
            }
            String content = jsonObject.getString("content");
            String displayName = jsonObject.getString("displayName");
            long msgTime = jsonObject.getLongValue("msgtime");
            long msgTimeMills = jsonObject.getLongValue("msgTimeMills");
            // The seconds value is scaled to milliseconds, e.g. msgtime 12 with no msgTimeMills
            // gives 12000.
            if (msgTimeMills == 0) {
                msgTimeMills = msgTime * 1000;
            }
            Message message = null;
            // Subtypes 0 and 101 give text, 8 and 116 give location, 4 and 103 give an animated
            // image, and 1 and 102 give a plain image.
            switch (subType) {
                case 101:
                case 0:
                    message = NewMessageBuilder.createTextMessage(new TextParam(content), conversation.getConversationCode());
                    break;
                case 116:
                case 8:
                    // 地理位置消息
                    double lat = 0;
                    double lon = 0;
                    String address = "未知位置";
                    // The content is expected as "lat,lon,address", e.g. "30.5,120.1,Main St"
                    // gives lat 30.5, lon 120.1 and address "Main St". With fewer than two commas,
                    // the coordinates stay 0 and the default address is kept.
                    int len = content.indexOf(",");
                    if (len != -1) {
                        int len2 = content.indexOf(",", len + 1);
                        if (len2 != -1) {
                            address = content.substring(len2 + 1);
                            // The address is taken before parsing. If lat fails to parse, both
                            // coordinates stay 0; if only lon fails, lat keeps its parsed value.
                            try {
                                lat = Double.parseDouble(content.substring(0, len));
                                lon = Double.parseDouble(content.substring(len + 1, len2));
                            } catch (NumberFormatException e) {
                                MessageLog.e(TAG, "convertGeoMsg", e);
                            }
                        }
                    }
                    // The builder takes longitude before latitude, the reverse of the content
                    // order.
                    message = NewMessageBuilder.createMapMessage(lon, lat, address, null, conversation.getConversationCode());
                    break;
                case 4:
                case 103:
                    // 动图，表情
                    int width = jsonObject.getIntValue("width");
                    int height = jsonObject.getIntValue("height");
                    String imagePath = jsonObject.getString("url");
                    // The content string is used as the image source unless it is empty, in which
                    // case the entry's "url" is used.
                    ImageParam imageParam = new ImageParam(content, width, height, "gif", TextUtils.isEmpty(content) ? imagePath : content);
                    message = NewMessageBuilder.createImageExMessage(imageParam, conversation.getConversationCode());
                    break;
                case 1:
                case 102:
                    // 图片消息
                    int width1 = jsonObject.getIntValue("width");
                    int height1 = jsonObject.getIntValue("height");
                    String localPath = jsonObject.getString("url");
                    ImageParam imageParam1 = new ImageParam(content, width1, height1, "jpg", TextUtils.isEmpty(content) ? localPath : content);
                    message = NewMessageBuilder.createImageMessage(imageParam1, false, false, conversation.getConversationCode());
                    break;
                default:
                    // In debug builds an unknown subtype throws and ends the whole loop. In
                    // release builds message stays null and the entry is skipped.
                    if (Env.isDebug()) {
                        throw new IllegalArgumentException("不支持的消息类型");
                    }
            }
            if (message == null) {
                continue;
            }
            // Pairs the JSON message id with a freshly generated UUID string, so each build gives
            // distinct codes even for repeated ids.
            message.setCode(MsgCode.obtain(messageId, "" + WXUtil.getUUID()));
            message.setStatus(12);
            // The sender's target type is always taken from the conversation target, not from the
            // entry.
            message.setSender(Target.obtain(conversationIdentifier.getTarget().getTargetType(), senderId));
            message.setSendTime(msgTimeMills);
            // Without a receiverId, a message sent by the conversation's target goes to the
            // current account. Any other sender's message goes to the conversation target.
            if (TextUtils.isEmpty(receiverId)) {
                if (TextUtils.equals(senderId, conversationIdentifier.getTarget().getTargetId())) {
                    message.setReceiver(Target.obtain("" + account.getTargetType(), "" + account.getUserId()));
                } else {
                    message.setReceiver(Target.obtain(conversationIdentifier.getTarget().getTargetType(), conversationIdentifier.getTarget().getTargetId()));
                }
            } else {
                message.setReceiver(Target.obtain(conversationIdentifier.getTarget().getTargetType(), receiverId));
            }
            message.setViewMapValue("displayName", displayName);
            message.setViewMapValue("showName", true);
            if (profile != null) {
                message.setViewMapValue("avatarURL", profile.getAvatarURL());
            }
            message.setExtValue("sender_nick", AccountUtils.hupanIdToTbId(to));
            // The message is marked as sent only when senderId equals the current account's user
            // id as a string; otherwise it is received.
            NewMessageExtUtil.setDirection(message,
                    TextUtils.equals(senderId, "" + account.getUserId()) ? NewMessageExtUtil.Direction.SEND :
                            NewMessageExtUtil.Direction.RECEIVE);
            // Flags the message locally so other code can tell it came from a merge-forward.
            message.setLocalExtValue("MergeForwardMessage", true);
            forwardMessageList.add(message);
        }
        // Listeners are notified only when at least one message was built. They receive the whole
        // converted list as one insertion at index 0.
        if (forwardMessageList.size() > 0) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Uses the same lock as addOnListChangedCallback, so callbacks are not added
                    // while this loop iterates.
                    synchronized (onListChangedCallbackList) {
                        List<MessageVO> messageVOList = getMessageVOList();
                        for (OnListChangedCallback<List<MessageVO>> callback : onListChangedCallbackList) {
                            callback.onItemRangeInserted(messageVOList, 0, messageVOList.size());
                        }
                    }
                }
            });
        }
    }

    /**
     * Empty or null data fails at once with code "0". Otherwise one profile request is built per
     * distinct "from" value, and the merged map is delivered to the callback.
     */
    private void getProfiles(JSONArray data, final DataCallback<Map<String, Profile>> callback) {
        if (data == null || data.size() == 0) {
            callback.onError("0", "data is empty!", data);
            return;
        }
        int length = data.size();
        List<ProfileParam> params = new ArrayList<>(length);
        // 每个发送者只请求一次 profile
        Set<String> targetIds = new HashSet<>();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = data.getJSONObject(i);
            String senderId = jsonObject.getString("senderId");
            String to = jsonObject.getString("from");
            // An absent senderId becomes an empty string, so the request target is never null.
            if (TextUtils.isEmpty(senderId)) {
                senderId = "";
            }
            // Deduplication keys on "from", so later entries with the same "from" but a different
            // senderId reuse the first entry's request.
            if (!targetIds.contains(to)) {
                ProfileParam param = new ProfileParam();
                targetIds.add(to);
                param.setTarget(Target.obtain("3", senderId));
                param.setBizType(conversationIdentifier.getBizType());
                param.setExtInfoValue("userNick", AccountUtils.hupanIdToTbId(to));
                params.add(param);
            }
        }
        // Sized to twice the request count to limit rehashing as profiles arrive.
        final Map<String, Profile> profileMap = new HashMap(params.size() << 1);
        // 查询需要加载的profile
        MsgSdkAPI.getInstance().getDataService(
                mOpenContext.getIdentifier(),
                ChatConstants.getDataSourceType(mOpenContext.getParam())).
                getProfileService().listProfile(params, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL,
                new DataCallback<List<Profile>>() {

                    @Override
                    public void onData(List<Profile> profiles) {
                        if (profiles != null) {
                            for (Profile profile : profiles) {
                                // Profiles may arrive over several onData calls and accumulate
                                // here. A later profile with the same nick overwrites an earlier
                                // one.
                                profileMap.put(profile.getNick(), profile);
                            }
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage, Object postData) {
                        callback.onError(errorCode, errorMessage, postData);
                    }

                    @Override
                    public void onComplete() {
                        // The caller gets the map only when the lookup completes; errors are
                        // forwarded through onError instead.
                        callback.onData(profileMap);
                        callback.onComplete();
                    }
                });
    }


    @Override
    public void addEventListener(EventListener eventListener) {

    }

    @Override
    public <T> void addMessageHook(IDataProviderHook<T> iDataProviderHook) {

    }

    @Override
    public void addOnListChangedCallback(OnListChangedCallback<List<MessageVO>> onListChangedCallback) {
        // Null callbacks are ignored rather than stored.
        if (onListChangedCallback != null) {
            synchronized (onListChangedCallbackList) {
                onListChangedCallbackList.add(onListChangedCallback);
            }
        }
    }

    @Override
    public void addOnListChangedStickyCallback(OnListChangedEvent<MessageVO> onListChangedEvent) {

    }

    @Override
    public void clearData() {

    }

    @Override
    public void clearSelectedMessages() {

    }

    @Override
    public List<MessageVO> getMessageVOList() {
        // Requires a converter set through setMessageVOConverter. Each call reconverts all built
        // messages rather than caching the earlier result.
        forwardMessageVOList.clear();
        forwardMessageVOList.addAll(getMessageVOConverter().convert(forwardMessageList));
        return forwardMessageVOList;
    }

    /**
     * Merged messages are not looked up here; this always returns null.
     */
    @Override
    public Message getMergeMessage(MsgCode mergeEnd) {
        return null;
    }

    @Override
    public IMessageLoadHook getMessageLoadHook() {
        return null;
    }

    /**
     * This model has no paging, so page size is always 0 and setPageSize ignores its argument.
     */
    @Override
    public int getPageSize() {
        return 0;
    }

    @Override
    public List<MessageVO> getSelectedMessages() {
        return null;
    }

    @Override
    public boolean getSpecificRangeMessageFlag() {
        return false;
    }

    @Override
    public void loadLastMessage(MessageVO messageVO) {

    }

    /**
     * Messages load only through componentWillMount, so this and the other load methods do
     * nothing.
     */
    @Override
    public void loadMessage() {
    }

    @Override
    public void loadMoreMessage(int i, DataCallback<List<Message>> dataCallback) {

    }

    @Override
    public void loadMoreMessage(MessageVO messageVO) {

    }

    @Override
    public void loadSpecificRangeMessage(FetchType fetchType, int i, Map<String, Object> map, MsgCode msgCode, DataCallback<List<Message>> dataCallback) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void removeMemoryMessage(MessageVO messageVO) {

    }

    @Override
    public <T> void removeMessageHook(IDataProviderHook<T> iDataProviderHook) {

    }

    @Override
    public void selectedMessage(MessageVO messageVO, boolean b) {

    }

    @Override
    public void sendMemoryMessage(MessageVO messageVO) {

    }

    @Override
    public void sendMemoryMessage(Message message) {

    }

    @Override
    public void sendOldMemoryMessage(MessageVO messageVO) {

    }

    @Override
    public void sendOldMemoryMessage(Message message) {

    }

    @Override
    public void setMessageDataProvider(MessageDataProvider messageDataProvider) {

    }

    @Override
    public void setMessageLoadHook(IMessageLoadHook iMessageLoadHook) {

    }

    @Override
    public void setMessageVOConverter(IMessageVOConverter iMessageVOConverter) {
        this.messageVOConverter = iMessageVOConverter;
    }

    @Override
    public IMessageVOConverter getMessageVOConverter() {
        return this.messageVOConverter;
    }

    @Override
    public void setPageSize(int i) {

    }

    /**
     * There is nothing to reload, so this always reports false.
     */
    @Override
    public boolean smartReloadMessage() {
        return false;
    }

    /**
     * The order matters: conversationIdentifier, mOpenContext and account must be set before
     * parseMessages, because getProfiles and buildMessages read all three. The bizType is stored
     * as a string.
     */
    @Override
    public void componentWillMount(MessageFlowContract.Props messageFlowProps, OpenContext mOpenContext) {
        this.messageFlowProps = messageFlowProps;
        this.mOpenContext = mOpenContext;
        conversationIdentifier = new ConversationIdentifier(this.messageFlowProps.getTarget(), String.valueOf(this.messageFlowProps.getBizType()), this.messageFlowProps.getEntityType());
        account = AccountContainer.getInstance().getAccount(mOpenContext.getIdentifier());
        this.messageFlowProps = messageFlowProps;
        parseMessages();
    }
}
