/*
 * Listens to message service events but acts only on message updates, and every other callback is
 * empty. An update is used only if its message has status 2 and its delta carries an "ext" map
 * with a source message id and a non-negative comment total. For such an update, the listener gets
 * the message service facade registered for its identifier and data source type. It then writes
 * that comment total into the ext of the source message in the same conversation. Errors from that
 * write are only logged.
 */
package com.taobao.message.chat.interactive;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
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

public class InteractiveEventListener implements MessageService.EventListener {
    private static final String TAG = "InteractiveEventListener";
    /**
     * Together with mDataSourceType, this selects which data SDK facade the global container
     * returns when an update is passed on.
     */
    private String mIdentifier;
    private String mDataSourceType;
    public InteractiveEventListener(String identifier,String dataSourceType){
        this.mIdentifier = identifier;
        this.mDataSourceType = dataSourceType;
    }

    @Override
    public void onMessageUpdate(List<NtfMessageUpdate> updateDataList) {
        for(NtfMessageUpdate updateData:updateDataList){
            // Updates with no message, or with any status other than 2, are skipped.
            if(updateData.getMessage() != null && updateData.getMessage().getStatus() == 2){
                Map extObject = updateData.getDelta();
                Map ext = ValueUtil.getMap(extObject, "ext");
                if(ext != null){
                    String msgId = ValueUtil.getString(ext, "srcMsgId");
                    // A default of -1 marks a missing count. With the check below, an update
                    // carrying srcMsgId "a" and commentTotal 3 is passed on, while one without
                    // commentTotal is dropped.
                    int  comment = ValueUtil.getInteger(ext, "commentTotal", -1);
                    if(msgId != null && comment >= 0){
                        // Only commentTotal is sent, as a one-entry map under the "ext" key of the
                        // update.
                        Map<String,Object> ex = new HashMap<>();
                        ex.put("commentTotal",comment);
                        IMessageServiceFacade messageService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,mIdentifier,mDataSourceType).getMessageService();
                        if(messageService != null){
                            MessageUpdateData updateData1 = new MessageUpdateData();
                            updateData1.setConversationCode(updateData.getMessage().getConversationCode());
                            // The update targets the message named by srcMsgId, in the
                            // conversation of the message that changed, not the changed message
                            // itself.
                            updateData1.setCode(MsgCode.obtain(msgId,null));
                            updateData1.setUpdateValue("ext",ex);
                            // Success and completion are ignored. A failure is logged as its code
                            // and message joined by a pipe.
                            messageService.updateMessage(Collections.singletonList(updateData1), null, new DataCallback<List<MessageUpdateData>>() {
                                @Override
                                public void onData(List<MessageUpdateData> data) {

                                }

                                @Override
                                public void onError(String code, String msg, Object info) {
                                    MessageLog.e(TAG,code+"|"+msg);
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                        }
                    }
                }
            }

        }
    }

    /**
     * The remaining callbacks are required by the listener interface and do nothing here.
     */
    @Override
    public void onMessageArrive(List<Message> messageList) {

    }

    @Override
    public void onMessageDelete(List<NtfMessageStatusUpdate> messageStatusUpdateList) {

    }

    @Override
    public void onMessageDeleteByConversation(List<NtfDeleteConversationMessage> deleteConversationMessageList) {

    }

    @Override
    public void onMessageDeleteByTag(List<TagInfo> deleteMessageByTagList) {

    }

    @Override
    public void onMessageReadStatus(List<NtfMessageReadState> messageStatusUpdateList) {

    }

    @Override
    public void onMessageRevoke(List<NtfMessageStatusUpdate> updateList) {

    }

    @Override
    public void onMessageSend(List<SendMessageProgress> list) {

    }
}
