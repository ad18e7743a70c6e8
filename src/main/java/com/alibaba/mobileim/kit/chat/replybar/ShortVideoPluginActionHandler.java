/*
 * Handles a tap on the short-video entry of the chat reply bar through a chain of early exits: a
 * live video call, missing microphone permission or a custom item listener each stop the built-in
 * flow. Otherwise it requests storage, camera and recording permissions and hands recording to
 * ShortVideoKitProcesser. The static mHasClickedIMVideo flag keeps repeated taps from requesting
 * again while it stays set.
 */
package com.alibaba.mobileim.kit.chat.replybar;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.chat.presenter.NormalChattingDetailPresenter;
import com.alibaba.mobileim.ui.videochat.VideoEngineManager;
import com.alibaba.mobileim.utility.AudioUtils;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.ShortVideoKitProcesser;
import com.alibaba.mobileim.utility.VideoUtils;
import com.alibaba.wxlib.util.IWxCallback;
import com.alibaba.wxlib.util.RequestPermissionUtil;
import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.etao.R;

/**
 * 视频入口点击事件处理器。
 */
public class ShortVideoPluginActionHandler implements YWReplyBarPluginItemHandler {

	public final ChattingFragment chattingFragment;
	public final NormalChattingDetailPresenter presenter;
	public final Handler mUIHandler;

	private final ReplyBarItem replyBarItem;

	public ShortVideoPluginActionHandler(ReplyBarItem replyBarItem, ChattingFragment fragment, NormalChattingDetailPresenter presenter) {
		this.replyBarItem = replyBarItem;
		this.chattingFragment = fragment;
		this.presenter = presenter;
		this.mUIHandler = new Handler(Looper.getMainLooper());
	}


	@Override
	public void execute() {
		UTWrapper.controlClick(ChattingFragment.extraUtPageName, "Plugin_ShortVideo");
		try {
			Class.forName("com.alibaba.mobileim.vchat.ui.VideoChatActivity");
			if (!TextUtils.isEmpty(VideoEngineManager.getInstance().getTargetId())) {
				IMNotificationUtils.getInstance().showToast(chattingFragment.getString(R.string.aliwx_video_chat_not_short_video),
						chattingFragment.getActivity());
				return;
			}
		} catch (Throwable t) {
		}
		// The microphone check runs before the custom-listener branch, so even a custom listener
		// is not called without microphone permission.
		if (AudioUtils.noMicroPhonePermission()) {
			AudioUtils.checkAlertNoMicroPhonePermission(mUIHandler, chattingFragment.getActivity());
			return;
		}
		if (replyBarItem.getOnClicklistener() != null) {
			replyBarItem.getOnClicklistener().onClick(replyBarItem.getView());
			return;
		}
		// The flag is set only after the permission and camera checks pass; while it is true,
		// further taps do nothing at this point.
		if (!ShortVideoKitProcesser.mHasClickedIMVideo)
			RequestPermissionUtil.requestSDCardCameraAndRecordPermission(chattingFragment, new IWxCallback() {

				@Override
				public void onSuccess(Object... result) {
					if (VideoUtils.noCamaraPermission()) {
						VideoUtils.checkAlertNoCamaraPermission(mUIHandler, chattingFragment.getActivity());
						return;
					}
					ShortVideoKitProcesser.mHasClickedIMVideo = true;
					ShortVideoKitProcesser.onShortVideoReplyBarItemClick(presenter, chattingFragment.getActivity(), chattingFragment,
							mUIHandler, presenter.getConversation());
				}

				@Override
				public void onError(int arg0, String arg1) {
					// A denied request shows an alert only when the camera itself is unavailable;
					// other permission failures end silently.
					if (VideoUtils.noCamaraPermission()) {
						VideoUtils.checkAlertNoCamaraPermission(mUIHandler, chattingFragment.getActivity());
					}
				}

				@Override
				public void onProgress(int arg0) {
				}
			});
	}
}
