/*
 * Offers a revoke entry in the long-press menu and carries out the revoke when it is clicked.
 * componentWillMount records the runtime identifier and data source, check admits only
 * successfully sent recent messages, and onBind builds the entry with id 2. handleEvent checks the
 * time again, because time passes between showing the menu and the click, then asks the data SDK's
 * message service for that identifier and data source to revoke the single message.
 * componentWillMount therefore has to run before any click, or the facade lookup gets null keys.
 */
package com.taobao.message.chat.component.messageflow.menuitem.revoke;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.menuitem.AbsMessageMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.Collections;
import java.util.Map;

/**
 * "撤回": a message the user sent successfully can be revoked within two minutes of sending.
 */
@ExportComponent(name = "component.message.menuitem.revoke", register = true)
public class RevokeMenuPlugin extends AbsMessageMenuPlugin {

    private static final String TAG = "RevokeMenuPlugin";
    /** handleEvent acts on clicks whose intArg0 is this id. */
    private static final int ITEM_ID = 2;
    /**
     * Two minutes in milliseconds: 2 × 60 × 1000 = 120000.
     */
    private static final long REVOKE_LIMIT = 2 * 60 * 1000;

    private String mIdentify;
    private String mDataSource;

    @Override
    public void componentWillMount(BaseMenuPluginContract.BaseMenuPluginProps props) {
        super.componentWillMount(props);
        // The identifier and data source together choose which data SDK facade handleEvent uses
        // for the revoke.
        mIdentify = getRuntimeContext().getIdentifier();
        mDataSource = ChatConstants.getDataSourceType(getRuntimeContext().getParam());
    }

    @Override
    public boolean check(Message message) {
        // Example: a sent message in success status sent 119 seconds ago gives 119000 < 120000 and
        // gets the entry; at 120 seconds it does not. Received messages never qualify.
        return message != null
                && NewMessageExtUtil.getDirection(message) == NewMessageExtUtil.Direction.SEND.getValue()
                && message.getStatus() == MessageVO.SEND_STATUS_SUCCESS
                && System.currentTimeMillis() - message.getSendTime() < REVOKE_LIMIT;
    }

    @Override
    public MessageMenuItem onBind(Message message) {
        MessageMenuItem messageMenuItem = new MessageMenuItem();
        messageMenuItem.itemId = ITEM_ID;
        messageMenuItem.itemName = "撤回";
        return messageMenuItem;
    }

    @Override
    public boolean handleEvent(BubbleEvent event) {
        if ("event.message.msgflow.menuitem.click".equals(event.name) && ITEM_ID == event.intArg0) {
            // The click's object is expected to be a MessageVO whose originMessage is a Message;
            // the casts assume this.
            final Message message = (Message) ((MessageVO) event.object).originMessage;
            // Checked again at click time since the menu may have opened just before the limit ran
            // out; the toast says more than two minutes have passed, and the click is consumed
            // without revoking.
            if (System.currentTimeMillis() - message.getSendTime() >= REVOKE_LIMIT) {
                Toast.makeText(Env.getApplication(), "消息发送超过2分钟，无法撤回", Toast.LENGTH_SHORT).show();
                return true;
            }
            // The revoke runs through a callback; success and errors are only logged here, and
            // nothing in this class touches the view.
            GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentify, mDataSource).getMessageService()
                    .revokeMessage(Collections.singletonList(message), null, new DataCallback<Map<MsgCode, Boolean>>() {
                        @Override
                        public void onData(Map<MsgCode, Boolean> data) {
                            MessageLog.d(TAG, "revoke success");
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(String code, String msg, Object o) {
                            MessageLog.e(TAG, "revoke onError " + code + " " + msg);
                        }
                    });
            // The click is reported handled right away, whatever the revoke's later result.
            return true;
        }
        // Clicks on other entries and all other events go to the base component.
        return super.handleEvent(event);
    }

    @NonNull
    @Override
    public String getName() {
        return "component.message.menuitem.revoke";
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
