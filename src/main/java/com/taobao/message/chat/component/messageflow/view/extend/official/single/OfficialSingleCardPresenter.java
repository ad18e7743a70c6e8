/*
 * Handles clicks on the card and forwards list change notifications to the parent of the message
 * view. handleEvent reacts only to the bubble-click event: it reads the MessageVO from the event
 * data and, if that message's content is an OfficialSingleCardContent, opens the card's actionUrl
 * through Nav with the stored context. Every other case returns false.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.single;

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

public class OfficialSingleCardPresenter extends BaseReactPresenter<BaseState> implements IMessageViewPresenter {
    private static final String TAG = "OfficialSingleCardPresenter";
    /**
     * Both fields are fixed at construction. The context is used only to start navigation.
     */
    private IMessageView mMessageView;
    private Context mContext;
    public OfficialSingleCardPresenter(IMessageView messageView,Context context) {
        mMessageView = messageView;
        mContext = context;
    }
    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // Events with any other name fall through and return false.
        if(TextUtils.equals(event.name,"MPMMIEventBubbleClicked")){
            // Each guard returns false instead of throwing when the data is missing, the message
            // is not a MessageVO, or the content belongs to another card type.
            if(event.data == null){
                return false;
            }
            Object messageVO = event.data.get("MPMMLMessageVO");
            if(!(messageVO instanceof MessageVO)){
                return false;
            }
            MessageVO model = (MessageVO) messageVO;
            if(!(model.content instanceof OfficialSingleCardContent)){
                return false;
            }
            // actionUrl is handed to Nav unchanged, and the event is then reported as handled.
            String actionUrl = ((OfficialSingleCardContent)model.content).actionUrl;
            Nav.from(mContext).toUri(actionUrl);
            return true;
        }
        return false;
    }

    @Override
    public void notifyItemRangeChanged(int position, int itemCount, List operations) {
        // The parent component is resolved on each call rather than cached.
        mMessageView.getParentComponent().notifyItemRangeChanged(position,itemCount,operations);
    }

    @Override
    public void notifyItemRangeRemoved(int position, int itemCount) {
        mMessageView.getParentComponent().notifyItemRangeRemoved(position,itemCount);
    }

    /**
     * Start has no setup to perform.
     */
    @Override
    public void start() {

    }
}
