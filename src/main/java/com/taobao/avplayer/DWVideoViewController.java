/*
 * Wraps a texture-based video view behind the IDWVideo interface: it forwards playback calls and
 * adds a volume fade-in, video URL rewriting, and animated switching between normal, portrait
 * full-screen and landscape full-screen layouts. To enter full screen, the video's container is
 * detached from its root view and re-added to the window's decor view, then animated by
 * translation, rotation and a size change. To leave full screen, the container goes back under the
 * root view. When the context asks for activity toggling, landscape is instead reached by changing
 * the activity's requested orientation and re-laying out the container after a 20 ms delay. A
 * sensor orientation listener, created only outside that mode, starts transitions automatically.
 * The two "outside" flags and toggleCompleted gate it. Each transition sets mAnimationRunning and
 * ends in a posted step that records the new screen types, notifies the video view, and registers
 * or unregisters back-key handling.
 */
package com.taobao.avplayer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.taobao.avplayer.common.DWScreenOrientationListenerImp;
import com.taobao.avplayer.common.IDWBackKeyEvent;
import com.taobao.avplayer.player.BaseVideoView;
import com.taobao.avplayer.player.TextureVideoView;
import com.taobao.avplayer.utils.DWViewUtil;
import com.taobao.taobaoavsdk.cache.library.HttpProxyCacheServer;
import com.taobao.taobaoavsdk.util.DWLogUtils;
import com.taobao.taobaoavsdk.util.TBAVNetworkUtils;

import java.net.URI;

class DWVideoViewController implements IDWVideo, IDWVideoLifecycleListener2, IDWBackKeyEvent {

  /**
   * Set true at the start of every transition and cleared by its posted end step; toggleScreen and
   * toggleCompleted refuse to start another transition while it is set, so a transition whose end
   * step never runs blocks all later toggles.
   */
  public volatile boolean mAnimationRunning;
  /**
   * Captured lazily by the first transition: containerView is the video view's parent and rootView
   * its grandparent. The container moves between rootView and the decor view, and both stay fixed
   * for the life of this controller.
   */
  public ViewGroup rootView;
  public ViewGroup containerView;
  /**
   * Window position of rootView taken on full-screen entry; it serves as the container's starting
   * margins and as the reference for the translations that move the container away and back.
   */
  public int[] mNormallocation = new int[2];
  /**
   * Nonzero only after an instant first animation saw a top position of 0; it then holds the
   * status bar height, and toNormalScreen uses it once as the top position before clearing it.
   */
  private int mInitNormalVideoViewLocHeight;
  /**
   * Value returned by hideNavigationBar on full-screen entry, handed back to setNavigationBar on
   * exit.
   */
  public int mLastUiOptions;
  private AnimatorSet mFulltoNormalSet;
  /**
   * Also reused by the rotations between two full-screen states, so toggleCompleted sees those
   * transitions too.
   */
  public AnimatorSet mNormaltoFullSet;
  public DWContext mDWContext;
  /**
   * Finer screen state than the context's type: it tells the two landscape sides apart, which the
   * sensor handler needs to pick the direction of a rotation.
   */
  public DWVideoScreenType2 mDwVideoScreenType2 = DWVideoScreenType2.NORMAL;
  public BaseVideoView mVideoView;
  public FrameLayout mDecorView;
  /**
   * Target size of the container for the running transition, recomputed by each one; in the
   * landscape cases width and height are swapped relative to portrait because the container is
   * turned by 90 degrees.
   */
  public int mFullWidth;
  public int mFullHeight;
  private static final String REFER_DOWNLOAD_VIDEO = "download_video";
  private static final String TAG = "DWVideoViewController";
  /**
   * Base duration in milliseconds; rotations between two full-screen states use twice this value.
   */
  private final int TOGGLESCREEN_ANIMATION = 200;
  /**
   * True until the first full-screen entry for a context whose initial screen type is the matching
   * full screen; that entry runs in 1 ms, and until then an initial portrait full type counts the
   * video as portrait.
   */
  private boolean mFirstAnimation = true;
  /**
   * Arms the fade-in; it starts true, is re-armed by muting, and is consumed by the first
   * volumeFadeIn that passes its checks.
   */
  private boolean mVolumeFadeIn = true;
  /**
   * Fade step posted every 500 ms by volumeFadeIn, created once and reused; mute and setVolume
   * remove it from the handler.
   */
  public Runnable mVolumeRun;
  public int mFadeInCount = 0;
  /**
   * Target volume that the fade ramps toward, also used as the player volume when the fade is not
   * armed.
   */
  public float mVolume;
  private boolean mMute;
  private OnStartListener mOnStartListener;
  /**
   * Set when the user leaves full screen while the device is not upright (or via
   * setScreenButtonClicked); while set, a landscape sensor reading does not re-enter full screen.
   * It clears once the device turns upright in normal state.
   */
  boolean mNormalScreenOutside;
  /**
   * Set when the user enters full screen against the device orientation; while set, an upright
   * sensor reading does not drop back from landscape full screen. It clears once the device turns
   * to landscape.
   */
  boolean mFullScreenOutside;//default false
  /**
   * Per-animation guards so the update listeners change window flags and cutout mode only once;
   * toFullScreen resets both.
   */
  public boolean statusBarHide;
  public boolean displayCutout;
  /**
   * Container translation saved on portrait full-screen entry and written back when returning to
   * normal; the landscape entry path leaves these at their earlier values.
   */
  public float translationX;
  public float translationY;

  /**
   * Latest sensor reading, null until the first callback; toggleScreen treats null as not
   * portrait.
   */
  DWScreenOrientationListenerImp.Orientation mOrientation;
  private DWScreenOrientationListenerImp mDWScreenOrientationListener;

  private RetryListener mRetryListener;
  private HttpProxyCacheServer mProxy;
  private String mProxyUrl;

  /**
   * Remembers that the last full screen was portrait, so that turning the device upright from
   * landscape full screen returns to portrait full screen rather than to normal.
   */
  public DWVideoScreenType2 mLastPortraitFullVideoScreenType2 = DWVideoScreenType2.NORMAL;

  DWVideoViewController(DWContext context, boolean loop) {
    mDWContext = context;
    // A token player is built only when no ad is needed and a token is present; otherwise the
    // plain constructor is used.
    if (!mDWContext.needAD() && !TextUtils.isEmpty(mDWContext.getVideoToken())) {
      mVideoView = new TextureVideoView(mDWContext, true, mDWContext.getVideoToken());
    } else {
      mVideoView = new TextureVideoView(mDWContext, true);
    }
    mVideoView.setLooping(loop);
    // The controller listens to its own view, but only the start and play callbacks do anything:
    // they trigger the volume fade-in.
    mVideoView.registerIVideoLifecycleListener(this);
    if (!mDWContext.isActivityToggleForLandscape()) {
      // Any failure creating the sensor listener is swallowed, leaving
      // mDWScreenOrientationListener null, so disable, enable and destroy skip it and no automatic
      // rotation happens.
      try {
        mDWScreenOrientationListener = new DWScreenOrientationListenerImp(mDWContext.getActivity());
        mDWScreenOrientationListener.setOrientationEventListener(new DWScreenOrientationListenerImp.OrientationCustomListener() {
          @Override
          public void onOrientationChanged(DWScreenOrientationListenerImp.Orientation orientation) {
            // The reading is stored even while a transition runs, so a later toggleScreen sees the
            // current device orientation.
            mOrientation = orientation;
            // Readings that arrive mid-transition are dropped rather than queued.
            if (!toggleCompleted()) {
              return;
            }
            // a rotation matching the screen state chosen by the user clears the "outside" flags
            if ((orientation == DWScreenOrientationListenerImp.Orientation.LANDSCAPE_90 || orientation == DWScreenOrientationListenerImp.Orientation.LANDSCAPE_270)
                && mDWContext.screenType() == DWVideoScreenType.LANDSCAPE_FULL_SCREEN && mFullScreenOutside) {
              mFullScreenOutside = false;
            } else if (orientation == DWScreenOrientationListenerImp.Orientation.PORTRAIT
                && mDWContext.screenType() == DWVideoScreenType.NORMAL && mNormalScreenOutside) {
              mNormalScreenOutside = false;
            }

            // Upright while in landscape full screen without a user override: return to portrait
            // full screen if that is where it came from, rotating from whichever landscape side is
            // current; otherwise exit to normal. Both flags are then cleared.
            if (orientation == DWScreenOrientationListenerImp.Orientation.PORTRAIT
                && mDWContext.screenType() == DWVideoScreenType.LANDSCAPE_FULL_SCREEN && !mFullScreenOutside) {
              if (mLastPortraitFullVideoScreenType2 == DWVideoScreenType2.PORTRAIT_FULL_SCREEN) {
                landscapeFullToPortraitFull(mDwVideoScreenType2 == DWVideoScreenType2.LANDSCAPE_FULL_SCREEN_90
                    ? FullOritation.LANDSCAPE_FULL90_TO_PORTRAIT_FULL : FullOritation.LANDSCAPE_FULL270_TO_PORTRAIT_FULL);
              } else {
                toggleScreen();
              }
              mFullScreenOutside = false;
              mNormalScreenOutside = false;
            } else if (orientation == DWScreenOrientationListenerImp.Orientation.LANDSCAPE_90
                && mDWContext.screenType() == DWVideoScreenType.NORMAL && !mNormalScreenOutside) {
              // From normal, LANDSCAPE_90 enters with toLeft false, giving a -90 degree rotation
              // and the _90 type; LANDSCAPE_270 uses toLeft true, giving +90 degrees and the _270
              // type.
              toFullScreen(false, false);
              mLastUiOptions = DWViewUtil.hideNavigationBar(mDWContext.getWindow() == null ? mDWContext.getActivity().getWindow() : mDWContext.getWindow());
            } else if (orientation == DWScreenOrientationListenerImp.Orientation.LANDSCAPE_270
                && mDWContext.screenType() == DWVideoScreenType.NORMAL && !mNormalScreenOutside) {
              toFullScreen(false, true);
              mLastUiOptions = DWViewUtil.hideNavigationBar(mDWContext.getWindow() == null ? mDWContext.getActivity().getWindow() : mDWContext.getWindow());
            } else if (orientation == DWScreenOrientationListenerImp.Orientation.LANDSCAPE_270
                && mDwVideoScreenType2 == DWVideoScreenType2.LANDSCAPE_FULL_SCREEN_90) {
              landscapeFulltoFullScreen(FullOritation.LANDSCAPE_FULL90_TO_LANDSCAPE_FULL270);
            } else if (orientation == DWScreenOrientationListenerImp.Orientation.LANDSCAPE_90
                && mDwVideoScreenType2 == DWVideoScreenType2.LANDSCAPE_FULL_SCREEN_270) {
              landscapeFulltoFullScreen(FullOritation.LANDSCAPE_FULL270_TO_LANDSCAPE_FULL90);
            } else if (orientation == DWScreenOrientationListenerImp.Orientation.LANDSCAPE_90
                && mDwVideoScreenType2 == DWVideoScreenType2.PORTRAIT_FULL_SCREEN) {
              portraitFullToLandscapeFull(FullOritation.PORTRAIT_FULL_TO_LANDSCAPE_FULL90);
              if (mFullScreenOutside) {
                mFullScreenOutside = false;
              }
            } else if (orientation == DWScreenOrientationListenerImp.Orientation.LANDSCAPE_270
                && mDwVideoScreenType2 == DWVideoScreenType2.PORTRAIT_FULL_SCREEN) {
              portraitFullToLandscapeFull(FullOritation.PORTRAIT_FULL_TO_LANDSCAPE_FULL270);
              if (mFullScreenOutside) {
                mFullScreenOutside = false;
              }
            }
          }
        });
      } catch (Exception e) {
      }
    }
  }

  public String getVideoToken() {
    return mVideoView != null ? mVideoView.getToken() : null;
  }

  /**
   * Pauses and resumes sensor-driven toggling; both do nothing when the listener could not be
   * created.
   */
  public void disable() {
    if (mDWScreenOrientationListener != null) {
      mDWScreenOrientationListener.disable();
    }
  }

  public void enable() {
    if (mDWScreenOrientationListener != null) {
      mDWScreenOrientationListener.enable();
    }
  }

  /**
   * Marks the state the user is about to switch to by button as chosen against the sensor, so the
   * next contrary sensor reading does not immediately undo it; it is meant to be called before the
   * toggle.
   */
  public void setScreenButtonClicked() {
    if (mDWContext.screenType() == DWVideoScreenType.NORMAL) {
      mFullScreenOutside = true;
    } else {
      mNormalScreenOutside = true;
    }
  }


  /**
   * Names the six rotations between full-screen states; the end steps read it to decide whether
   * the result is the 90 or the 270 landscape side.
   */
  public enum FullOritation {
    LANDSCAPE_FULL90_TO_PORTRAIT_FULL("landscape90_portrait"),
    LANDSCAPE_FULL270_TO_PORTRAIT_FULL("landscape270_portrait"),
    LANDSCAPE_FULL90_TO_LANDSCAPE_FULL270("landscape90_landscape270"),
    LANDSCAPE_FULL270_TO_LANDSCAPE_FULL90("landscape270_landscape90"),
    PORTRAIT_FULL_TO_LANDSCAPE_FULL270("portrait_landscape270"),
    PORTRAIT_FULL_TO_LANDSCAPE_FULL90("portrait_landscape90");

    private String value;

    FullOritation(String value) {
      this.value = value;
    }

    public String getValue() {
      return this.value;
    }
  }

  /**
   * Runs only when not muted, the volume is nonzero and the fade is armed, and it disarms the
   * fade. The 20% start level is set by setVolume or mute; each step then raises it by 20%. For
   * mVolume 1.0, steps 500 ms apart set 0.4, 0.6, 0.8 and 1.0, and the fourth step stops
   * reposting.
   */
  private void volumeFadeIn() {
    if (!mMute && mVolume != 0.0f && mVolumeFadeIn) {
      mVolumeFadeIn = false;
      mFadeInCount = 0;
      if (mVolumeRun == null) {
        mVolumeRun = new Runnable() {
          @Override
          public void run() {
            mFadeInCount++;
            mVideoView.setVolume(mVolume * (0.2f + 0.2f * mFadeInCount));
            if (mFadeInCount < 4) {
              mHandler.postDelayed(mVolumeRun, 500);
            }
          }
        };
      }
      mHandler.postDelayed(mVolumeRun, 500);
    }
  }

  @Override
  public void onVideoPrepared(Object mp) {

  }

  @Override
  public void onVideoStart() {
    volumeFadeIn();
  }

  @Override
  public void onVideoSeekTo(int time) {

  }

  @Override
  public void onVideoClose() {

  }

  @Override
  public void onVideoError(Object mp, int what, int extra) {

  }

  @Override
  public void onVideoComplete() {

  }

  @Override
  public void onVideoInfo(Object mp, long what, long extra, long seekToTime, Object bundle) {

  }

  @Override
  public void onVideoPlay() {
    volumeFadeIn();
  }

  @Override
  public void onVideoPause(boolean byUser) {

  }

  @Override
  public void onVideoProgressChanged(int curPosition, int totalPosition, int videoBufferPosition) {

  }

  @Override
  public void onVideoScreenChanged(DWVideoScreenType screenType) {

  }


  /**
   * True when neither animator set is running and no transition has marked itself running; the
   * sensor handler uses it to ignore readings during a transition.
   */
  boolean toggleCompleted() {
    return (mNormaltoFullSet == null || !mNormaltoFullSet.isRunning())
        && (mFulltoNormalSet == null || !mFulltoNormalSet.isRunning())
        && !mAnimationRunning;
  }

  public void videoPlayError() {
    if (mVideoView != null) {
      mVideoView.videoPlayError();
    }
  }

  /**
   * startVideo does not start playback itself; it hands off to this listener, which is expected to
   * lead to startVideoInner.
   */
  interface OnStartListener {
    void start();
  }

  void setOnStartListener(OnStartListener listener) {
    mOnStartListener = listener;
  }

  View getView() {
    return mVideoView.getView();
  }

  BaseVideoView getBaseVideoView() {
    return mVideoView;
  }

  public Handler mHandler = new Handler();


  /**
   * Does nothing when there is no token and the state is 1 or 2, or when there is a token and the
   * state is 1; in every other case it calls the start listener, which must already be set.
   */
  @Override
  public void startVideo() {
    if ((mVideoView.getVideoState() == 1
        || mVideoView.getVideoState() == 2)
        && TextUtils.isEmpty(mDWContext.getVideoToken())) {

    } else {
      if (TextUtils.isEmpty(mDWContext.getVideoToken())
          || mVideoView.getVideoState() != 1) {
        mOnStartListener.start();
      }
    }
  }

  /**
   * States 5 and 8, or any token, start directly. Otherwise playback also starts directly unless
   * the state is 4, now or saved before a recycle; in that case the position is reset to 0 (the
   * saved last position if recycled, a seek if not) and playback is restarted.
   */
  void startVideoInner() {
    if (mVideoView.getVideoState() == 5
        || mVideoView.getVideoState() == 8
        || !TextUtils.isEmpty(mDWContext.getVideoToken())) {
      mVideoView.startVideo();
    } else {
      if (mVideoView.getVideoState() != 4
          && (!mVideoView.isRecycled() || mVideoView.getStatebfRelease() != 4)) {
        mVideoView.startVideo();
      } else {
        if (mVideoView.isRecycled()) {
          mVideoView.setLastPosition(0);
        } else {
          mVideoView.seekTo(0);
        }
        playVideo();
      }
    }
  }

  /**
   * The three cache queries answer false when there is no video view.
   */
  public boolean isUseCache() {
     if (mVideoView != null) {
       return mVideoView.isUseCache();
     }
     return false;
  }

  public boolean isHitCache() {
    if (mVideoView != null) {
      return mVideoView.isHitCache();
    }
    return false;
  }

  public boolean isCompleteHitCache() {
    if (mVideoView != null) {
      return mVideoView.isCompleteHitCache();
    }
    return false;
  }

  /**
   * Empty sources are logged and ignored. Local videos use the path unchanged. A protocol-relative
   * "//host/v.mp4" gets "https:" unless a config adapter exists and declines HTTPS, in which case
   * it gets "http:". If rewriting the query throws, src keeps its earlier value and playback goes
   * ahead with it.
   */
  void setVideoSource(String src, boolean autoUrl) {
    if (TextUtils.isEmpty(src)) {
      if(null != mDWContext){
        DWLogUtils.e(mDWContext.mTlogAdapter,"setVideoSource## sorry  VideoSource is Empty  ");
      }
      return;
    }

    if (mDWContext.mPlayContext.mLocalVideo) {
      mVideoView.setVideoPath(src);
      return;
    }
    if (src.startsWith("//")) {
      if (mDWContext.mConfigAdapter == null || mDWContext.mConfigAdapter.useHttpsSchemeForVideoUrl()) {
        src = "https:" + src;
      } else {
        src = "http:" + src;
      }
    }
    if (autoUrl) {
      try {
        src = appendRateAutoUri(src);
      } catch (Throwable e) {
        //当url 拼接速度参数的时候，出现URL非法的情况，我们这里 捕获一下异常
        if(null != mDWContext){
          DWLogUtils.e(mDWContext.mTlogAdapter," URL illegal "+e.getMessage());
        }
      }
    }

    // Monitor data is set before the path so it is in place when the path is handed over.
    mVideoView.setMonitorData(mDWContext.getUTParams());
    mVideoView.setVideoPath(src);

  }

  public String appendRateAutoUri(String url) throws Exception {
    if (!"TBVideo".equals(mDWContext.getVideoSource())) {
      return url;
    }
    URI oldUri = new URI(url);
    StringBuilder addQuery = new StringBuilder(50);
    addQuery.append("SOS=Android");


    String netType = TBAVNetworkUtils.getNetworkType(mDWContext.mNetworkUtilsAdapter, mDWContext.getActivity());

    if (!TextUtils.isEmpty(netType)) {
      addQuery.append("&SNet=").append(netType);
    }
    if (!TextUtils.isEmpty(mDWContext.mFrom)) {
      addQuery.append("&SBizCode=").append(mDWContext.mFrom);
    }
    String utdid = null != mDWContext.mConfigParamsAdapter ? mDWContext.mConfigParamsAdapter.getUtdid(mDWContext.getActivity()) : null;
    if(null != mDWContext.mConfigParamsAdapter && !TextUtils.isEmpty(utdid)){
      addQuery.append("&SRid=").append(System.currentTimeMillis()).append(utdid);
    }

    String query = oldUri.getRawQuery();
    // The multi-argument URI constructor quotes characters that are illegal in a query, and
    // getRawQuery returns that quoted form so it can be joined to the existing raw query.
    String addRaw = new URI(null, null, null, addQuery.toString(), null).getRawQuery();

    if (query == null) {
      query = addRaw;
    } else {
      query = query + "&" + addRaw;
    }
    StringBuilder newUrl = new StringBuilder();
    if (oldUri.getScheme() != null) {
      newUrl.append(oldUri.getScheme()).append(':');
    }
    if (oldUri.getRawAuthority() != null) {
      newUrl.append("//").append(oldUri.getRawAuthority());
    }
    if (oldUri.getRawPath() != null) {
      newUrl.append(oldUri.getRawPath());
    }
    // The query is never null at this point, since it always holds at least the SOS parameter, so
    // a '?' is always written.
    newUrl.append('?').append(query);
    if (oldUri.getRawFragment() != null) {
      newUrl.append('#').append(oldUri.getRawFragment());
    }
    // Re-parsing the rebuilt string makes an invalid result throw instead of being returned.
    URI newUri = new URI(newUrl.toString());
    return newUri.toString();
  }

  /**
   * Any pending fade step is cancelled first. Muting re-arms the fade and silences the player.
   * Unmuting resets the target to BaseVideoView.VOLUME_MULTIPLIER, not to an earlier setVolume
   * value; if the fade is armed it starts at 20% and ramps only when the state is 1, otherwise the
   * full volume is applied at once.
   */
  public void mute(boolean status) {
    mHandler.removeCallbacks(mVolumeRun);
    if (status) {
      mVolumeFadeIn = true;
      mVideoView.setVolume(0);
      mMute = status;
    } else {
      mVolume = BaseVideoView.VOLUME_MULTIPLIER;
      mMute = status;
      if (mVolumeFadeIn) {
        mVideoView.setVolume(mVolume * 0.2f);
        if (mVideoView.getVideoState() == 1) {
          volumeFadeIn();
        }
      } else {
        mVideoView.setVolume(mVolume);
      }
    }
  }

  @Override
  public int getSurfaceWidth() {
    return mVideoView.getSurfaceWidth();
  }

  @Override
  public int getSurfaceHeight() {
    return mVideoView.getSurfaceHeight();
  }

  /**
   * Cancels any pending fade step. While the fade is armed, a nonzero volume is applied at 20% so
   * that a later start or play ramps it up; zero, or a disarmed fade, is applied as given.
   */
  @Override
  public void setVolume(float v) {
    mHandler.removeCallbacks(mVolumeRun);
    mVolume = v;
    if (mVolumeFadeIn && v != 0.0f) {
      mVideoView.setVolume(v * 0.2f);
    } else {
      mVideoView.setVolume(v);
    }
  }

  @Override
  public void setSysVolume(float volume) {
    mVideoView.setSysVolume(volume);
  }

  @Override
  public float getSysVolume() {
    return mVideoView.getSysVolume();
  }

  @Override
  public void playVideo() {
    mVideoView.playVideo();
  }

  @Override
  public void pauseVideo() {
    mVideoView.pauseVideo(false);
  }

  @Override
  public void asyncPrepareVideo() {
    mVideoView.asyncPrepare();
  }

  @Override
  public void seekTo(int position) {
    mVideoView.seekTo(position);
  }

  @Override
  public void instantSeekTo(int position) {
    mVideoView.instantSeekTo(position);
  }

  @Override
  public void closeVideo() {
    mVideoView.closeVideo();
  }

  @Override
  public int getDuration() {
    return mVideoView.getDuration();
  }

  @Override
  public int getCurrentPosition() {
    return mVideoView.getCurrentPosition();
  }

  /**
   * Ignored while any transition runs. From normal, the video counts as portrait when its aspect
   * ratio is at most 1.01 and nonzero, or on the first animation with an initial portrait full
   * type: for example 0.5625 is portrait, while 1.78 or an unknown 0 is landscape. Leaving full
   * screen, it counts as portrait only when the current type is portrait full screen.
   */
  @Override
  public void toggleScreen() {
    if ((mNormaltoFullSet != null && mNormaltoFullSet.isRunning())
        || (mFulltoNormalSet != null && mFulltoNormalSet.isRunning())
        || mAnimationRunning) {
      return;
    }

    if (!mDWContext.isActivityToggleForLandscape()) {
      if (mDWContext.screenType() == DWVideoScreenType.NORMAL) {
        boolean isVideoPortrait;
        isVideoPortrait = (mVideoView.getAspectRatio() <= 1.01 && mVideoView.getAspectRatio() != 0) || (mDWContext.getInitScreenType() == DWVideoScreenType.PORTRAIT_FULL_SCREEN && mFirstAnimation);
        // Entering full screen from an upright device with a landscape video, or on a context that
        // starts full, counts as going against the sensor, so an upright reading will not pull it
        // back out.
        mFullScreenOutside = (mOrientation == DWScreenOrientationListenerImp.Orientation.PORTRAIT && !isVideoPortrait) || mDWContext.getInitScreenType() == DWVideoScreenType.PORTRAIT_FULL_SCREEN || mDWContext.getInitScreenType() == DWVideoScreenType.LANDSCAPE_FULL_SCREEN;

        // toLeft true means a landscape entry from a button or back press always rotates by +90
        // degrees and records the _270 side.
        toFullScreen(isVideoPortrait, true);
        mLastUiOptions = DWViewUtil.hideNavigationBar(mDWContext.getWindow() == null ? mDWContext.getActivity().getWindow() : mDWContext.getWindow());
      } else {
        boolean isVideoPortrait;
        isVideoPortrait = ((mVideoView.getAspectRatio() <= 1.01 && mVideoView.getAspectRatio() != 0) || (mDWContext.getInitScreenType() == DWVideoScreenType.PORTRAIT_FULL_SCREEN && mFirstAnimation)) && (mDWContext.screenType() == DWVideoScreenType.PORTRAIT_FULL_SCREEN);
        // Leaving full screen while the device is not upright (or no reading has arrived yet)
        // blocks the sensor from re-entering landscape until the device is turned upright.
        mNormalScreenOutside = mOrientation != DWScreenOrientationListenerImp.Orientation.PORTRAIT;
        toNormalScreen(isVideoPortrait);
        DWViewUtil.setNavigationBar(mDWContext.getWindow() == null ? mDWContext.getActivity().getWindow() : mDWContext.getWindow(), mLastUiOptions);
      }
    } else {
      if (mDWContext.screenType() == DWVideoScreenType.NORMAL) {

        boolean isVideoPortrait;
        isVideoPortrait = (mVideoView.getAspectRatio() <= 1.01 && mVideoView.getAspectRatio() != 0) || (mDWContext.getInitScreenType() == DWVideoScreenType.PORTRAIT_FULL_SCREEN && mFirstAnimation);
        mFullScreenOutside = (mOrientation == DWScreenOrientationListenerImp.Orientation.PORTRAIT && !isVideoPortrait) || mDWContext.getInitScreenType() == DWVideoScreenType.PORTRAIT_FULL_SCREEN || mDWContext.getInitScreenType() == DWVideoScreenType.LANDSCAPE_FULL_SCREEN;

        // In activity mode portrait videos still use the in-window animation; only landscape goes
        // through the requested orientation, and nothing happens if the activity already asks for
        // landscape.
        if (isVideoPortrait) {
          toFullScreen(isVideoPortrait, true);
        } else {
          if (mDWContext.getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || mDWContext.getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            return;
          }
          toLandScapeFullForActivity(true);
        }
        mLastUiOptions = DWViewUtil.hideNavigationBar(mDWContext.getWindow() == null ? mDWContext.getActivity().getWindow() : mDWContext.getWindow());
      } else {
        boolean isVideoPortrait;
        isVideoPortrait = ((mVideoView.getAspectRatio() <= 1.01 && mVideoView.getAspectRatio() != 0) || (mDWContext.getInitScreenType() == DWVideoScreenType.PORTRAIT_FULL_SCREEN && mFirstAnimation)) && (mDWContext.screenType() == DWVideoScreenType.PORTRAIT_FULL_SCREEN);
        mNormalScreenOutside = mOrientation != DWScreenOrientationListenerImp.Orientation.PORTRAIT;
        if (isVideoPortrait) {
          toNormalScreen(isVideoPortrait);
        } else {
          // Already requesting portrait means there is nothing to undo, so the exit is skipped.
          if (mDWContext.getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            return;
          }
          toNormalFromLandscapeForActivity();
        }
      }
    }
  }

  @Override
  public int getVideoState() {
    return mVideoView.getVideoState();
  }

  /**
   * After the player has been recycled, reports the state saved before release instead of the live
   * state.
   */
  @Override
  public int getVideoState2() {
    if (mVideoView.isRecycled()) {
      return mVideoView.getStatebfRelease();
    } else {
      return mVideoView.getVideoState();
    }
  }

  @Override
  public void retryVideo() {
    // Retries only in state 3 (live, or saved before a recycle) or when neither a URL nor a token
    // is set. The listener is told before the restart, and zero volume is re-applied afterwards so
    // a muted controller stays silent.
    if (mVideoView.getVideoState() == 3 || (TextUtils.isEmpty(mDWContext.mPlayContext.getVideoUrl()) && TextUtils.isEmpty(mDWContext.getVideoToken())) || (mVideoView.isRecycled() && mVideoView.getStatebfRelease() == 3)) {
      if (mRetryListener != null) {
        mRetryListener.retry();
      }
      mVideoView.startVideo();
      if (mMute) {
        mVideoView.setVolume(0f);
      }
    }
  }

  interface RetryListener {

    void retry();

  }

  public void setRetryListener(RetryListener listener) {
    mRetryListener = listener;
  }

  @Override
  public void registerIVideoLifecycleListener(IDWVideoLifecycleListener2 listener) {
    mVideoView.registerIVideoLifecycleListener(listener);
  }

  @Override
  public void registerIVideoLoopCompleteListener(IDWVideoLoopCompleteListener listener) {
    mVideoView.registerIVideoLoopCompleteListener(listener);
  }

  @Override
  public void registerIDWVideoLayerListener(IDWVideoLayerListener listener) {
    mVideoView.registerIDWVideoLayerListener(listener);
  }

  /**
   * In activity mode a landscape video goes through toLandScapeFullForActivity; if the activity
   * already requests landscape it returns after marking a transition as running. On API 18 the
   * window is set to full screen first.
   */
  public void toFullScreen(boolean isVideoPortrait, boolean toLeft) {
    if (mDWContext.isActivityToggleForLandscape() && !isVideoPortrait) {
      mAnimationRunning = true;
      if ((mDWContext.getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || mDWContext.getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)) {
        return;
      }
      if(Build.VERSION.SDK_INT == 18){
        mDWContext.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
      }

      toLandScapeFullForActivity(toLeft);
      return;
    }
    statusBarHide = false;
    displayCutout = false;
    // The video view must sit under a container that itself has a parent; otherwise nothing
    // happens.
    if (getView().getParent() == null || getView().getParent().getParent() == null) {
      return;
    }

    mAnimationRunning = true;
    // Both views are captured only while both are still null, so later calls reuse the first pair
    // even after the container has moved to the decor view.
    if (containerView == null && rootView == null) {
      containerView = (ViewGroup) getView().getParent();
      rootView = (ViewGroup) containerView.getParent();
    }
    // A hardware layer is used for the duration of the transition; every end step resets it to
    // none.
    containerView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    mNormallocation = new int[2];
    rootView.getLocationInWindow(mNormallocation);

    if (isVideoPortrait) {
      translationX = containerView.getTranslationX();
      translationY = containerView.getTranslationY();
    }
    if (mDWContext.getWindow() != null) {
      mDecorView = (FrameLayout) mDWContext.getWindow().getDecorView();
    } else {
      mDecorView = (FrameLayout) mDWContext.getActivity().getWindow().getDecorView();
    }
    // Portrait uses the portrait screen width by the landscape video width. Landscape swaps these
    // roles, giving the container a long unrotated width that a 90 degree rotation turns upright.
    if (isVideoPortrait) {
      mFullHeight = DWViewUtil.getVideoWidthInLandscape(mDWContext.getActivity());
      mFullWidth = DWViewUtil.getPortraitScreenWidth();
    } else {
      mFullHeight = DWViewUtil.getRealWithInPx(mDWContext.getActivity());
      mFullWidth = DWViewUtil.getVideoWidthInLandscape(mDWContext.getActivity());
    }
    // The container only moves if it still sits in rootView. Its fixed gravity, normal size and
    // margins at the saved window position keep it on the same spot of the screen when it lands in
    // the decor view.
    if (containerView.getParent() == rootView) {
      rootView.removeView(containerView);
      FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) containerView.getLayoutParams();
      lp.gravity = Gravity.NO_GRAVITY;
      lp.width = mDWContext.mWidth;
      lp.height = mDWContext.mHeight;
      if (lp.topMargin != mNormallocation[1]) {
        lp.topMargin = mNormallocation[1];
      }
      if (lp.leftMargin != mNormallocation[0]) {
        lp.leftMargin = mNormallocation[0];
      }
      mDecorView.addView(containerView, lp);
      if (mDWContext.getVideo().getVideoState() == 4) {
        mVideoView.seekToWithoutNotify(getDuration(), false);
      }
    }
    int statusBarHeight = 0;
    // Below API 18 the status bar height is added to the vertical offset.
    if (Build.VERSION.SDK_INT < 18) {
      statusBarHeight = DWViewUtil.getStatusBarHeight(mDWContext.getActivity());
    }
    if (isVideoPortrait) {
      startPortraitFullAnimation(-mNormallocation[0], statusBarHeight - mNormallocation[1]);
    } else {
      // The offsets centre the rotated box on the screen. Example: full size 2340 by 1080, saved
      // position (0, 300): startX = (1080-2340)/2 - 0 = -630 and startY = (2340-1080)/2 - 300 =
      // 330, so the box's centre lands at (540, 1170), the centre of a 1080 by 2340 screen.
      startLandscapeFullAnimation((mFullHeight - mFullWidth) / 2 - mNormallocation[0], statusBarHeight + (mFullWidth - mFullHeight) / 2 - mNormallocation[1], toLeft);
    }
  }

  /**
   * The translations move the box to the window origin. The "rotation" animator here is only a 0
   * to 90 progress value that drives the size and is never applied as a rotation. Example: growing
   * from 1080x608 to 1080x2340, at 45 the height is 608 + 1732*45/90 = 1474.
   */
  private void startPortraitFullAnimation(int startX, int startY) {
    ObjectAnimator marginXAnimator = ObjectAnimator.ofFloat(containerView, "translationX", startX);
    ObjectAnimator marginYAnimator = ObjectAnimator.ofFloat(containerView, "translationY", startY);

    ValueAnimator rotationAnimator = ValueAnimator.ofFloat(0, 90f);

    mNormaltoFullSet = new AnimatorSet();
    long duration = TOGGLESCREEN_ANIMATION;
    // The first entry on a context that starts in portrait full screen runs in 1 ms so it appears
    // instantly; a saved top of 0 is replaced by the status bar height for the later exit.
    if (mFirstAnimation && mDWContext.getInitScreenType() == DWVideoScreenType.PORTRAIT_FULL_SCREEN) {
      mFirstAnimation = false;
      duration = 1;
      if (mNormallocation[1] == 0) {
        mInitNormalVideoViewLocHeight = mNormallocation[1] + DWViewUtil.getStatusBarHeight(mDWContext.getActivity());
      }
    }
    mNormaltoFullSet.setDuration(duration);
    mNormaltoFullSet.play(rotationAnimator);
    mNormaltoFullSet.play(marginXAnimator);
    mNormaltoFullSet.play(marginYAnimator);
    // Because start is posted, the listeners added below are attached before the set begins.
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        mNormaltoFullSet.start();
      }
    });

    rotationAnimator.setDuration(duration);
    rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        float degree = (float) animation.getAnimatedValue();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) containerView.getLayoutParams();
        lp.width = (int) (mDWContext.mWidth + (mFullWidth - mDWContext.mWidth) * degree / 90);
        lp.height = (int) (mDWContext.mHeight + (mFullHeight - mDWContext.mHeight) * degree / 90);
        containerView.requestLayout();
        // Past 20 degrees, API 18 hides the status bar and API 28 and above let the window extend
        // into the display cutout, each only once per animation.
        if (degree > 20f && Build.VERSION.SDK_INT == 18 && !statusBarHide) {
          mDWContext.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
          statusBarHide = true;
        }
        if (degree > 20f && Build.VERSION.SDK_INT >= 28 && !displayCutout) {
          WindowManager.LayoutParams lp1 = mDWContext.getActivity().getWindow().getAttributes();
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp1.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
          }
          mDWContext.getActivity().getWindow().setAttributes(lp1);
          displayCutout = true;
        }
      }
    });

    // Cancel runs the same end step as completion, so mAnimationRunning is cleared either way.
    rotationAnimator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        startPortraitFullEnd();
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        startPortraitFullEnd();
      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
  }

  /**
   * Posted so the state change happens after the final animation frame. It records portrait full
   * screen in the context, the view and both type fields, and registers this controller for back
   * keys unless the context handles them itself.
   */
  public void startPortraitFullEnd() {
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        containerView.requestLayout();
        mDWContext.setVideoScreenType(DWVideoScreenType.PORTRAIT_FULL_SCREEN);
        mVideoView.onVideoScreenChanged(DWVideoScreenType.PORTRAIT_FULL_SCREEN);
        mDwVideoScreenType2 = DWVideoScreenType2.PORTRAIT_FULL_SCREEN;
        mLastPortraitFullVideoScreenType2 = DWVideoScreenType2.PORTRAIT_FULL_SCREEN;
        if (mDWContext != null && !mDWContext.mHookKeyBackToggleEvent) {
          mDWContext.registerKeyBackEventListener(DWVideoViewController.this);
        }
        containerView.setLayerType(View.LAYER_TYPE_NONE, null);
        mAnimationRunning = false;
      }
    });
  }


  /**
   * In activity mode, when a landscape orientation is already requested, the other landscape side
   * is requested and the end step runs at once. Otherwise the container rotates from +90 to -90
   * (270 to 90) or the reverse over 400 ms, matching the +90 used for the _270 side on entry.
   */
  public void landscapeFulltoFullScreen(final FullOritation fullOritation) {
    if (mDWContext.isActivityToggleForLandscape() && (mDWContext.getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || mDWContext.getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)) {
      mAnimationRunning = true;
      containerView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
      if (fullOritation == FullOritation.LANDSCAPE_FULL270_TO_LANDSCAPE_FULL90) {
        mDWContext.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
      } else {
        mDWContext.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      }
      landscapeFulltoFullEnd(fullOritation);
      return;
    }
    ValueAnimator marginRotationAnimator = null;
    if (fullOritation == FullOritation.LANDSCAPE_FULL270_TO_LANDSCAPE_FULL90) {
      marginRotationAnimator = ObjectAnimator.ofFloat(containerView, "rotation", 90, -90);
    } else {
      marginRotationAnimator = ObjectAnimator.ofFloat(containerView, "rotation", -90, 90);
    }

    mAnimationRunning = true;
    containerView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    mNormaltoFullSet = new AnimatorSet();
    long duration = TOGGLESCREEN_ANIMATION * 2;
    mNormaltoFullSet.setDuration(duration);

    mNormaltoFullSet.play(marginRotationAnimator);
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        mNormaltoFullSet.start();
      }
    });

    marginRotationAnimator.setDuration(duration);
    marginRotationAnimator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        landscapeFulltoFullEnd(fullOritation);
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        landscapeFulltoFullEnd(fullOritation);
      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });

  }

  /**
   * A target of the 90 side, from landscape or from portrait, records LANDSCAPE_FULL_SCREEN_90;
   * every other value records _270. The context's screen type is not changed here because it is
   * already landscape.
   */
  public void landscapeFulltoFullEnd(final FullOritation fullOritation) {
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        containerView.requestLayout();
        if (fullOritation == FullOritation.LANDSCAPE_FULL270_TO_LANDSCAPE_FULL90 || fullOritation == FullOritation.PORTRAIT_FULL_TO_LANDSCAPE_FULL90) {
          mDwVideoScreenType2 = DWVideoScreenType2.LANDSCAPE_FULL_SCREEN_90;
        } else {
          mDwVideoScreenType2 = DWVideoScreenType2.LANDSCAPE_FULL_SCREEN_270;
        }
        containerView.setLayerType(View.LAYER_TYPE_NONE, null);
        mAnimationRunning = false;
      }
    });
  }


  /**
   * Rotates from whichever landscape side back to 0 while translating to the window origin and
   * shrinking the container from the landscape size to the portrait full size, both read as
   * absolute angle / 90. In activity mode the container becomes a centred match-parent view and
   * portrait is requested instead.
   */
  public void landscapeFullToPortraitFull(FullOritation fullOritation) {
    if (mDWContext.isActivityToggleForLandscape() && (mDWContext.getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || mDWContext.getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)) {
      mAnimationRunning = true;
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      params.gravity = Gravity.CENTER;
      containerView.setLayoutParams(params);
      containerView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
      mDWContext.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      landscapeFullToPortraitFullEnd();
      return;
    }
    mAnimationRunning = true;
    ValueAnimator mRotationAnimator = null;
    if (fullOritation == FullOritation.LANDSCAPE_FULL90_TO_PORTRAIT_FULL) {
      mRotationAnimator = ObjectAnimator.ofFloat(containerView, "rotation", -90, 0);
    } else {
      mRotationAnimator = ObjectAnimator.ofFloat(containerView, "rotation", 90, 0);
    }

    containerView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

    mFullHeight = DWViewUtil.getPortraitScreenWidth();
    mFullWidth = DWViewUtil.getVideoWidthInLandscape(mDWContext.getActivity());
    final int mPortraitFullHeight = DWViewUtil.getVideoWidthInLandscape(mDWContext.getActivity());
    final int mPortraitFullWidth = DWViewUtil.getPortraitScreenWidth();
    int startX = -mNormallocation[0];
    int startY = -mNormallocation[1];

    ObjectAnimator marginXAnimator = ObjectAnimator.ofFloat(containerView, "translationX", startX);
    ObjectAnimator marginYAnimator = ObjectAnimator.ofFloat(containerView, "translationY", startY);


    containerView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    mNormaltoFullSet = new AnimatorSet();
    long duration = TOGGLESCREEN_ANIMATION * 2;
    mNormaltoFullSet.setDuration(duration);

    mNormaltoFullSet.play(mRotationAnimator);
    mNormaltoFullSet.play(marginXAnimator);
    mNormaltoFullSet.play(marginYAnimator);
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        mNormaltoFullSet.start();
      }
    });

    mRotationAnimator.setDuration(duration);
    mRotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        float degree = Math.abs((float) animation.getAnimatedValue());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) containerView.getLayoutParams();
        lp.width = (int) (mPortraitFullWidth + (mFullWidth - mPortraitFullWidth) * degree / 90);
        lp.height = (int) (mPortraitFullHeight + (mFullHeight - mPortraitFullHeight) * degree / 90);
        containerView.requestLayout();
      }
    });

    mRotationAnimator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        landscapeFullToPortraitFullEnd();
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        landscapeFullToPortraitFullEnd();
      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });

  }

  /**
   * Records portrait full screen in both type fields and notifies the view; back-key registration
   * is left as it was.
   */
  public void landscapeFullToPortraitFullEnd() {
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        containerView.requestLayout();
        mDwVideoScreenType2 = DWVideoScreenType2.PORTRAIT_FULL_SCREEN;
        mDWContext.setVideoScreenType(DWVideoScreenType.PORTRAIT_FULL_SCREEN);
        mVideoView.onVideoScreenChanged(DWVideoScreenType.PORTRAIT_FULL_SCREEN);
        containerView.setLayerType(View.LAYER_TYPE_NONE, null);
        mAnimationRunning = false;
      }
    });

  }

  /**
   * The reverse of landscapeFullToPortraitFull: 0 to -90 for the 90 side and 0 to +90 for the 270
   * side, with the same centring offsets as a landscape entry. In activity mode the 90 side maps
   * to reverse landscape, translation is cleared and the container becomes centred match-parent.
   */
  public void portraitFullToLandscapeFull(final FullOritation fullOritation) {
    if (mDWContext.isActivityToggleForLandscape() && mDWContext.getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
      mAnimationRunning = true;
      containerView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
      if (fullOritation == FullOritation.PORTRAIT_FULL_TO_LANDSCAPE_FULL90) {
        mDWContext.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
      } else {
        mDWContext.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      }
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      params.gravity = Gravity.CENTER;
      containerView.setTranslationX(0);
      containerView.setTranslationY(0);
      containerView.setLayoutParams(params);
      portraitFullToLandscapeFullEnd(fullOritation);
      return;
    }
    mAnimationRunning = true;
    ValueAnimator mRotationAnimator = null;
    if (fullOritation == FullOritation.PORTRAIT_FULL_TO_LANDSCAPE_FULL90) {
      mRotationAnimator = ObjectAnimator.ofFloat(containerView, "rotation", 0, -90);
    } else {
      mRotationAnimator = ObjectAnimator.ofFloat(containerView, "rotation", 0, 90);
    }

    containerView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

    mFullHeight = DWViewUtil.getPortraitScreenWidth();
    mFullWidth = DWViewUtil.getVideoWidthInLandscape(mDWContext.getActivity());
    final int mPortraitFullHeight = DWViewUtil.getVideoWidthInLandscape(mDWContext.getActivity());
    final int mPortraitFullWidth = DWViewUtil.getPortraitScreenWidth();
    int startX = (mFullHeight - mFullWidth) / 2 - mNormallocation[0];
    int startY = (mFullWidth - mFullHeight) / 2 - mNormallocation[1];

    ObjectAnimator marginXAnimator = ObjectAnimator.ofFloat(containerView, "translationX", startX);
    ObjectAnimator marginYAnimator = ObjectAnimator.ofFloat(containerView, "translationY", startY);


    containerView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    mNormaltoFullSet = new AnimatorSet();
    long duration = TOGGLESCREEN_ANIMATION * 2;
    mNormaltoFullSet.setDuration(duration);

    mNormaltoFullSet.play(mRotationAnimator);
    mNormaltoFullSet.play(marginXAnimator);
    mNormaltoFullSet.play(marginYAnimator);
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        mNormaltoFullSet.start();
      }
    });

    mRotationAnimator.setDuration(duration);
    mRotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        float degree = Math.abs((float) animation.getAnimatedValue());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) containerView.getLayoutParams();
        lp.width = (int) (mPortraitFullWidth + (mFullWidth - mPortraitFullWidth) * degree / 90);
        lp.height = (int) (mPortraitFullHeight + (mFullHeight - mPortraitFullHeight) * degree / 90);
        containerView.requestLayout();
      }
    });

    mRotationAnimator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        portraitFullToLandscapeFullEnd(fullOritation);
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        portraitFullToLandscapeFullEnd(fullOritation);
      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
  }

  /**
   * Records the landscape side in the fine type and the landscape type in the context, then tells
   * the view.
   */
  public void portraitFullToLandscapeFullEnd(final FullOritation fullOritation) {
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        containerView.requestLayout();
        if (fullOritation == FullOritation.LANDSCAPE_FULL270_TO_LANDSCAPE_FULL90 || fullOritation == FullOritation.PORTRAIT_FULL_TO_LANDSCAPE_FULL90) {
          mDwVideoScreenType2 = DWVideoScreenType2.LANDSCAPE_FULL_SCREEN_90;
        } else {
          mDwVideoScreenType2 = DWVideoScreenType2.LANDSCAPE_FULL_SCREEN_270;
        }
        mDWContext.setVideoScreenType(DWVideoScreenType.LANDSCAPE_FULL_SCREEN);
        mVideoView.onVideoScreenChanged(DWVideoScreenType.LANDSCAPE_FULL_SCREEN);
        containerView.setLayerType(View.LAYER_TYPE_NONE, null);
        mAnimationRunning = false;
      }
    });
  }

  /**
   * isLeft rotates to +90 and ends on the _270 side; otherwise -90 and _90. Each frame rebuilds
   * the layout params at the saved margins with the interpolated size.
   */
  private void startLandscapeFullAnimation(int startX, int startY, final boolean isLeft) {
    ObjectAnimator marginXAnimator = ObjectAnimator.ofFloat(containerView, "translationX", startX);
    ObjectAnimator marginYAnimator = ObjectAnimator.ofFloat(containerView, "translationY", startY);
    ObjectAnimator marginRotationAnimator = null;
    if (isLeft) {
      marginRotationAnimator = ObjectAnimator.ofFloat(containerView, "rotation", 0, 90);
    } else {
      marginRotationAnimator = ObjectAnimator.ofFloat(containerView, "rotation", 0, -90);
    }

    mNormaltoFullSet = new AnimatorSet();

    long duration = TOGGLESCREEN_ANIMATION;
    if (mFirstAnimation && mDWContext.getInitScreenType() == DWVideoScreenType.LANDSCAPE_FULL_SCREEN) {
      mFirstAnimation = false;
      duration = 1;

      if (mNormallocation[1] == 0) {
        mInitNormalVideoViewLocHeight = mNormallocation[1] + DWViewUtil.getStatusBarHeight(mDWContext.getActivity());
      }
    }
    mNormaltoFullSet.setDuration(duration);

    mNormaltoFullSet.play(marginRotationAnimator);
    mNormaltoFullSet.play(marginXAnimator);
    mNormaltoFullSet.play(marginYAnimator);
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        mNormaltoFullSet.start();
      }
    });
    marginRotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        float degree = Math.abs((float) animation.getAnimatedValue());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.width = (int) (mDWContext.mWidth + (mFullWidth - mDWContext.mWidth) * degree / 90);
        lp.height = (int) (mDWContext.mHeight + (mFullHeight - mDWContext.mHeight) * degree / 90);
        lp.topMargin = mNormallocation[1];
        lp.leftMargin = mNormallocation[0];
        containerView.setLayoutParams(lp);
        if (degree > 20f && Build.VERSION.SDK_INT == 18 && !statusBarHide) {
          mDWContext.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
          statusBarHide = true;
        }
        if (degree > 20f && Build.VERSION.SDK_INT >= 28 && !displayCutout) {
          WindowManager.LayoutParams lp1 = mDWContext.getActivity().getWindow().getAttributes();
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp1.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
          }
          mDWContext.getActivity().getWindow().setAttributes(lp1);
          displayCutout = true;
        }
      }
    });
    // The end listener sits on the whole set rather than on the rotation, so the end step runs
    // once the translations finish as well.
    mNormaltoFullSet.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        startLandscapeFullEnd(isLeft);
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        startLandscapeFullEnd(isLeft);
      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
  }

  /**
   * Records landscape full screen, picks the side from isLeft, and registers for back keys unless
   * the context handles them itself.
   */
  public void startLandscapeFullEnd(final boolean isLeft) {
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        containerView.requestLayout();
        mDWContext.setVideoScreenType(DWVideoScreenType.LANDSCAPE_FULL_SCREEN);
        if (isLeft) {
          mDwVideoScreenType2 = DWVideoScreenType2.LANDSCAPE_FULL_SCREEN_270;
        } else {
          mDwVideoScreenType2 = DWVideoScreenType2.LANDSCAPE_FULL_SCREEN_90;
        }
        mVideoView.onVideoScreenChanged(DWVideoScreenType.LANDSCAPE_FULL_SCREEN);
        if (mDWContext != null && !mDWContext.mHookKeyBackToggleEvent) {
          mDWContext.registerKeyBackEventListener(DWVideoViewController.this);
        }
        containerView.setLayerType(View.LAYER_TYPE_NONE, null);
        mAnimationRunning = false;
      }
    });
  }

  /**
   * 普通态全屏回到普通，兼容开发模式
   */
  private void toNormalFromLandscapeForActivity() {
    // Undoes the window changes (the API 18 full-screen flags and the API 28 cutout mode),
    // requests portrait and restores the navigation bar. After 20 ms, so the orientation change
    // can be applied, it puts the container back under rootView, centred and untranslated.
    if (getView().getParent() == null || getView().getParent().getParent() == null) {
      return;
    }
    mAnimationRunning = true;
    if (containerView == null && rootView == null) {
      containerView = (ViewGroup) getView().getParent();
      rootView = (ViewGroup) containerView.getParent();

    }
    if (mDWContext.getWindow() != null) {
      mDecorView = (FrameLayout) mDWContext.getWindow().getDecorView();
    } else {
      mDecorView = (FrameLayout) mDWContext.getActivity().getWindow().getDecorView();
    }
    if(Build.VERSION.SDK_INT == 18){
      WindowManager.LayoutParams params = mDWContext.getActivity().getWindow().getAttributes();
      params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
      mDWContext.getActivity().getWindow().setAttributes(params);
      mDWContext.getActivity().getWindow().clearFlags(
          WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
    if (Build.VERSION.SDK_INT >= 28) {
      WindowManager.LayoutParams lp1 = mDWContext.getActivity().getWindow().getAttributes();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        lp1.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
      }
      mDWContext.getActivity().getWindow().setAttributes(lp1);
    }
    containerView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    mDWContext.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    DWViewUtil.setNavigationBar(mDWContext.getWindow() == null ? mDWContext.getActivity().getWindow() : mDWContext.getWindow(), mLastUiOptions);
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // Everything in this step, including clearing mAnimationRunning, happens only when the
        // container is not already under rootView.
        if (containerView.getParent() != rootView) {
          FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
          lp.gravity = Gravity.CENTER;
          containerView.requestLayout();
          containerView.setTranslationX(0);
          containerView.setTranslationY(0);

          if (containerView.getParent() != null && containerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) containerView.getParent()).removeView(containerView);
            rootView.addView(containerView, lp);
          }

          if (mDWContext.getVideo().getVideoState() == 4) {
            mVideoView.seekToWithoutNotify(getDuration(), false);
          }
          mLastPortraitFullVideoScreenType2 = DWVideoScreenType2.NORMAL;
          mDWContext.setVideoScreenType(DWVideoScreenType.NORMAL);
          mDwVideoScreenType2 = DWVideoScreenType2.NORMAL;
          mVideoView.onVideoScreenChanged(DWVideoScreenType.NORMAL);
          if (mDWContext != null && !mDWContext.mHookKeyBackToggleEvent) {
            mDWContext.unregisterKeyBackEventListener(DWVideoViewController.this);
          }
          containerView.setLayerType(View.LAYER_TYPE_NONE, null);
          mAnimationRunning = false;
        }
      }
    }, 20);
  }

  /**
   * isLeft requests LANDSCAPE and records _270; otherwise REVERSE_LANDSCAPE and _90. The window
   * flags, reparenting into the decor view as a centred match-parent view, and the state updates
   * wait 20 ms for the orientation request.
   */
  private void toLandScapeFullForActivity(final boolean isLeft) {
    if (getView().getParent() == null || getView().getParent().getParent() == null) {
      return;
    }
    mAnimationRunning = true;
    if (containerView == null && rootView == null) {
      containerView = (ViewGroup) getView().getParent();
      rootView = (ViewGroup) containerView.getParent();

    }
    if (mDWContext.getWindow() != null) {
      mDecorView = (FrameLayout) mDWContext.getWindow().getDecorView();
    } else {
      mDecorView = (FrameLayout) mDWContext.getActivity().getWindow().getDecorView();
    }
    if (isLeft) {
      mDWContext.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    } else {
      mDWContext.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
    }

    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {

        if (Build.VERSION.SDK_INT == 18) {
          mDWContext.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= 28) {
          WindowManager.LayoutParams lp2 = mDWContext.getActivity().getWindow().getAttributes();
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp2.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
          }
          mDWContext.getActivity().getWindow().setAttributes(lp2);
        }
        containerView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Reparenting happens only when the container is still in rootView; the screen-type
        // updates below run either way.
        if (containerView.getParent() == rootView) {
          rootView.removeView(containerView);
          FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) containerView.getLayoutParams();
          params.gravity = Gravity.CENTER;
          params.width = ViewGroup.LayoutParams.MATCH_PARENT;
          params.height = ViewGroup.LayoutParams.MATCH_PARENT;
          mDecorView.addView(containerView, params);
          containerView.requestLayout();


          if (mDWContext.getVideo().getVideoState() == 4) {
            mVideoView.seekToWithoutNotify(getDuration(), false);
          }

        }
        mDWContext.setVideoScreenType(DWVideoScreenType.LANDSCAPE_FULL_SCREEN);
        if (isLeft) {
          mDwVideoScreenType2 = DWVideoScreenType2.LANDSCAPE_FULL_SCREEN_270;
        } else {
          mDwVideoScreenType2 = DWVideoScreenType2.LANDSCAPE_FULL_SCREEN_90;
        }
        mVideoView.onVideoScreenChanged(DWVideoScreenType.LANDSCAPE_FULL_SCREEN);
        if (mDWContext != null && !mDWContext.mHookKeyBackToggleEvent) {
          mDWContext.registerKeyBackEventListener(DWVideoViewController.this);
        }
        containerView.setLayerType(View.LAYER_TYPE_NONE, null);
        mAnimationRunning = false;
      }
    }, 20);
  }


  /**
   * Reverses toFullScreen: it restores the saved top once if the first animation replaced it,
   * undoes the API 18 flags and the cutout mode, then picks the portrait or landscape return
   * animation. Below API 18 a landscape return shifts up by half the status bar height.
   */
  private void toNormalScreen(boolean isVideoPortrait) {
    if (getView().getParent() == null || getView().getParent().getParent() == null) {
      return;
    }
    mAnimationRunning = true;
    if (containerView == null && rootView == null) {
      containerView = (ViewGroup) getView().getParent();
      rootView = (ViewGroup) containerView.getParent();
    }
    if (mInitNormalVideoViewLocHeight != 0) {
      mNormallocation[1] = mInitNormalVideoViewLocHeight;
      mInitNormalVideoViewLocHeight = 0;
    }
    if (containerView != null) {
      containerView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
    if (mDWContext.getWindow() != null) {
      mDecorView = (FrameLayout) mDWContext.getWindow().getDecorView();
    } else {
      mDecorView = (FrameLayout) mDWContext.getActivity().getWindow().getDecorView();
    }
    if(Build.VERSION.SDK_INT == 18){
      WindowManager.LayoutParams params = mDWContext.getActivity().getWindow().getAttributes();
      params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
      mDWContext.getActivity().getWindow().setAttributes(params);
      mDWContext.getActivity().getWindow().clearFlags(
          WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
    if (Build.VERSION.SDK_INT >= 28) {
      WindowManager.LayoutParams lp1 = mDWContext.getActivity().getWindow().getAttributes();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        lp1.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
      }
      mDWContext.getActivity().getWindow().setAttributes(lp1);
    }
    int statusBarHeight = 0;
    if (Build.VERSION.SDK_INT < 18 && !isVideoPortrait) {
      statusBarHeight = 0 - (DWViewUtil.getStatusBarHeight(mDWContext.getActivity()) / 2);
    }
    if (isVideoPortrait) {
      mFullHeight = DWViewUtil.getVideoWidthInLandscape(mDWContext.getActivity());
      mFullWidth = DWViewUtil.getPortraitScreenWidth();
      startNormalfromPortraitAnimation(mNormallocation[0], statusBarHeight + mNormallocation[1]);
    } else {
      mFullHeight = DWViewUtil.getRealWithInPx(mDWContext.getActivity());
      mFullWidth = DWViewUtil.getVideoWidthInLandscape(mDWContext.getActivity());
      // End translation for a container that is centred in the decor view. Example: normal size
      // 1080x608 and full size 2340 by 1080 at saved position (0, 300): endX = -(1080-1080)/2 + 0
      // = 0 and endY = -(2340-608)/2 + 300 = -566, moving the centred box's top from 866 to 300.
      startNormalfromLandscapeAnimation(-(mFullHeight - mDWContext.mWidth) / 2 + mNormallocation[0], statusBarHeight + (-(mFullWidth - mDWContext.mHeight) / 2) + mNormallocation[1]);
    }
  }

  /**
   * Translation runs explicitly from 0 to the saved position, which overrides the saved
   * translation written just before, while a 90 to 0 progress value shrinks the size. The rebuilt
   * layout params carry no margins, so the translation alone places the box.
   */
  private void startNormalfromPortraitAnimation(int endX, int endY) {
    ObjectAnimator marginXAnimator = ObjectAnimator.ofFloat(containerView, "translationX", 0,endX );
    ObjectAnimator marginYAnimator = ObjectAnimator.ofFloat(containerView, "translationY", 0,endY );
    containerView.setTranslationY(translationY);
    containerView.setTranslationX(translationX);
    mFulltoNormalSet = new AnimatorSet();
    ValueAnimator rotationAnimator = ValueAnimator.ofFloat(90,0 );
    rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {

        float degree = (float) animation.getAnimatedValue();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.width = (int) (mDWContext.mWidth + (mFullWidth - mDWContext.mWidth) * degree / 90);
        lp.height = (int) (mDWContext.mHeight + (mFullHeight - mDWContext.mHeight) * degree / 90);
        containerView.setLayoutParams(lp);
      }
    });
    mFulltoNormalSet.setDuration(TOGGLESCREEN_ANIMATION);

    mFulltoNormalSet.play(rotationAnimator);
    mFulltoNormalSet.play(marginXAnimator);
    mFulltoNormalSet.play(marginYAnimator);
      mFulltoNormalSet.start();

      mFulltoNormalSet.addListener(new Animator.AnimatorListener() {
          @Override
          public void onAnimationStart(Animator animation) {

          }

          @Override
          public void onAnimationEnd(Animator animation) {
              startNormalfromPortraitEnd();
          }

          @Override
          public void onAnimationCancel(Animator animation) {
              startNormalfromPortraitEnd();
          }

          @Override
          public void onAnimationRepeat(Animator animation) {

          }
      });
  }

  /**
   * The navigation bar and back-key unregistering happen right away. The reattach to rootView, the
   * restored portrait-entry translation and the NORMAL types are posted; mAnimationRunning is
   * cleared only in the reattach branch.
   */
  public void startNormalfromPortraitEnd() {
    DWViewUtil.setNavigationBar(mDWContext.getWindow() == null ? mDWContext.getActivity().getWindow() : mDWContext.getWindow(), mLastUiOptions);
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        if (containerView.getParent() != rootView) {
          FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
          lp.gravity = Gravity.CENTER;
          containerView.requestLayout();
          if (containerView.getParent() != null && containerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) containerView.getParent()).removeView(containerView);
            rootView.addView(containerView, lp);
          }
          if (mDWContext.getVideo().getVideoState() == 4) {
            mVideoView.seekToWithoutNotify(getDuration(), false);
          }
          containerView.setTranslationX(translationX);
          containerView.setTranslationY(translationY);
          containerView.requestLayout();
          mAnimationRunning = false;
        }
        mLastPortraitFullVideoScreenType2 = DWVideoScreenType2.NORMAL;
        mDWContext.setVideoScreenType(DWVideoScreenType.NORMAL);
        mDwVideoScreenType2 = DWVideoScreenType2.NORMAL;
        mVideoView.onVideoScreenChanged(DWVideoScreenType.NORMAL);
        containerView.setLayerType(View.LAYER_TYPE_NONE, null);
      }
    });
    if (mDWContext != null && !mDWContext.mHookKeyBackToggleEvent) {
      mDWContext.unregisterKeyBackEventListener(this);
    }
  }

  /**
   * Rotation animates from its current ±90 toward 0, and the absolute angle drives the size back
   * to normal, centred by gravity. Translation starts from the saved values set just before and
   * ends at the computed offsets.
   */
  private void startNormalfromLandscapeAnimation(int endX, int endY) {
    ObjectAnimator marginXAnimator = ObjectAnimator.ofFloat(containerView, "translationX", endX);
    ObjectAnimator marginYAnimator = ObjectAnimator.ofFloat(containerView, "translationY", endY);
    containerView.setTranslationY(translationY);
    containerView.setTranslationX(translationX);
    mFulltoNormalSet = new AnimatorSet();
    ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(containerView, "rotation", 0);
    rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {

        float degree = Math.abs((float) animation.getAnimatedValue());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.width = (int) (mDWContext.mWidth + (mFullWidth - mDWContext.mWidth) * degree / 90);
        lp.height = (int) (mDWContext.mHeight + (mFullHeight - mDWContext.mHeight) * degree / 90);
        lp.gravity = Gravity.CENTER;
        containerView.setLayoutParams(lp);
      }
    });
    mFulltoNormalSet.setDuration(TOGGLESCREEN_ANIMATION);

    mFulltoNormalSet.play(rotationAnimator);
    mFulltoNormalSet.play(marginXAnimator);
    mFulltoNormalSet.play(marginYAnimator);
      mFulltoNormalSet.start();

      mFulltoNormalSet.addListener(new Animator.AnimatorListener() {
          @Override
          public void onAnimationStart(Animator animation) {

          }

          @Override
          public void onAnimationEnd(Animator animation) {
              startNormalfromLandscapeEnd();
          }

          @Override
          public void onAnimationCancel(Animator animation) {
              startNormalfromLandscapeEnd();
          }

          @Override
          public void onAnimationRepeat(Animator animation) {

          }
      });
  }

  /**
   * Same finishing sequence as the portrait return: the navigation bar and back-key unregistering
   * happen immediately, and the rest is posted to the handler.
   */
  public void startNormalfromLandscapeEnd() {
    DWViewUtil.setNavigationBar(mDWContext.getWindow() == null ? mDWContext.getActivity().getWindow() : mDWContext.getWindow(), mLastUiOptions);
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        if (containerView.getParent() != rootView) {
          FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
          lp.gravity = Gravity.CENTER;
          containerView.requestLayout();
          if (containerView.getParent() != null && containerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) containerView.getParent()).removeView(containerView);
            rootView.addView(containerView, lp);
          }
          if (mDWContext.getVideo().getVideoState() == 4) {
            mVideoView.seekToWithoutNotify(getDuration(), false);
          }
          containerView.setTranslationX(translationX);
          containerView.setTranslationY(translationY);
          containerView.requestLayout();
          mAnimationRunning = false;
        }
        mLastPortraitFullVideoScreenType2 = DWVideoScreenType2.NORMAL;
        mDWContext.setVideoScreenType(DWVideoScreenType.NORMAL);
        mDwVideoScreenType2 = DWVideoScreenType2.NORMAL;
        mVideoView.onVideoScreenChanged(DWVideoScreenType.NORMAL);
        containerView.setLayerType(View.LAYER_TYPE_NONE, null);
      }
    });
    if (mDWContext != null && !mDWContext.mHookKeyBackToggleEvent) {
      mDWContext.unregisterKeyBackEventListener(this);
    }
  }

  /**
   * In either full-screen type the key is consumed and a toggle back is attempted, even if
   * toggleScreen ignores it because a transition is running.
   */
  @Override
  public boolean onBackKeyDown(KeyEvent keyEvent) {
    if (mDWContext.screenType() == DWVideoScreenType.LANDSCAPE_FULL_SCREEN || mDWContext.screenType() == DWVideoScreenType.PORTRAIT_FULL_SCREEN) {
      toggleScreen();
      return true;
    }
    return false;
  }

  /**
   * Order matters: cancelling a running set fires its cancel listener, which posts an end step.
   * Clearing every handler callback last drops those steps together with any pending fade step or
   * delayed orientation step.
   */
  public void destroy() {
    if (mDecorView != null) {
      mDecorView.removeView(containerView);
    }
    try {
      if (mDWScreenOrientationListener != null) {
        mDWScreenOrientationListener.disable();
      }
    } catch (Throwable e) {

    }
    mVideoView.destroy();

    if (mFulltoNormalSet != null && mFulltoNormalSet.isRunning()) {
      mFulltoNormalSet.cancel();
    }
    if (mNormaltoFullSet != null && mNormaltoFullSet.isRunning()) {
      mNormaltoFullSet.cancel();
    }

    if (mHandler != null){
      mHandler.removeCallbacksAndMessages(null);
    }

  }
}
