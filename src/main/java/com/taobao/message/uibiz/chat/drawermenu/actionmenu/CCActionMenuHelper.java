/*
 * Fires a drawer action once for each qualifying incoming message in this chat's conversation,
 * then records on the message that it has fired. The constructor reads the conversation code and
 * registers a message-service listener that sets receiveNewMsg when an arriving message belongs to
 * this conversation. It also registers a list callback that checks newly inserted rows only while
 * that flag is set. init must run before any insertion reaches checkMsgAndShowDrawerMenu, because
 * that method reads the account init loads. onDestroy and unInit each unregister the listener.
 */
package com.taobao.message.uibiz.chat.drawermenu.actionmenu;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.base.OnListChangedCallback;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionRuleManager;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionUtils;
import com.taobao.message.container.common.component.BaseComponentGroup;
import com.taobao.message.datasdk.ext.wx.constant.WxEnum;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CCActionMenuHelper extends BaseActionMenuHelper {

    /**
     * Keys read from a message's ext map; HAS_SHOWN_DRAWER is also the key markShown writes.
     */
    private static final String AMP_SHOW_TYPE = "ampShowType";
    private static final String HAS_SHOWN_DRAWER = "hasShownDrawer";
    /**
     * A message with no HAS_SHOWN_DRAWER entry counts as NON_SHOWN_DRAWER, because that is the
     * default passed when reading it.
     */
    private static final int NON_SHOWN_DRAWER=0;
    private static final int SHOWN_DRAWER=1;
    private static final String TAG="CCActionMenuHelper";
    private IAccount account;
    private String convCode;
    /**
     * The event listener sets this and the list callback reads and clears it. Marking it volatile
     * makes each write visible across threads.
     */
    public volatile boolean receiveNewMsg;
    private MessageService.EventListener eventListener;

    public CCActionMenuHelper(ChatContract.IChat chat) {
        super((BaseComponentGroup) chat);
        MessageFlowContract.IMessageFlow messageFlowInterface = chat.getMessageFlowInterface();
        // If the parameter is absent, convCode is null, and TextUtils.equals then matches only
        // messages whose conversation code is also null.
        convCode = messageFlowInterface.getRuntimeContext().getParam().getString("conversation_code");

        eventListener = new MessageService.EventListener() {
            @Override
            public void onMessageArrive(List<Message> newMessages) {
                // A null batch is ignored; null entries inside a batch are skipped individually.
                if (newMessages == null) {
                    return;
                }
                for (Message newMessage : newMessages) {
                    if (newMessage != null && TextUtils.equals(convCode, newMessage.getConversationCode())) {
                        receiveNewMsg = true;
                        // One matching message is enough to arm the flag, so the scan stops there.
                        break;
                    }
                }
            }
            @Override
            public void onMessageSend(List<SendMessageProgress> sendMessageProgresses) {

            }
            @Override
            public void onMessageUpdate(List<NtfMessageUpdate> messageUpdates) {

            }
            @Override
            public void onMessageDelete(List<NtfMessageStatusUpdate> statusUpdates) {

            }
            @Override
            public void onMessageReadStatus(List<NtfMessageReadState> readStates) {

            }
            @Override
            public void onMessageRevoke(List<NtfMessageStatusUpdate> statusUpdates) {

            }
            @Override
            public void onMessageDeleteByConversation(List<NtfDeleteConversationMessage> deleteData) {

            }
            @Override
            public void onMessageDeleteByTag(List<TagInfo> tagInfos) {

            }
        };

        // The listener is registered with the data SDK service selected by identifier and
        // identifierType; onDestroy and unInit remove it from the same lookup.
        GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, identifierType).getMessageService()
                .addEventListener(eventListener);

        //监听新消息插入到列表的回调
        messageFlowInterface.addOnListChangedCallback(new OnListChangedCallback<List<MessageVO>>() {
            @Override
            public void onChanged(List<MessageVO> newList) {

            }

            @Override
            public void onItemRangeInserted(List<MessageVO> entityList, int positionStart, int itemCount) {
                // The flag is cleared after every insertion callback, whether or not it was set.
                // Only the first insertion after a matching arrival is checked, and insertions
                // with no preceding arrival, such as loaded history, are skipped.
                if (receiveNewMsg) {
                    // The loop is bounded by both the range and the list size. For example,
                    // positionStart 3, itemCount 4 and size 5 visits indices 3 and 4 only.
                    for (int i = positionStart; i < positionStart + itemCount && i < entityList.size(); i++) {
                        // Each row's originMessage is cast to Message before being checked.
                        checkMsgAndShowDrawerMenu((Message) entityList.get(i).originMessage);
                    }
                }
                receiveNewMsg = false;
            }

            @Override
            public void onItemRangeChanged(List<MessageVO> entityList, int positionStart, int itemCount) {

            }

            @Override
            public void onItemRangeMoved(List<MessageVO> entityList, int fromPosition, int toPosition) {

            }

            @Override
            public void onItemRangeRemoved(List<MessageVO> entityList, int positionStart, int itemCount) {

            }

            @Override
            public void onItemLoad(int position) {

            }
        });
    }

    @Override
    public void init() {
        // Registers a Menu parser under the "menu" action key, bound to this helper's component
        // group.
        ActionRuleManager.getInstance().bindActionParser("menu", new Menu(componentGroup));
        // Stores the account whose user id is passed to the action call in
        // checkMsgAndShowDrawerMenu.
        account = AccountContainer.getInstance().getAccount(identifier);
    }

    public void checkMsgAndShowDrawerMenu(Message message) {
        int ampShowType = ValueUtil.getInteger(message.getExt(), AMP_SHOW_TYPE);
        // Missing keys fall back to NON_SHOWN_DRAWER, so an unmarked message qualifies.
        int hasShownDrawer = ValueUtil.getInteger(message.getExt(), HAS_SHOWN_DRAWER,NON_SHOWN_DRAWER);
        int sender = ValueUtil.getInteger(message.getExt(), "messageSource");

        // only dialog-type messages with messageSource 1 whose drawer has not been shown yet
        if (ampShowType == WxEnum.MessageShowType.DIALOG.getValue() && hasShownDrawer == NON_SHOWN_DRAWER && sender == 1) {
            // extActionUrl is read by serializing the message's original data to JSON and parsing
            // it back into a JSONObject.
            String extActionUrl = JSONObject.parseObject(JSON.toJSONString(message.getOriginalData())).getString("extActionUrl");
            if (!TextUtils.isEmpty(extActionUrl)) {
                ActionUtils.callSingleAction(context, extActionUrl, String.valueOf(account.getUserId()));
            }
            // The message is marked even when no URL was found, so a qualifying message is acted
            // on at most once.
            markShown(message);
        }
    }

    /**
     * Builds an ext update of {"extInfo": {hasShownDrawer: 1}} for this message code in convCode
     * and submits it asynchronously.
     */
    private void markShown(Message message){
        IMessageServiceFacade messageService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, identifierType).getMessageService();
        // When no message service is available, nothing is persisted and the call returns
        // silently.
        if (messageService!=null){
            Map extVal=new HashMap(1);
            Map ext=new HashMap(1);
            ext.put(HAS_SHOWN_DRAWER,SHOWN_DRAWER);
            extVal.put("extInfo",ext);

            MessageUpdateData messageUpdateData=new MessageUpdateData();
            messageUpdateData.setConversationCode(convCode);
            messageUpdateData.setCode(message.getCode());
            messageUpdateData.setUpdateValue("ext",extVal);

            // The returned update data is ignored; the outcome is only logged, with the error code
            // on failure.
            messageService.updateMessage(Collections.singletonList(messageUpdateData), null,new DataCallback<List<MessageUpdateData>>() {
                @Override
                public void onData(List<MessageUpdateData> messageUpdateData) {

                }

                @Override
                public void onComplete() {
                    MessageLog.d(TAG, "markShown success!");
                }

                @Override
                public void onError(String code, String info, Object o) {
                    MessageLog.e(TAG, "markShown error!--"+code);
                }
            });

        }
    }



    @Override
    public void onDestroy() {
        GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, identifierType).getMessageService().removeEventListener(eventListener);
    }

    @Override
    public void unInit() {
        super.unInit();
        // The listener is removed here as well as in onDestroy, so it is unregistered whichever
        // teardown path runs.
        GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, identifierType).getMessageService().removeEventListener(eventListener);
    }
}
