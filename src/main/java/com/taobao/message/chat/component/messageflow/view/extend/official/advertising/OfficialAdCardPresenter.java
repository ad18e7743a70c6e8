/*
 * Receives events for the ad card view it was built with. Item range change and removal calls pass
 * straight through to that view's parent message flow. A bubble-click event opens the card's
 * action URL with Nav, using the Context given at construction.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.advertising;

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

public class OfficialAdCardPresenter extends BaseReactPresenter<BaseState> implements IMessageViewPresenter{

	private static final String TAG = "OfficialAdCardPresenter";
	private IMessageView mMessageView;
	private Context mContext;

	public OfficialAdCardPresenter(IMessageView messageView, Context context) {
		mMessageView = messageView;
		mContext = context;
	}

	/**
	 * The presenter keeps no state of its own to load, so start has nothing to do.
	 */
	@Override public void start() {

	}

	@Override public void notifyItemRangeChanged(int start, int count, List payloads){
		mMessageView.getParentComponent().notifyItemRangeChanged(start, count,payloads);
	}

	@Override public void notifyItemRangeRemoved(int startPosition, int itemCount){
		mMessageView.getParentComponent().notifyItemRangeRemoved(startPosition, itemCount);
	}

	/**
	 * This returns true only when the event name is "MPMMIEventBubbleClicked", its data map holds
	 * a MessageVO under "MPMMLMessageVO", and that message's content is an OfficialAdCardContent.
	 * Any other name, a null map, another object type or another content type returns false.
	 */
	@Override public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
		if (TextUtils.equals(bubbleEvent.name, "MPMMIEventBubbleClicked")) {
			if (bubbleEvent.data != null){
				Object msg = bubbleEvent.data.get("MPMMLMessageVO");
				if (msg instanceof MessageVO){
					MessageVO messageVO = (MessageVO) msg;
					if (messageVO.content instanceof OfficialAdCardContent) {
						String actionUrl = ((OfficialAdCardContent) messageVO.content).actionUrl;
						Nav.from(mContext).toUri(actionUrl);
						return true;
					}
				}
			}
		}
		return false;
	}
}
