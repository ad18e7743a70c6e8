/*
 * Adds a forward entry to the message menu and, on a click, opens the forwarding page with the
 * clicked message's identity packed into a Bundle. componentWillMount must run first, because it
 * stores the identifier, data-source type and Activity that handleEvent reads when it builds the
 * extras, looks up the account and navigates. After navigating, it dispatches a menu-forward event
 * and consumes the click.
 */
package com.taobao.message.chat.component.messageflow.menuitem.forward;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.taobao.android.nav.Nav;
import com.taobao.etao.R;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.menuitem.AbsMessageMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;

/**
 * Descrition:转发组件
 */
@ExportComponent(name = "component.message.menuitem.forward", register = true)
public class ForwardMenuPlugin extends AbsMessageMenuPlugin {
    private String mIdentify;
    private String mDataSource;
    private Activity mContext;
    @Override
    public void componentWillMount(BaseMenuPluginContract.BaseMenuPluginProps props) {
        super.componentWillMount(props);
        mIdentify = getRuntimeContext().getIdentifier();
        mDataSource = ChatConstants.getDataSourceType(getRuntimeContext().getParam());
        // This is kept as an Activity so that handleEvent can navigate from it and override its
        // transition.
        mContext = getRuntimeContext().getContext();
    }

    @Override
    public MessageMenuItem onBind(Message message) {
        MessageMenuItem messageMenuItem = new MessageMenuItem();
        // Item id 7 pairs this entry with the intArg0 check in handleEvent.
        messageMenuItem.itemId = 7;
        messageMenuItem.itemName = "转发";
        return messageMenuItem;
    }
    @Override
    public boolean handleEvent(BubbleEvent event) {
        if("event.message.msgflow.menuitem.click".equals(event.name) && 7==event.intArg0){
            final Message message = (Message) ((MessageVO)event.object).originMessage;
            final Bundle bundle = new Bundle();
            bundle.putInt("controllerType", 0);
            bundle.putString("ccode", message.getConversationCode());
            // The forwarding payload is a one-element list holding the message code, stored as a
            // Serializable under the listed key.
            ArrayList<Object> forwardingData = new ArrayList<Object>();
            forwardingData.add(message.getCode());
            bundle.putSerializable("com.taobao.tao.msgcenter.activity.AmpMsgListActivity.forwardingDataObject",forwardingData);
            bundle.putString("msg_forward_client_id", message.getCode().getClientId());
            bundle.putString("forwardingDataIdentifierType", mDataSource);
            // Owner id and user type both come from the account registered for mIdentify, which is
            // looked up once for each value.
            bundle.putLong("ownerID", AccountContainer.getInstance().getAccount(mIdentify).getUserId());
            bundle.putInt("userType", AccountContainer.getInstance().getAccount(mIdentify).getTargetType());
            Nav.from(mContext).withExtras(bundle).toUri("http://m.taobao.com/go/forwardingSend.htm");
            // Because mContext is declared as an Activity, this test fails only when it is null,
            // and in that case the transition is skipped.
            if(mContext instanceof Activity){
                mContext.overridePendingTransition(R.anim.g, R.anim.j);
            }
            dispatch(new BubbleEvent<>("event.message.chat.menuForward"));
            return true;
        }
        // Other events and other item ids go to the base plugin.
        return super.handleEvent(event);
    }

    @NonNull
    @Override
    public String getName() {
        return "component.message.menuitem.forward";
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
