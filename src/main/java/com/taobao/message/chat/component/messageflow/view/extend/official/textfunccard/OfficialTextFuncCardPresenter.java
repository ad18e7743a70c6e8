/*
 * Opens the action URL of an official text-function card when its message bubble is clicked, and
 * passes item-range change and removal notices up to the message view's parent component. A click
 * is consumed only when the event data holds a MessageVO whose content is an
 * OfficialTextFuncCardContent. In every other case it returns false so other handlers can take the
 * event. The context given to the constructor drives navigation, and the message view drives the
 * forwarding.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.textfunccard;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.component.messageflow.IMessageView;
import com.taobao.message.chat.component.messageflow.IMessageViewPresenter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseState;

import java.util.List;

public class OfficialTextFuncCardPresenter extends BaseReactPresenter<BaseState> implements IMessageViewPresenter {

    private static final String TAG = "OfficialTextFuncCardPresenter";

    private IMessageView mMessageView;

    private Context mContext;

    public OfficialTextFuncCardPresenter(IMessageView messageView, Context context) {
        mMessageView = messageView;
        mContext = context;
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if (TextUtils.equals(event.name, "MPMMIEventBubbleClicked")) {
            // With no payload there is no message to inspect, so the event is left unconsumed.
            if (event.data == null) {
                return false;
            }
            Object message = event.data.get("MPMMLMessageVO");
            // The instanceof test also rejects a missing key, because get returns null then.
            if (message instanceof MessageVO) {
                MessageVO messageVO = (MessageVO) message;
                if (messageVO.content instanceof OfficialTextFuncCardContent) {
                    String actionUrl = ((OfficialTextFuncCardContent) messageVO.content).actionUrl;
                    Nav.from(mContext).toUri(actionUrl);
                    // Returning true tells the dispatcher this click was handled.
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void notifyItemRangeChanged(int positionStart, int itemCount, List payload) {
        // The presenter owns no adapter, so range updates go through the parent component of the
        // view it was built with.
        mMessageView.getParentComponent().notifyItemRangeChanged(positionStart, itemCount, payload);
    }

    @Override
    public void notifyItemRangeRemoved(int positionStart, int itemCount) {
        mMessageView.getParentComponent().notifyItemRangeRemoved(positionStart, itemCount);
    }

    @Override
    public void start() {

    }
}
