/*
 * Handles a tap on the album entry of the chat reply bar. After logging a click event, it either
 * hands the tap to a click listener already set on the ReplyBarItem, or asks for storage read
 * permission. Once permission is granted, it opens the multi-pick gallery for up to nine images.
 * The gallery's result comes back to the chatting fragment under request code 10, and the
 * presenter is told to prepare a message right after the launch.
 */
package com.alibaba.mobileim.kit.chat.replybar;

import android.content.Intent;

import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.chat.presenter.NormalChattingDetailPresenter;
import com.taobao.message.ui.biz.mediapick.view.MultiPickGalleryActivity;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wxlib.util.IWxCallback;
import com.alibaba.wxlib.util.RequestPermissionUtil;
import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.etao.R;

/**
 * 相册入口点击事件处理器。
 */
public class AlbumPluginActionHandler implements YWReplyBarPluginItemHandler {

	private ReplyBarItem replyBarItem;
	public final ChattingFragment fragment;//聊天页面
	public final NormalChattingDetailPresenter presenter;
	public final UserContext userContext;

	public AlbumPluginActionHandler(ReplyBarItem replyBarItem, ChattingFragment fragment,
									NormalChattingDetailPresenter presenter, UserContext userContext) {
		this.replyBarItem = replyBarItem;
		this.fragment = fragment;
		this.presenter = presenter;
		this.userContext = userContext;
	}


	@Override
	public void execute() {
		UTWrapper.controlClick(ChattingFragment.extraUtPageName, "Plugin_Photo");//相册
		// A custom click listener on the item replaces the built-in flow completely, so no
		// permission request or gallery launch happens in that case.
		if (replyBarItem.getOnClicklistener() != null) {
			replyBarItem.getOnClicklistener().onClick(replyBarItem.getView());
		} else {
			RequestPermissionUtil.requestReadSdCardPermission(fragment, new IWxCallback() {
				@Override
				public void onSuccess(Object... result) {
					long sDFreeSize = IMUtil.getSDFreeSize();
					// Only the values 0 and 1 stop here with the low-space toast; a negative
					// result from getSDFreeSize passes this check and the gallery still opens.
					if (sDFreeSize >= 0 && sDFreeSize < 2) {
						IMNotificationUtils.getInstance().showToast(R.string.aliwx_no_enough_sdcard_size,
								fragment.getActivity());
						return;
					}
					Intent intent = new Intent(fragment.getActivity(), MultiPickGalleryActivity.class);
					intent.putExtra("maxCount", 9);
					// The same limit of 9 feeds both the maxCount extra and the formatted toast
					// text, so changing one without the other makes the message disagree with the
					// real limit.
					String maxToast = String.format(fragment.getResources().getString(R.string.AlbumBaseActivity_max_toast), 9);
					intent.putExtra("max_toast", maxToast);
					intent.putExtra("user_context", userContext);
					fragment.startActivityForResult(intent, 10);
					presenter.onPrepareMsg(1);
				}

				@Override
				public void onError(int arg0, String arg1) {
					IMNotificationUtils.getInstance().showToast(R.string.aliwx_no_permission, fragment.getActivity());
				}

				@Override
				public void onProgress(int arg0) {
				}
			});
		}
	}
}
