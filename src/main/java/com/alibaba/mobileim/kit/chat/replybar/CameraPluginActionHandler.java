/*
 * Handles a tap on the camera entry of the chat reply bar, either through the item's own click
 * listener or through a built-in flow. Once camera permission is granted, the built-in flow checks
 * storage and any live video chat, creates an image file on a pool thread and launches the camera
 * from the main thread. The created file is kept in mImageTempFile and its path in the preference
 * "imageTempFile", so the result for request code 1 can be matched to that file later.
 * mPresenter.onPrepareMsg(1) runs as soon as the background task is queued, before the file
 * exists.
 */
package com.alibaba.mobileim.kit.chat.replybar;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.chat.presenter.NormalChattingDetailPresenter;
import com.alibaba.mobileim.ui.videochat.VideoEngineManager;
import com.alibaba.mobileim.utility.IMFileTools;
import com.alibaba.mobileim.utility.IMMediaTools;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.IWxCallback;
import com.alibaba.wxlib.util.RequestPermissionUtil;
import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.etao.R;

import java.io.File;

/**
 * 相机入口点击事件处理器。
 */
public class CameraPluginActionHandler implements YWReplyBarPluginItemHandler {

  private final ReplyBarItem replyBarItem;
  public final ChattingFragment mFragment;
  public final NormalChattingDetailPresenter mPresenter;
  public File mImageTempFile;
  /**
   * Bound to the main looper so that work posted from the pool thread, such as starting the camera
   * activity, runs on the UI thread.
   */
  public Handler mUIHandler = new Handler(Looper.getMainLooper());

  public CameraPluginActionHandler(ReplyBarItem replyBarItem, ChattingFragment fragment,
                        NormalChattingDetailPresenter presenter, File imageTempFile) {
    this.replyBarItem = replyBarItem;
    this.mFragment = fragment;
    this.mPresenter = presenter;
    this.mImageTempFile = imageTempFile;
  }

  @Override
  public void execute() {
    UTWrapper.controlClick(ChattingFragment.extraUtPageName, "Plugin_TakePhoto");//相机
    if (replyBarItem.getOnClicklistener() != null) {
      replyBarItem.getOnClicklistener().onClick(replyBarItem.getView());
    } else {
      RequestPermissionUtil.requestCameraPermission(mFragment, new IWxCallback() {

        @Override
        public void onSuccess(Object... result) {
          long sDFreeSize = IMUtil.getSDFreeSize();
          // Free size splits three ways: 1 gives the low-space toast, exactly 0 is treated as a
          // permission problem and shows the no-permission toast, and any other value, negatives
          // included, continues.
          if (sDFreeSize > 0 && sDFreeSize < 2) {
            IMNotificationUtils.getInstance().showToast(R.string.aliwx_no_enough_sdcard_size,
                mFragment.getActivity());
            return;
          } else if (sDFreeSize == 0) {
            IMNotificationUtils.getInstance().showToast(R.string.aliwx_no_permission,
                mFragment.getActivity());
            return;
          }
          try {
            // Class.forName throws when the video chat activity class is absent, and the empty
            // catch then skips the busy-call check. When the class is present, a non-empty target
            // id means a video call holds the camera, so the tap is refused with a toast.
            Class.forName("com.alibaba.mobileim.vchat.ui.VideoChatActivity");
            if (!TextUtils.isEmpty(VideoEngineManager.getInstance().getTargetId())) {
              IMNotificationUtils.getInstance().showToast(
                  mFragment.getString(R.string.aliwx_video_chat_not_camera),
                  mFragment.getActivity());
              return;
            }
          } catch (Throwable t) {
          }
          WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
            public void run() {
              mImageTempFile = IMFileTools.createImageFile(StorageConstant
                  .getFilePath());
              mUIHandler.post(new Runnable() {
                public void run() {
                  // createImageFile may return null, which ends in the insert-SD-card toast
                  // instead of launching the camera.
                  if (mImageTempFile != null) {
                    IMPrefsTools.setStringPrefs(IMChannel.getApplication(),
                        "imageTempFile", mImageTempFile.getAbsolutePath());
                    IMMediaTools.startCameraActivity(mFragment.getActivity(),
                        mFragment, mImageTempFile,
                        1);
                  } else {
                    IMNotificationUtils.getInstance().showToast(R.string.aliwx_insert_sdcard,
                        mFragment.getActivity());
                  }
                }
              });
            }
          });
          mPresenter.onPrepareMsg(1);

        }

        @Override
        public void onError(int arg0, String arg1) {
          IMNotificationUtils.getInstance().showToast(R.string.aliwx_no_permission,
              mFragment.getActivity());
        }

        @Override
        public void onProgress(int arg0) {
        }
      });


    }
  }
}
