/*
 * Opens a short-video capture page and turns the Intent it returns into a VideoItem for a
 * DataCallback. showRecordShortVideo starts the capture page for a result under request code
 * SHORT_VIDEO_CAPATURED_WITH_DATA. dealWithShortVideoRecordResult then reads that result,
 * validates each value, and hands the item to the callback.
 */
package com.taobao.message.chat.message.video.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.android.nav.Nav;
import com.taobao.etao.R;
import com.taobao.message.chat.message.video.protocal.IVideoService;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.uikit.callback.DataCallback;
import com.taobao.message.uikit.media.query.bean.VideoItem;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

import java.io.File;

public class ShortVideoKitProcesser {
  /**
   * Request code given to forResult, so a host's activity-result handler can match the capture
   * result against this value.
   */
  public static final int SHORT_VIDEO_CAPATURED_WITH_DATA = 18;
  public static String TYPE_IM_BC = "im_bc";
  public ShortVideoKitProcesser() {
  }

  public static void showRecordShortVideo(Context context,String bizType,String bizCode) {

    // Lookup is keyed by bizType and bizCode; when it yields null, the default scene stays in use.
    IVideoService videoService = DelayInitContainer.getInstance().get(IVideoService.class, bizType,bizCode);
    String bizScene = "tb_message_cc";
    // A null service or a null scene from the service both leave the default "tb_message_cc".
    if(videoService != null && videoService.getScene(bizType,bizCode) != null){
    bizScene = videoService.getScene(bizType,bizCode);
  }
    // Only biz_scene varies between calls; every other query parameter is fixed here.
    String url = "http://h5.m.taobao.com/taopai/capture.html?" +
        "preset_record_aspect=0&" +
        "shot_ratio=111&" +
        "bizcode=amp&"+
        "biztype=amp&"+
        "biz_scene="+bizScene+"&" +
        "editor_finish_title=%e5%8f%91%e9%80%81&" +
        "return_page=edit&" +
        "back_camera=1&max_duration=15&" +
        "record_decals_off=0&" +
        "special_effect_off=1&" +
        "record_music_entry_off=1&" +
        "show_video_pick=1";
    Nav.from(context).forResult(SHORT_VIDEO_CAPATURED_WITH_DATA).toUri(url);
  }


  /**
   * A null Intent does nothing, and neither callback method runs. Each value is read from a
   * primary extra, with a second extra as fallback. For example, an empty "videoPath" with
   * "videoURL" naming an existing file uses that file. Any value still missing shows the
   * read-error toast and returns without calling the callback.
   */
  public static void dealWithShortVideoRecordResult(Intent resultIntent,Context context,DataCallback dataCallback){
    if (resultIntent != null) {
      Log.d("@sv","拍摄视频返回intent != null");
      String videoPath = resultIntent.getStringExtra("videoPath");
      if (TextUtils.isEmpty(videoPath)) {
        videoPath = resultIntent.getStringExtra("videoURL");
      }
      // The path must name an existing regular file; a directory or a missing path is rejected.
      if (TextUtils.isEmpty(videoPath) || !(new File(videoPath)).isFile()) {
        TBToast.makeText(context,context.getString(R.string.aliwx_file_read_err)).show();
        return;
      }
      String imgPath = resultIntent.getStringExtra("framePicPath");
      if (TextUtils.isEmpty(imgPath)) {
        imgPath = resultIntent.getStringExtra("coverImage");
      }
      if (TextUtils.isEmpty(imgPath) || !(new File(imgPath)).isFile()) {
        TBToast.makeText(context,context.getString(R.string.aliwx_file_read_err)).show();
        return;
      }
      // getIntExtra's default of 0 marks a missing value, so a genuine 0 is rejected too.
      int videoDuration = resultIntent.getIntExtra("videoDuration", 0);
      if (videoDuration == 0) {
        videoDuration = resultIntent.getIntExtra("duration", 0);
      }

      if (videoDuration == 0) {
        TBToast.makeText(context,context.getString(R.string.aliwx_file_read_err)).show();
        return;
      }

      // Without a "videoSize" extra, the file length in bytes is used, narrowed to int.
      int videoSize = resultIntent.getIntExtra("videoSize", 0);
      if (videoSize == 0) {
        File videoFile = new File(videoPath);
        if (videoFile.exists() && videoFile.isFile()) {
          videoSize = (int)videoFile.length();
        }
      }

      if (videoSize == 0) {
        TBToast.makeText(context,context.getString(R.string.aliwx_file_read_err)).show();
        return;
      }

      // Width and height must both be non-zero for the result to be delivered.
      int videoWidth = resultIntent.getIntExtra("framePicWidth", 0);
      if (videoWidth == 0) {
        videoWidth = resultIntent.getIntExtra("width", 0);
      }

      if (videoWidth == 0) {
        TBToast.makeText(context,context.getString(R.string.aliwx_file_read_err)).show();
        return;
      }

      int videoHeight = resultIntent.getIntExtra("framePicHeight", 0);
      if (videoHeight == 0) {
        videoHeight = resultIntent.getIntExtra("height", 0);
      }

      if (videoHeight == 0) {
        TBToast.makeText(context,context.getString(R.string.aliwx_file_read_err)).show();
        return;
      }

      VideoItem mediaInfo = new VideoItem();
      mediaInfo.setVideoPath(videoPath);
      mediaInfo.setImagePath(imgPath);
      mediaInfo.setDuration(videoDuration);
      mediaInfo.setSize(videoSize);
      // onData then onComplete are reached only when every check has passed.
      dataCallback.onData(mediaInfo);
      dataCallback.onComplete();
    }
  }
}
