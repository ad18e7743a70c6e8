/*
 * Handles a tap on the red-envelope entry of the chat reply bar. It resolves a page name for click
 * logging and clears the item's new-entry marker once through a boolean preference. It then reads
 * a per-user enable flag from the "HongbaoPrefs" store. When that flag is 1, the user is sent to a
 * type-choice dialog or to the send activity depending on conversation type. Otherwise a stored
 * server message, or a default upgrade message when none is stored, is shown as a toast.
 */
package com.alibaba.mobileim.kit.chat.replybar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.chat.presenter.NormalChattingDetailPresenter;
import com.alibaba.mobileim.ui.hongbao.SendHongbaoActivity;
import com.alibaba.mobileim.ui.hongbao.carehongbao.ChooseHongBaoTypeDialogFragment;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.etao.R;

/**
 * 红包入口点击事件处理器。
 */
public class HongbaoPluginActionHandler implements YWReplyBarPluginItemHandler {

	private final ReplyBarItem replyBarItem;
	private final ChattingFragment fragment;//聊天页面
	private final UserContext userContext;
	private String extraUtPageName;
	private NormalChattingDetailPresenter presenter;

	public HongbaoPluginActionHandler(ReplyBarItem replyBarItem, ChattingFragment fragment, UserContext userContext,
									  NormalChattingDetailPresenter presenter) {
		this.replyBarItem = replyBarItem;
		this.fragment = fragment;
		this.userContext = userContext;
		this.presenter = presenter;
	}


	@Override
	public void execute() {
		// The page name comes from the fragment arguments first, then from the hosting activity,
		// and falls back to "Chat" when neither gives one; getArguments must be non-null here.
		extraUtPageName = fragment.getArguments().getString("extraUtPageName");
		if(extraUtPageName ==null && fragment.getActivity() !=null){
			extraUtPageName = IMUtil.getActivityPageName(fragment.getActivity());
		}else if(extraUtPageName == null && fragment.getActivity() ==null){
			extraUtPageName = "Chat";
		}
		UTWrapper.controlClick(extraUtPageName, "Plugin_Hongbao");
		boolean hongbaoItemNew2 = IMPrefsTools.getBooleanPrefs(fragment.getActivity(), "HONGBAO_ITEM_NEW2", false);
		// The flag starts false. The first tap sets it to true and refreshes the reply bar grid so
		// the marker disappears, and later taps skip this block.
		if (!hongbaoItemNew2) {//"小红点"
			IMPrefsTools.setBooleanPrefs(fragment.getActivity(), "HONGBAO_ITEM_NEW2", true);
			if (fragment != null) {
				fragment.getChattingReplyBar().notifyGridViewDataSetChanged();
			}
		}

		SharedPreferences hongbaoPrefs = IMPrefsTools.getPreferences(IMChannel.getApplication(), "HongbaoPrefs");
		// Both preference keys are the user's short id followed by a fixed suffix, so each account
		// keeps its own enable state and its own error message.
		if (hongbaoPrefs.getInt(userContext.getShortUserId() + "HongbaoServerCreateEnableState", 0) == 1) {
			// Conversations other than Tribe get the dialog, which receives the type, the
			// conversation id and the fragment arguments; Tribe conversations go straight to
			// SendHongbaoActivity.
			if(presenter.getConversation().getConversationType() != YWConversationType.Tribe){
				ChooseHongBaoTypeDialogFragment fragment1 = new ChooseHongBaoTypeDialogFragment();
				fragment1.init(userContext, presenter.getConversation().getConversationType(),
						presenter.getConversation().getConversationId(), fragment.getArguments());
				fragment1.showDialogFragment(fragment.getActivity().getSupportFragmentManager(), "ChooseHongBaoTypeDialogFragment");
			}else{
				Intent intent1 = new Intent(fragment.getActivity(), SendHongbaoActivity.class);
				intent1.putExtra("user_context", userContext);
				YWConversationType conversationType = presenter.getConversation().getConversationType();
				if (conversationType == YWConversationType.P2P) {
					intent1.putExtra("HONGBAO_TYPE", 1);
					intent1.putExtra("HONGBAO_RECEIVER_ID", presenter.getConversation().getConversationId());
				} else if (conversationType == YWConversationType.SHOP) {
					intent1.putExtra("HONGBAO_TYPE", 1);
					intent1.putExtra("HONGBAO_RECEIVER_ID", presenter.getConversation().getConversationId());
				} else if (conversationType == YWConversationType.Tribe) {
					intent1.putExtra("HONGBAO_TYPE", 2);
					Bundle localBundle = fragment.getArguments();
					if (localBundle != null) {
						long tribeId = localBundle.getLong("extraTribeId");
						intent1.putExtra("HONGBAO_RECEIVER_ID", tribeId);
					}
				}
				fragment.getActivity().startActivity(intent1);
			}
		} else {
			String createErrorMsg = hongbaoPrefs.getString(userContext.getShortUserId() + "HongbaoServerCreateMsgState", "");
			if (!TextUtils.isEmpty(createErrorMsg)) {
				Toast.makeText(fragment.getActivity(), createErrorMsg, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(fragment.getActivity(), fragment.getString(R.string.aliwx_hongbao_upgrade_msg), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
