/*
 * Handles events for the text-card message view. A bubble-click event whose data holds a MessageVO
 * with text-card content opens that card's actionUrl through Nav and is reported as handled. The
 * two range notifications are passed unchanged to the parent component of the view given to the
 * constructor. That view must already have a parent component when they arrive.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.textcard;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.message.chat.component.messageflow.IMessageView;
import com.taobao.message.chat.component.messageflow.IMessageViewPresenter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseState;

import java.util.List;

public class OfficialTextCardPresenter extends BaseReactPresenter<BaseState> implements IMessageViewPresenter {


    public static transient volatile IpChange $ipChange;
    private static final String TAG = OfficialTextCardPresenter.class.getSimpleName();
    private IMessageView mMessageView;
    private Context mContext;

    public OfficialTextCardPresenter(IMessageView mMesageView, Context mContext) {
        this.mMessageView = mMesageView;
        this.mContext = mContext;
    }

    /**
     * Nothing needs to be set up when the presenter starts.
     */
    @Override
    public void start() {

    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // Only the bubble-click event name is handled. Any other name, missing data, a value that
        // is not a MessageVO, or content of another type returns false and leaves the event
        // unhandled.
        if (TextUtils.equals(event.name, "MPMMIEventBubbleClicked")) {
            if (null == event.data) {
                return false;
            }
            Object object = event.data.get("MPMMLMessageVO");
            if (object instanceof MessageVO) {
                MessageVO messageVO = (MessageVO) object;
                if (messageVO.content instanceof OffiicialTextCardContent) {
                    String actionUrl = ((OffiicialTextCardContent) messageVO.content).actionUrl;
                    // Navigates with the context passed to the constructor, not with the view's
                    // stored parent context.
                    Nav.from(mContext).toUri(actionUrl);
                    return true;
                }
            }

        }
        return false;
    }

    @Override
    public void notifyItemRangeChanged(int positionStart, int count, List list) {
        mMessageView.getParentComponent().notifyItemRangeChanged(positionStart, count, list);
    }

    @Override
    public void notifyItemRangeRemoved(int positionStart, int itemCount) {
        mMessageView.getParentComponent().notifyItemRangeRemoved(positionStart, itemCount);
    }
}
