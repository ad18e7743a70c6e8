/*
 * Handles bubble clicks on compatibility card messages in the message flow. When a message service
 * is present, it first marks the clicked message as read through that service, then opens the
 * card's URL with Nav. Other events fall through by returning false, so other handlers can take
 * them. Item range changes are forwarded to the parent component of the message view given in the
 * constructor.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.compat;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.component.messageflow.IMessageView;
import com.taobao.message.chat.component.messageflow.IMessageViewPresenter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;
import java.util.List;

public class OfficialCompatCardPresenter extends BaseReactPresenter<BaseState> implements IMessageViewPresenter {
    private static final String TAG = "OfficialCompatCardPresenter";
    private IMessageView mMessageView;
    public Context mContext;
    private IMessageServiceFacade mMessageService;
    /**
     * messageServiceFacade may be null, in which case the click handler skips the read update and
     * navigates at once.
     */
    public OfficialCompatCardPresenter(IMessageView view, Context context, IMessageServiceFacade messageServiceFacade){
        this.mMessageView = view;
        this.mContext = context;
        this.mMessageService = messageServiceFacade;
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        if (TextUtils.equals(bubbleEvent.name, "MPMMIEventBubbleClicked")) {
            if (bubbleEvent.data == null) {
                return false;
            }
            // The clicked message arrives in the event data under this key, and anything that is
            // not a MessageVO holding OfficialCompatCardContent is left unhandled.
            Object messageObj = bubbleEvent.data.get("MPMMLMessageVO");
            if (messageObj instanceof MessageVO){
                MessageVO message = (MessageVO) messageObj;
                if (message.content instanceof OfficialCompatCardContent) {
                    if(mMessageService != null){//更新已读状态
                        // originMessage is cast to Message and wrapped in a one-element list,
                        // because setMessageReaded takes a list.
                        Message msg = (Message) message.originMessage;
                        List<Message>  messages = new ArrayList<>();
                        messages.add(msg);
                        // Navigation waits for this callback, and both onData and onError open the
                        // URL, so a failed read update still leads to the card's page.
                        mMessageService.setMessageReaded(messages, null, new DataCallback<List<Message>>() {
                            @Override
                            public void onData(List<Message> data) {
                                String url = ((OfficialCompatCardContent)message.content).url;
                                Nav.from(mContext).toUri(url);
                            }

                            @Override
                            public void onError(String errCode, String errMsg, Object o) {
                                String url = ((OfficialCompatCardContent)message.content).url;
                                Nav.from(mContext).toUri(url);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                    }else{//直接跳转
                        String url = ((OfficialCompatCardContent)message.content).url;
                        Nav.from(mContext).toUri(url);
                    }
                    // The event counts as consumed once the read request is issued or navigation
                    // has started.
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void start() {

    }

    @Override
    public void notifyItemRangeChanged(int positionStart, int itemCount, List payload) {
        // Both notify methods assume mMessageView was non-null when the presenter was constructed.
        mMessageView.getParentComponent().notifyItemRangeChanged(positionStart, itemCount, payload);
    }

    @Override
    public void notifyItemRangeRemoved(int positionStart, int itemCount) {
        mMessageView.getParentComponent().notifyItemRangeRemoved(positionStart, itemCount);
    }
}
