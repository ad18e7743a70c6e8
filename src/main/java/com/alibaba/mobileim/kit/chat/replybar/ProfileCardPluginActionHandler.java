/*
 * Handles a tap on the profile-card entry of the chat reply bar by opening the support plugin's
 * friend picker, set up for sending a profile card with single choice and tribes hidden. The
 * picker is started from the grid fragment rather than the chatting fragment, so the result under
 * request code 5 is delivered to GridViewFragment.
 */
package com.alibaba.mobileim.kit.chat.replybar;

import android.content.Intent;

import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.chat.widget.GridViewFragment;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.support.SupportPluginKitFactoryMgr;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportPluginKitFactory;
import com.taobao.etao.R;

/**
 * 名片入口点击事件处理器。
 */
public class ProfileCardPluginActionHandler implements YWReplyBarPluginItemHandler {

	private final ReplyBarItem replyBarItem;
	private final ChattingFragment fragment;//聊天页面
	private final UserContext userContext;
	private final GridViewFragment gridFragment;

	public ProfileCardPluginActionHandler(ReplyBarItem replyBarItem, ChattingFragment fragment,
										  UserContext userContext, GridViewFragment gridFragment) {
		this.replyBarItem = replyBarItem;
		this.fragment = fragment;
		this.userContext = userContext;
		this.gridFragment = gridFragment;
	}


	@Override
	public void execute() {
		IXSupportPluginKitFactory kitFactoryImpl = SupportPluginKitFactoryMgr.getInstance().getPluginFactory();
		// Without a registered plugin factory, the tap fails with an IllegalStateException
		// carrying the manager's not-found hint instead of doing nothing.
		if (kitFactoryImpl == null) {
			throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
		} else {
			Intent intent = kitFactoryImpl.createSupportKit().getSelectFriendsActivityIntent(fragment.getActivity());
			intent.putExtra("user_context", userContext);
			intent.putExtra("action_param_flag", "actionSendProfileCard");
			intent.putExtra("show_tribe", false);
			intent.putExtra("needMultiChoose", false);
			gridFragment.startActivityForResult(intent, 5);
			// Applies the a2 enter animation, with no exit animation, right after the picker
			// starts.
			gridFragment.getActivity().overridePendingTransition(R.anim.a2,0);
		}
	}

}
