/*
 * Shows a small floating banner with an avatar and text in a system overlay window through
 * WindowManager. initBanner fills the inflated view and installs the click and touch listeners.
 * show() builds the window layout parameters and posts DISPLAY_BANNER to mHandler. handleMessage
 * routes that message to displayBanner, which adds the view to the window, or re-shows it if it is
 * already attached, and hides the text after two seconds. An upward swipe dismisses the banner and
 * suppresses the click.
 */
package com.taobao.message.chat.notification;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.message.chat.notification.inner.BaseBannerContainer;
import com.taobao.message.kit.permission.Miui;
import com.taobao.message.kit.util.Env;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.message.uikit.util.ImageTool;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class MsgCenterOnLineBannerContainer extends BaseBannerContainer {

  private static final String TAG = "MsgCenterOnLineBannerContainer";

  /**
   * Height in dp, converted with dip2px; the shrink animation also ends its width at this value.
   */
  private static final int BANNER_HEIGHT = 35;

  private WindowManager.LayoutParams mWindowManagerParams;
  private WindowManager mWindowManager;
  /**
   * Starts true and is set false by a swipe-dismiss; nothing in this class sets it back.
   */
  public boolean mIsClick = true;

  public MsgCenterOnLineBannerContainer(Context context) {
    super(context);
    //创建实例
    mBannerView = LayoutInflater.from(Env.getApplication()).inflate(R.layout.td, null);
    //获取WindowManager
    mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
  }

  @Override
  public void initBanner(String portraitUrl, String text, View.OnClickListener onClickListener) {

    this.mOnClickListener = onClickListener;

    //初始化控件
    mBannerView.setOnClickListener(mOnClickListener);
    mBannerView.setOnTouchListener(mTouchListener);
    TUrlImageView imageView = (TUrlImageView) mBannerView.findViewById(R.id.aye);
    TextView textView = (TextView) mBannerView.findViewById(R.id.ayf);
    imageView.setStrategyConfig(ImageTool.imageStrategyConfig);
    imageView.setPlaceHoldImageResId(R.drawable.alimp_default_avatar);
    imageView.setErrorImageResId(R.drawable.alimp_default_avatar);
    imageView.setImageUrl(portraitUrl);
    textView.setText(text);
  }

  @Override
  public boolean isShowing() {
    // True only when the view exists and isShown(), meaning it is attached and it and its
    // ancestors are visible.
    return mBannerView == null || !mBannerView.isShown() ? false : true;
  }

  @Override
  public void toggleBanner(boolean hide) {
    if (mBannerView != null) {
      if (!hide) {
        mBannerView.setVisibility(View.VISIBLE);
      } else {
        // INVISIBLE keeps the view attached and sized, so displayBanner can later just make it
        // visible again.
        mBannerView.setVisibility(View.INVISIBLE);
      }
    }
  }

  @Override
  public void show() {
    if (mContext == null) {
      return;
    }
    // Any banner already on screen is dismissed before the params are rebuilt.
    if (isShowing()) {
      dismiss();
    }
    //layout params to control basic behaviors of popup
    mWindowManagerParams = new WindowManager.LayoutParams();
    mWindowManagerParams.height = DisplayUtil.dip2px(BANNER_HEIGHT);
    mWindowManagerParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
    mWindowManagerParams.format = PixelFormat.TRANSLUCENT;
    //window type depends on API level and ROM
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      mWindowManagerParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
        mWindowManagerParams.type = WindowManager.LayoutParams.TYPE_PHONE;
      } else if (Miui.rom()) {
        mWindowManagerParams.type = WindowManager.LayoutParams.TYPE_PHONE;
      } else {

        mWindowManagerParams.type = WindowManager.LayoutParams.TYPE_TOAST;
      }
    } else {
      mWindowManagerParams.type = WindowManager.LayoutParams.TYPE_PHONE;
    }
    // With TOP|RIGHT gravity, x is measured from the right edge, so the banner sits 105dp in from
    // the right and 5dp down.
    mWindowManagerParams.gravity = Gravity.TOP | Gravity.RIGHT;
    mWindowManagerParams.x = DisplayUtil.dip2px(105);
    mWindowManagerParams.y = DisplayUtil.dip2px(5);

    //not get focus
    mWindowManagerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    // Display runs later on the handler; the params must be assigned first because displayBanner
    // passes them to addView.
    mHandler.sendEmptyMessage(Messages_App.DISPLAY_BANNER);
  }

  @Override
  public boolean handleMessage(Message msg) {
    // Only DISPLAY_BANNER is handled; returning false leaves any other message unconsumed.
    if (Messages_App.DISPLAY_BANNER == msg.what) {
      displayBanner();
      return true;
    }
    return false;
  }

  public void displayBanner() {
    //当前已经显示了
    if (isShowing()) {
      return;
    }
    // The view is already attached but hidden, for example by toggleBanner(true), so it is made
    // visible instead of being added a second time.
    if (mBannerView != null && mBannerView.getParent() != null) {
      mBannerView.setVisibility(View.VISIBLE);
      return;
    }
    if (mWindowManager != null && mBannerView != null) {
      try {
        // A BadTokenException is swallowed, and the text-hide timer below is still posted.
        mWindowManager.addView(mBannerView, mWindowManagerParams);
      } catch (WindowManager.BadTokenException e) {
      }
      // After 2000 ms the text is set GONE so only the avatar stays; the null check covers a
      // banner removed in the meantime.
      mHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          if (mBannerView != null) {
            mBannerView.findViewById(R.id.ayf).setVisibility(View.GONE);
          }
        }
      }, 2000);
    }
  }

  /**
   * Remove banner view.
   */
  @Override
  public void removeBanner() {

    if (mWindowManager != null && mBannerView != null) {
      try {
        mWindowManager.removeView(mBannerView);
        // The field is cleared only after a successful removal. An IllegalArgumentException from
        // removing a view that is not attached leaves it set.
        mBannerView = null;
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Set widget animations.
   *
   * @return Animation
   */
  private ValueAnimator getAnimation() {

    // Width animates linearly from 90dp down to BANNER_HEIGHT, 35dp, over 300 ms.
    ValueAnimator valueAnimator = ValueAnimator.ofInt(DisplayUtil.dip2px(90), DisplayUtil
        .dip2px(BANNER_HEIGHT)).setDuration(300);
    ValueAnimator.setFrameDelay(1);
    valueAnimator.setInterpolator(new LinearInterpolator());

    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        if (mBannerView != null) {
          // Width is applied only while the animation runs, so onAnimationEnd sets the final 35dp
          // width explicitly.
          if (animation.isRunning()) {
            mBannerView.getLayoutParams().width = (Integer) animation.getAnimatedValue();
            mBannerView.requestLayout();
          }
        }
      }
    });

    valueAnimator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animator) {

      }

      @Override
      public void onAnimationEnd(Animator animator) {
        ViewGroup.LayoutParams layoutParams = mBannerView.getLayoutParams();
        layoutParams.width = DisplayUtil.dip2px(BANNER_HEIGHT);
        mBannerView.setLayoutParams(layoutParams);
      }

      @Override
      public void onAnimationCancel(Animator animator) {

      }

      @Override
      public void onAnimationRepeat(Animator animator) {

      }
    });

    return valueAnimator;
  }

  public static final class Messages_App {
    /**
     * The message "what" that routes the posted display request in handleMessage.
     */
    private static final int DISPLAY_BANNER = 3363668;
  }

  private View.OnTouchListener mTouchListener = new View.OnTouchListener() {

    private float mStartY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {

      // DOWN records the start y. A MOVE more than 10dp upward dismisses the banner and consumes
      // the event. A smaller move falls through to the default branch.
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          mStartY = event.getY();
          break;
        case MotionEvent.ACTION_MOVE:
          float dy = mStartY - event.getY();
          int touchSlop = DisplayUtil.dip2px(10);
          if (dy > touchSlop) {
            mIsClick = false;
            dismiss();
            return true;
          }
          // fall through
        default:
          // After a swipe-dismiss, later events are consumed, so the click listener does not fire;
          // otherwise false lets normal click handling proceed.
          if (!mIsClick) {
            return true;
          }
          break;
      }

      return false;
    }
  };
}
