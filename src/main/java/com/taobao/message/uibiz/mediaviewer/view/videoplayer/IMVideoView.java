/*
 * Shows a video with a cover image and a play/pause button, and plays it through one of three
 * player views picked by the Android version at construction. loadVideo resolves the given URL to
 * a local file, and prepareMediaSource then hands that file to the active player and marks the
 * video ready. The file comes from the path itself, from a cache file named by an MD5 of the URL,
 * from a background copy on Android Q, or from a download. Playback calls from the button, the
 * IXVideoPlayer methods and the listener setters are routed to whichever player view is non-null.
 * The ready flag and the current URL field are shared by these paths, and async copy or download
 * results apply only while the URL they started with is still current.
 */
package com.taobao.message.uibiz.mediaviewer.view.videoplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;

import anetwork.channel.download.DownloadManager;

import com.taobao.etao.R;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.AmpUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MD5Util;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.URLUtil;
import com.taobao.message.ui.biz.mediapick.view.util.FileCopyForAndroidQ;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.IXVideoPlayer;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnBufferingUpdateListener;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnCompletionListener;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnControlListenter;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnErrorListener;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnInfoListener;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnPreparedListener;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnSeekCompleteListener;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnSeekListener;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaSource;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaSourceUtils;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.RotateVideoView;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.VideoView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.io.File;

public class IMVideoView extends RelativeLayout implements View.OnClickListener, IXVideoPlayer {

  private static final String TAG = "IMVideoView";

  /**
   * Root returned by inflating with attachToRoot set, which is this layout itself; child views are
   * looked up from it.
   */
  private View curVideoView;
  /**
   * At most one of these three player views is set, by the version check in initView; the
   * dispatching methods test them in turn and use the first non-null one.
   */
  private VideoView customizeVideoView;
  private android.widget.VideoView nativeVideoView;
  private RotateVideoView rotateVideoView;

  public TUrlImageView videoCover;
  private ImageView playButton;

  public ImageView downloadFail;
  public SectorProgressWheel downloadProgress;
  private OnControlListenter controlListenter;
  /**
   * Set by prepareMediaSource and cleared by resetAllStatus; while false, start, pause, seekTo and
   * stopPlayback skip the player, isPlaying returns false and getVideoLocalPath returns "".
   */
  private boolean isVideoReady = false; //视频的Assets是否准备好了
  public String mPicUrl;
  /**
   * Holds the requested URL while a copy or download is pending, then the local file path given to
   * the player; async callbacks compare their own URL against it to drop results for a load that
   * was replaced.
   */
  public String mVideoUrl;
  /**
   * Pair from the last loadVideo that got past the duplicate check; both start as "" and
   * stopPlayback clears them again.
   */
  private String prePicUrl;
  private String preVideoUrl;

  private boolean isNeedPlayBtn = true; //是否需要播放按键

  public IMVideoView(Context context) {
    super(context);
    initView(context);
  }

  public IMVideoView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public IMVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }


  /**
   * Picks the player by API level: 29 and up uses the platform VideoView, 21 to 28 the custom
   * VideoView, 16 to 20 RotateVideoView, and anything older the platform VideoView again. The
   * default prepared listener is installed only after this choice, because it tests which field
   * was set.
   */
  private void initView(Context context) {
    // Set before the null-context return so the duplicate check in loadVideo compares against ""
    // rather than null.
    prePicUrl = "";
    preVideoUrl = "";
    if (context == null) {
      return;
    }
    // The inflater is built from the application context, not from the context passed in.
    curVideoView = LayoutInflater.from(Env.getApplication()).inflate(R.layout.alimp_video_layout, this, true);
    videoCover = curVideoView.findViewById(R.id.i3);
    playButton = curVideoView.findViewById(R.id.hi);
    downloadFail = curVideoView.findViewById(R.id.gk);
    downloadProgress = curVideoView.findViewById(R.id.gl);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      nativeVideoView = curVideoView.findViewById(R.id.ha);
      nativeVideoView.setVisibility(VISIBLE);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      customizeVideoView = curVideoView.findViewById(R.id.gj);
      customizeVideoView.setVisibility(VISIBLE);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      rotateVideoView = curVideoView.findViewById(R.id.hk);
      rotateVideoView.setVisibility(VISIBLE);
    } else {
      nativeVideoView = curVideoView.findViewById(R.id.ha);
      nativeVideoView.setVisibility(VISIBLE);
    }
    setDefaultOnPreparedListener();
    initPlayBtn();
  }


  //播放按键
  private void initPlayBtn() {
    playButton.setOnClickListener(this);
  }


  @Override
  public void onClick(View v) {
    checkPlayVideo();
  }


  /**
   * Toggles state: when playing, it pauses and tells the control listener; otherwise playVideo
   * starts playback and notifies the listener itself.
   */
  private void checkPlayVideo() {
    if (isPlaying()) {//正在播放
      pause();
      if (null != controlListenter) {
        controlListenter.pause();
      }
    } else {//暂停状态,开始播放
      playVideo();
    }
  }

  @Override
  public View getVideoView() {
    return this;
  }

  @Override
  public void playVideo() {
    if (!isPlaying()) {
      start();
      if (null != controlListenter) {
        controlListenter.start();
      }
    }
  }


  /**
   * Returns the same view the other methods dispatch to, or null if none was set.
   */
  @Override
  public MediaController.MediaPlayerControl getMediaPlayerControl() {
    if (customizeVideoView != null) {
      return customizeVideoView;
    } else if (nativeVideoView != null) {
      return nativeVideoView;
    } else if (rotateVideoView != null) {
      return rotateVideoView;
    }
    return null;
  }

  /**
   * The URL is kept so onForegroundPrepared can set the cover image again later.
   */
  private void loadCover(String picUrl) {
    this.mPicUrl = picUrl;
    videoCover.setImageUrl(picUrl);
  }

  /**
   * 重置视频所有状态
   * p.s. 复用播放器时，先使用本方法再load视频
   */
  private void resetAllStatus() {
    // Runs before the ready flag is cleared, because stopPlayback skips the player call once the
    // flag is false.
    stopPlayback();
    isVideoReady = false;
    hidePlayBtn();
    // Indicators from an earlier download are hidden and the cover is shown, ready for the new
    // load.
    downloadProgress.setVisibility(GONE);
    downloadFail.setVisibility(GONE);
    videoCover.setVisibility(VISIBLE);
  }

  /**
   * Tries sources in order: videoUrl as an existing local file, then a cache file named by the MD5
   * of videoUrl, then on Android Q a copy for non-http(s) schemes, and finally a download. A call
   * with the same pair as the last loaded one returns at once: loadVideo("a.jpg", "v.mp4") twice
   * in a row loads once, but after stopPlayback the second call loads again.
   */
  @Override
  public void loadVideo(String picUrl, String videoUrl) {
    if (Env.isDebug()) {
      MessageLog.i(TAG, "loadVideo() picUrl=" + picUrl + " videoUrl=" + videoUrl);
    }
    // Null becomes "" so it compares equal to the cleared preVideoUrl; a first call with picUrl ""
    // and a null videoUrl therefore matches the initial state and returns without loading.
    if (TextUtils.isEmpty(videoUrl))
      videoUrl = "";
    if (!TextUtils.equals(picUrl, prePicUrl) || !TextUtils.equals(videoUrl, preVideoUrl)) {
      // The reset must come before the two assignments below, because it calls stopPlayback(),
      // which sets prePicUrl and preVideoUrl back to "".
      resetAllStatus();
      prePicUrl = picUrl;
      preVideoUrl = videoUrl;
    } else {
      return;
    }
    loadCover(picUrl);
    File file = null;
    // An empty URL skips the direct-file test and goes to the cache lookup.
    if (!TextUtils.isEmpty(videoUrl)) {
      file = new File(videoUrl);
      // isFile is false for directories and missing paths, so those also fall through to the cache
      // lookup.
      if (file.isFile()) {
        mVideoUrl = videoUrl;//videoUrl本身是就是本地路径
        prepareMediaSource();
        return;
      }
    }
    // asyncDownloadVideo saves to this same cache name, so a file fetched by an earlier load is
    // found here.
    file = new File(Env.getApplication().getCacheDir(), MD5Util.getInstance().getMD5String(videoUrl));
    String filePath = file.getAbsolutePath();
    if (!TextUtils.isEmpty(filePath) && new File(filePath).isFile()) {
      // From here on mVideoUrl holds the cached file's path rather than the original URL.
      mVideoUrl = new File(filePath).getAbsolutePath();
      prepareMediaSource();
    } else {
      // The copy helper is tried only on Android Q and only for a URL whose scheme is missing or
      // is neither http nor https, compared case-insensitively. Every other miss goes straight to
      // download.
      if (AmpUtil.isAndroidQ()) {
        String protocolType = URLUtil.getScheme(videoUrl);
        if (TextUtils.isEmpty(protocolType) || (protocolType.compareToIgnoreCase("http") != 0 && protocolType.compareToIgnoreCase("https") != 0)) {
          //非https和http协议引导走FileCopyForAndroidQ copy本地
          String tempVideoUrl = videoUrl;
          mVideoUrl = videoUrl;
          File finalFile = file;
          ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            @SuppressLint("NewApi")
            public void execute() {
              // A 1 KB buffer handed to the copy helper.
              byte[] videoBytes = new byte[1024];
              String newVideoPath = FileCopyForAndroidQ.copyVideo(tempVideoUrl, finalFile, videoBytes);
              if (!TextUtils.isEmpty(newVideoPath)) {
                // The copy runs on a pool thread, so the new path is applied and the source
                // prepared back on the view's UI thread, only while this URL is still the current one.
                post(new Runnable() {
                  @Override
                  public void run() {
                    if (!TextUtils.equals(tempVideoUrl, mVideoUrl)) {
                      return;
                    }
                    mVideoUrl = newVideoPath;
                    prepareMediaSource();
                  }
                });
              } else if (TextUtils.equals(tempVideoUrl, mVideoUrl)) {
                // When the copy yields no path, a download is tried, but only if this URL is still
                // the current one.
                asyncDownloadVideo(tempVideoUrl);//copy失败尝试下载
              }
            }
          });
        } else {
          asyncDownloadVideo(videoUrl);
        }
      } else {
        asyncDownloadVideo(videoUrl);
      }
    }
  }


  /**
   * Downloads videoUrl into the cache directory and records it as current so later callbacks can
   * be matched against it. Each listener callback posts to the view's thread before touching views
   * or fields.
   */
  public void asyncDownloadVideo(String videoUrl) {
    this.mVideoUrl = videoUrl;
    File file = new File(Env.getApplication().getCacheDir(), MD5Util.getInstance().getMD5String(videoUrl));
    // file.getParent() is the cache directory and getName() the MD5 name, so the finished file
    // lands where loadVideo's cache lookup looks.
    DownloadManager.getInstance().enqueue(videoUrl, file.getParent(), file.getName(),
        new DownloadManager.DownloadListener() {
          @Override
          public void onSuccess(int taskId, String filePath) {
            // The path is stored on the UI thread, only while this URL is still the current one,
            // so prepareMediaSource() reads the downloaded file.
            post(new Runnable() {
              @Override
              public void run() {
                if (!TextUtils.equals(videoUrl, mVideoUrl)) {
                  return;
                }
                mVideoUrl = filePath;
                prepareMediaSource();
                downloadFail.setVisibility(GONE);
                downloadProgress.setVisibility(GONE);
              }
            });
          }

          @Override
          public void onFail(int taskId, final int errorCode, String errorMsg) {
            // Shows the failure icon and hides progress; an error code of 404 also shows a short
            // toast.
            post(new Runnable() {
              @Override
              public void run() {
                downloadFail.setVisibility(VISIBLE);
                downloadProgress.setVisibility(GONE);
                if (errorCode == 404) {
                  Toast.makeText(Env.getApplication(), R.string.aob, Toast.LENGTH_SHORT).show();
                }
              }
            });
          }

          @Override
          public void onProgress(int taskId, final long pos, final long total) {
            post(new Runnable() {
              @Override
              public void run() {
                if (downloadProgress == null) {
                  return;
                }
                downloadProgress.setVisibility(View.VISIBLE);
                // Progress is a percentage as a float: pos 512 of total 2048 gives 512 / 2048 *
                // 100 = 25.0.
                downloadProgress.setProgress(pos * 1.0f / total * 100);
              }
            });
          }
        }
    );
  }

  /**
   * Precondition: mVideoUrl holds a local file path, since it is turned into a file URI. The ready
   * flag is set first, so showPlayBtn at the end asks the player for its state and picks the
   * matching icon.
   */
  public void prepareMediaSource() {
    if (Env.isDebug()) {
      MessageLog.i(TAG, "prepareMediaSource()");
    }
    isVideoReady = true;
    Uri uri = Uri.fromFile(new File(mVideoUrl));
    // The platform view takes the URI directly; the custom and rotate views take a MediaSource
    // built from it.
    if (nativeVideoView != null) {
      nativeVideoView.setVideoURI(uri);
      nativeVideoView.requestFocus();
    } else {
      MediaSource mediaSource = MediaSourceUtils.uriToMediaSource(Env.getApplication(), uri);
      if (customizeVideoView != null) {
        customizeVideoView.setVideoSource(mediaSource);
      } else if (rotateVideoView != null) {
        rotateVideoView.setVideoSource(mediaSource);
      }
    }
    showPlayBtn();
  }


  /**
   * Installed at construction so the chosen player restores the cover and button once prepared; a
   * later setOnPreparedListener call replaces this listener.
   */
  private void setDefaultOnPreparedListener() {
    if (nativeVideoView != null) {
      nativeVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
          onForegroundPrepared();
        }
      });
    } else if (customizeVideoView != null) {
      customizeVideoView.setOnPreparedListener(new com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer mediaPlayer) {
          onForegroundPrepared();
        }
      });
    } else if (rotateVideoView != null) {
      rotateVideoView.setOnPreparedListener(new com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer mediaPlayer) {
          onForegroundPrepared();
        }
      });
    }
  }

  /**
   * Posted so the view changes run on this view's thread after the prepare callback. The cover is
   * shown again only when not playing, and the button icon is refreshed from the playing state.
   */
  public void onForegroundPrepared() {
    post(new Runnable() {
      @Override
      public void run() {
        if (videoCover != null && !isPlaying()) { //未播放时，显示封面图片
          videoCover.setVisibility(View.VISIBLE);
          videoCover.setImageUrl(mPicUrl);
        }
        showPlayBtn();
      }
    });
  }

  @Override
  public void start() {
    if (Env.isDebug()) {
      MessageLog.i(TAG, "start()");
    }
    // Returns without touching any view until prepareMediaSource has run; otherwise the button and
    // cover are hidden before the player starts.
    if (!isVideoReady) {
      MessageLog.i(TAG, "start() 视频没有准备好");
      return;
    }
    hidePlayBtn();
    videoCover.setVisibility(View.GONE);
    if (customizeVideoView != null) {
      customizeVideoView.start();
    } else if (nativeVideoView != null) {
      nativeVideoView.start();
    } else if (rotateVideoView != null) {
      rotateVideoView.start();
    }
  }

  @Override
  public boolean isPlaying() {
    // Before a source is prepared this answers false without asking the player.
    if (!isVideoReady) {
      return false;
    }
    if (customizeVideoView != null) {
      return customizeVideoView.isPlaying();
    } else if (nativeVideoView != null) {
      return nativeVideoView.isPlaying();
    } else if (rotateVideoView != null) {
      return rotateVideoView.isPlaying();
    }
    return false;
  }

  @Override
  public void pause() {
    if (Env.isDebug()) {
      MessageLog.i(TAG, "pause()");
    }
    if (!isVideoReady) {
      return;
    }

    if (customizeVideoView != null) {
      customizeVideoView.pause();
    } else if (nativeVideoView != null) {
      nativeVideoView.pause();
    } else if (rotateVideoView != null) {
      rotateVideoView.pause();
    }
    // After pausing, showPlayBtn sees isPlaying as false and so shows the play icon.
    showPlayBtn();
  }

  @Override
  public void stopPlayback() {
    if (Env.isDebug()) {
      MessageLog.i(TAG, "stopPlayback()");
    }
    preVideoUrl = "";//视频停止播放后，需要重置preVideoUrl,
    prePicUrl = "";//重复播放同一个视频时，可以重置播放
    // The URL fields above are cleared even when nothing is prepared; only the player call is
    // skipped.
    if (!isVideoReady) {
      return;
    }
    if (customizeVideoView != null) {
      customizeVideoView.stopPlayback();
    } else if (nativeVideoView != null) {
      nativeVideoView.stopPlayback();
    } else if (rotateVideoView != null) {
      rotateVideoView.stopPlayback();
    }
  }

  @Override
  public void seekTo(int i) {
    // Calls made before the video is ready are dropped; otherwise the position goes unchanged to
    // the active player.
    if (!isVideoReady) {
      return;
    }
    if (customizeVideoView != null) {
      customizeVideoView.seekTo(i);
    } else if (nativeVideoView != null) {
      nativeVideoView.seekTo(i);
    } else if (rotateVideoView != null) {
      rotateVideoView.seekTo(i);
    }
  }

  /**
   * Only the custom and rotate views receive a speed; with the platform view this call has no
   * effect.
   */
  @Override
  public void setPlaybackSpeed(float speed) {
    if (customizeVideoView != null) {
      customizeVideoView.setPlaybackSpeed(speed);
    } else if (rotateVideoView != null) {
      rotateVideoView.setPlaybackSpeed(speed);
    }
  }

  @Override
  public void showPlayBtn() {
    if (isNeedPlayBtn && playButton != null) {
      if (Env.isDebug()) {
        MessageLog.i(TAG, "showPlayBtn()");
      }
      // The icon follows the state: the pause icon while playing, the play icon otherwise.
      if (isPlaying()) {
        playButton.setImageResource(R.drawable.aliwx_player_pausebtn);
      } else {
        playButton.setImageResource(R.drawable.aliwx_player_playbtn);
      }
      playButton.setVisibility(VISIBLE);
    }
  }

  @Override
  public void hidePlayBtn() {
    if (isNeedPlayBtn && playButton != null) {
      if (Env.isDebug()) {
        MessageLog.i(TAG, "hidePlayBtn()");
      }
      playButton.setVisibility(GONE);
    }
  }

  /**
   * Returns "" until a source is prepared; after that it returns the path last handed to the
   * player.
   */
  @Override
  public String getVideoLocalPath() {
    if (!isVideoReady) {
      return "";
    }
    return mVideoUrl;
  }


  /**
   * Replaces the default listener from setDefaultOnPreparedListener. Only the custom-view wrapper
   * also calls onForegroundPrepared before the caller's listener; the platform and rotate wrappers
   * just forward.
   */
  @Override
  public void setOnPreparedListener(final OnPreparedListener onPreparedListener) {
    if (customizeVideoView != null) {
      customizeVideoView.setOnPreparedListener(new com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer mediaPlayer) {
          onForegroundPrepared();
          onPreparedListener.onPrepared(mediaPlayer);
        }
      });
    } else if (nativeVideoView != null) {
      nativeVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
          onPreparedListener.onPrepared(mediaPlayer);
        }
      });
    } else if (rotateVideoView != null) {
      rotateVideoView.setOnPreparedListener(new com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer mediaPlayer) {
          onPreparedListener.onPrepared(mediaPlayer);
        }
      });
    }
  }


  /**
   * Each wrapper passes the player's arguments through and returns the caller's result as the
   * handled flag.
   */
  @Override
  public void setOnErrorListener(final OnErrorListener onErrorListener) {
    if (customizeVideoView != null) {
      customizeVideoView.setOnErrorListener(new com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer mediaPlayer, int what, int extra) {
          return onErrorListener.onError(mediaPlayer, what, extra);
        }
      });
    } else if (nativeVideoView != null) {
      nativeVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
          return onErrorListener.onError(mediaPlayer, what, extra);
        }
      });
    } else if (rotateVideoView != null) {
      rotateVideoView.setOnErrorListener(new com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer mediaPlayer, int what, int extra) {
          return onErrorListener.onError(mediaPlayer, what, extra);
        }
      });
    }
  }


  /**
   * Only the custom and rotate views get a listener; the platform-view branch registers nothing,
   * and the seek and buffering setters below follow the same pattern.
   */
  @Override
  public void setOnSeekCompleteListener(final OnSeekCompleteListener onSeekCompleteListener) {
    if (customizeVideoView != null) {
      customizeVideoView.setOnSeekCompleteListener(new com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer mediaPlayer) {
          onSeekCompleteListener.onSeekComplete(mediaPlayer);
        }
      });
    } else if (nativeVideoView != null) {
    } else if (rotateVideoView != null) {
      rotateVideoView.setOnSeekCompleteListener(new com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer mediaPlayer) {
          onSeekCompleteListener.onSeekComplete(mediaPlayer);
        }
      });
    }
  }

  @Override
  public void setOnSeekListener(final OnSeekListener onSeekListener) {
    if (customizeVideoView != null) {
      customizeVideoView.setOnSeekListener(new com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer.OnSeekListener() {
        @Override
        public void onSeek(com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer mediaPlayer) {
          onSeekListener.onSeek(mediaPlayer);
        }
      });
    } else if (nativeVideoView != null) {
    } else if (rotateVideoView != null) {
      rotateVideoView.setOnSeekListener(new com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer.OnSeekListener() {
        @Override
        public void onSeek(com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer mediaPlayer) {
          onSeekListener.onSeek(mediaPlayer);
        }
      });
    }
  }


  /**
   * The buffering value i is passed on unchanged.
   */
  @Override
  public void setOnBufferingUpdateListener(final OnBufferingUpdateListener onBufferingUpdateListener) {
    if (customizeVideoView != null) {
      customizeVideoView.setOnBufferingUpdateListener(new com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer mediaPlayer, int i) {
          onBufferingUpdateListener.onBufferingUpdate(mediaPlayer, i);
        }
      });
    } else if (nativeVideoView != null) {

    } else if (rotateVideoView != null) {
      rotateVideoView.setOnBufferingUpdateListener(new com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer mediaPlayer, int i) {
          onBufferingUpdateListener.onBufferingUpdate(mediaPlayer, i);
        }
      });
    }
  }


  @Override
  public void setOnInfoListener(final OnInfoListener onInfoListener) {
    if (customizeVideoView != null) {
      customizeVideoView.setOnInfoListener(new com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer mediaPlayer, int what, int extra) {
          return onInfoListener.onInfo(mediaPlayer, what, extra);
        }
      });
    } else if (nativeVideoView != null) {
      // The platform VideoView offers setOnInfoListener only from API 17, so on older devices no
      // info listener is registered.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        nativeVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
          @Override
          public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
            return onInfoListener.onInfo(mediaPlayer, what, extra);
          }
        });
      }
    } else if (rotateVideoView != null) {
      rotateVideoView.setOnInfoListener(new com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer mediaPlayer, int what, int extra) {
          return onInfoListener.onInfo(mediaPlayer, what, extra);
        }
      });
    }
  }


  /**
   * Forwards completion from whichever player is active; no cover or button change happens here.
   */
  @Override
  public void setOnCompletionListener(final OnCompletionListener onCompletionListener) {
    if (customizeVideoView != null) {
      customizeVideoView.setOnCompletionListener(new com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer mediaPlayer) {
          onCompletionListener.onCompletion(mediaPlayer);
        }
      });
    } else if (nativeVideoView != null) {
      nativeVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
          onCompletionListener.onCompletion(mediaPlayer);
        }
      });
    } else if (rotateVideoView != null) {
      rotateVideoView.setOnCompletionListener(new com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer mediaPlayer) {
          onCompletionListener.onCompletion(mediaPlayer);
        }
      });
    }
  }

  /**
   * checkPlayVideo tells this listener about pauses and playVideo tells it about starts; with
   * null, both simply skip the call.
   */
  @Override
  public void setOnControlListenter(OnControlListenter controlListenter) {
    this.controlListenter = controlListenter;
  }
}
