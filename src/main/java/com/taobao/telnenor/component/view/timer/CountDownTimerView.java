/*
 * Shows a countdown as hours, minutes, seconds and tenths of a second in inflated TextViews,
 * recomputed from futureTime minus the current time whenever the timer built by getTimer runs its
 * callback. The current time is the wall clock, or, after setCurrentTime, elapsedRealtime plus a
 * stored offset. Attaching, detaching, window visibility and the screen-off and user-present
 * broadcasts start and stop that timer, and once the remaining time is negative the timer stops
 * and an optional weakly held parent view is hidden. Every method first checks the static
 * $ipChange field, and when it holds an IpChange the call goes through ipc$dispatch instead of the
 * method's own body.
 */
package com.taobao.telnenor.component.view.timer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.telnenor.component.view.util.HandlerTimer;
import com.taobao.etao.R;

import java.lang.ref.WeakReference;

public class CountDownTimerView extends RelativeLayout {
   /**
    * When this holds an IpChange, each method passes its signature string and arguments to
    * ipc$dispatch and skips its own body; when null, the local code runs.
    */
   public static transient volatile IpChange $ipChange;
  private static final String TAG = "CountDownTimerView";
  private View countDownTimerContainer;
  private TextView hour;
  private TextView minute;
  private TextView second;
  private TextView ms;
  private TextView colonFirst;
  private TextView colonSecond;
  private TextView colonThird;
  /**
   * Target moment in milliseconds, on the same clock that getLastTime reads; zero or less means
   * unset, which getLastTime reports as -1.
   */
  public long futureTime;
  /**
   * Only getTimer creates this, so the attach, visibility and broadcast handlers start nothing
   * until a caller has called getTimer.
   */
  public HandlerTimer mTimer;
  /**
   * Set on attach and cleared on detach; the timer callback reads it so a detached view is not
   * redrawn.
   */
  public boolean isAttached;

  /**
   * Weakly held so this view does not keep the parent alive after the caller drops it.
   */
  private WeakReference<View> parentView;

  public CountDownTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  public CountDownTimerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public CountDownTimerView(Context context) {
    super(context);
    init();
  }

  /**
   * Inflates the layout into this RelativeLayout and caches the digit, colon and container views;
   * every constructor calls it, so these fields are set before any other method runs.
   */
  private void init() {
       IpChange ipChange = $ipChange;
   if (ipChange instanceof IpChange) {
       ipChange.ipc$dispatch("init.()V",new Object[]{this});
   }
   else {
          LayoutInflater.from(getContext()).inflate(R.layout.j9, this);
          hour = (TextView) findViewById(R.id.bz_);
          minute = (TextView) findViewById(R.id.bzk);
          second = (TextView) findViewById(R.id.c0q);
          ms = (TextView) findViewById(R.id.bzl);
          colonFirst = (TextView) findViewById(R.id.bxw);
          colonSecond = (TextView) findViewById(R.id.bxx);
          colonThird = (TextView) findViewById(R.id.bxy);
          countDownTimerContainer = findViewById(R.id.v6);
      }
  }


  public void hideCountDown(){
       IpChange ipChange = $ipChange;
   if (ipChange instanceof IpChange) {
       ipChange.ipc$dispatch("hideCountDown.()V",new Object[]{this});
   }
   else {
          // Only a temporary hide: the next normal update in updateCountDownViewTime sets the
          // container back to VISIBLE.
          countDownTimerContainer.setVisibility(GONE);
      }
  }

  public void showCountDown(){
       IpChange ipChange = $ipChange;
   if (ipChange instanceof IpChange) {
       ipChange.ipc$dispatch("showCountDown.()V",new Object[]{this});
   }
   else {
          countDownTimerContainer.setVisibility(VISIBLE);
      }
  }

  public HandlerTimer getTimer() {
       IpChange ipChange = $ipChange;
   if (ipChange instanceof IpChange) {
       return (com.taobao.telnenor.component.view.util.HandlerTimer)ipChange.ipc$dispatch("getTimer.()Lcom/taobao/telnenor/component/view/util/HandlerTimer;",new Object[]{this});
   }
   else {
          // Created lazily and reused, so repeated calls return the same timer.
          if (mTimer == null) {
          mTimer = new HandlerTimer(100L, new Runnable() {
      public static transient volatile IpChange $ipChange;
      @Override
      public void run() {
             IpChange ipChange = $ipChange;
      if (ipChange instanceof IpChange) {
          ipChange.ipc$dispatch("run.()V",new Object[]{this});
      }
      else {
                  // The callback can still fire after detaching; this check skips the update then.
                  if (isAttached) {
              updateCountDownViewTime();
            }
                }
    }
});

        }
          return mTimer;
      }
  }

  public void setFutureTime(long futureTime) {
       IpChange ipChange = $ipChange;
   if (ipChange instanceof IpChange) {
       ipChange.ipc$dispatch("setFutureTime.(J)V",new Object[]{this, new Long(futureTime)});
   }
   else {
          this.futureTime = futureTime;
      }
  }

  public void setCurrentTime(long currentTime) {
       IpChange ipChange = $ipChange;
   if (ipChange instanceof IpChange) {
       ipChange.ipc$dispatch("setCurrentTime.(J)V",new Object[]{this, new Long(currentTime)});
   }
   else {
          this.isNativeTime = false;
          // The offset maps the monotonic clock onto the caller's time: with currentTime 1,000,000
          // and elapsedRealtime 200,000 the offset is 800,000, and 5 s later getLastTime reads
          // 205,000 + 800,000 = 1,005,000, unaffected by changes to the device clock.
          this.offset = currentTime - SystemClock.elapsedRealtime();
      }
  }

  /**
   * True until setCurrentTime is first called, after which getLastTime stays on elapsedRealtime
   * plus offset.
   */
  private boolean isNativeTime = true;
  private long offset = 0;

  public long getLastTime() {
       IpChange ipChange = $ipChange;
   if (ipChange instanceof IpChange) {
       return ((Number)ipChange.ipc$dispatch("getLastTime.()J",new Object[]{this})).longValue();
   }
   else {
          // An unset target gives -1, which callers treat as expired, so the timer stops and the
          // parent is hidden.
          if (futureTime <= 0) {
          return -1;
        }
          long time = isNativeTime ? System.currentTimeMillis(): SystemClock.elapsedRealtime() + offset;
          return futureTime - time;
      }
  }

  public void updateCountDownViewTime() {
       IpChange ipChange = $ipChange;
   if (ipChange instanceof IpChange) {
       ipChange.ipc$dispatch("updateCountDownViewTime.()V",new Object[]{this});
   }
   else {
          if (countDownTimerContainer == null) {
          return;
        }
          long lastTime = getLastTime();
          // Negative remaining time ends the countdown; zero does not, so a display of 00:00:00.0
          // can be shown before the stop.
          if (lastTime < 0) {
          if (mTimer != null) {
            mTimer.stop();
          }
          hideParentView();
          return;
        }

          // 剩余小时
          long hour = 0;
          // 剩余分钟
          long minute = 0;
          // 剩余秒数
          long second = 0;
          // 剩余百毫秒数
          long ss = 0;

          // Peels off each unit in turn: 3,723,456 ms gives hour 1, leaving 123,456; minute 2,
          // leaving 3,456; second 3, leaving 456; tenths 4.
          if (lastTime > 0) {
          hour = lastTime / (60 * 60 * 1000);
          long remainder = lastTime - hour * (60 * 60 * 1000);
          minute = remainder / (60 * 1000);
          remainder = remainder - minute * (60 * 1000);
          second = remainder / 1000;
          remainder = remainder - second * 1000;
          //毫秒  只保留百位
          ss = remainder / 100;
        }

          if (hour > 99 || minute > 60 || second > 60) {
          // 100 hours or more (360,000,000 ms) is capped at 99:59:59.9 without touching the
          // container's visibility.
          if (hour > 99) {
            this.hour.setText("99");
            this.minute.setText("59");
            this.second.setText("59");
            this.ms.setText("9");

          } else {
            countDownTimerContainer.setVisibility(View.GONE);

          }
        } else {
          // Splitting into tens and units zero-pads each field, so hour 1 shows as "01" and minute
          // 12 as "12".
          int nHour1 = (int) (hour / 10);
          int nHour2 = (int) (hour % 10);
          int nMinute1 = (int) (minute / 10);
          int nMinute2 = (int) (minute % 10);
          int nSecond1 = (int) (second / 10);
          int nSecond2 = (int) (second % 10);
          // ss is at most 9 after the division by 100, so the modulo keeps it a single digit.
          int nMS = (int) (ss % 10);

          this.hour.setText("" + nHour1 + nHour2);
          this.minute.setText("" + nMinute1 + nMinute2);
          this.second.setText("" + nSecond1 + nSecond2);
          this.ms.setText("" + nMS);
          countDownTimerContainer.setVisibility(View.VISIBLE);
        }
      }
  }

  @Override
  public void onAttachedToWindow() {
       IpChange ipChange = $ipChange;
   if (ipChange instanceof IpChange) {
       ipChange.ipc$dispatch("onAttachedToWindow.()V",new Object[]{this});
   }
   else {
          super.onAttachedToWindow();
          // Runs before isAttached is set, so an already expired or unset countdown hides the
          // parent as soon as it appears.
          hideParentView();
          isAttached = true;
          // Restarts only a timer that exists and has a target, which resumes a countdown after
          // the view is reattached.
          if (mTimer != null && futureTime > 0) {
          mTimer.start();
        }

            IntentFilter filter = new IntentFilter();
          filter.addAction(Intent.ACTION_SCREEN_OFF);
          filter.addAction(Intent.ACTION_USER_PRESENT);
          // Registered on every attach and unregistered on every detach, so the pair stays
          // balanced across reattachments.
          getContext().registerReceiver(mReceiver, filter);
      }
  }

  @Override
  public void onDetachedFromWindow() {
       IpChange ipChange = $ipChange;
   if (ipChange instanceof IpChange) {
       ipChange.ipc$dispatch("onDetachedFromWindow.()V",new Object[]{this});
   }
   else {
          super.onDetachedFromWindow();
          // Expiry that happened while attached may not have hidden the parent yet, so the check
          // repeats here.
          hideParentView();
          isAttached = false;
          if (mTimer != null) {
          mTimer.stop();
        }

            // Android throws IllegalArgumentException when unregistering a receiver that is not
            // registered; the catch logs it so detaching does not fail.
            try {
          getContext().unregisterReceiver(mReceiver);
        } catch (Exception e) {
          Log.e(TAG, "unregister receiver error=" + e);
        }

      }
  }

  @Override
  public void onWindowVisibilityChanged(int visibility) {
       IpChange ipChange = $ipChange;
   if (ipChange instanceof IpChange) {
       ipChange.ipc$dispatch("onWindowVisibilityChanged.(I)V",new Object[]{this, new Integer(visibility)});
   }
   else {
          super.onWindowVisibilityChanged(visibility);
          // Only GONE triggers the parent check; INVISIBLE just stops the timer below.
          if (visibility == View.GONE) {
          hideParentView();
        }
          if (mTimer == null) {
          return;
        }

          // The timer runs only while the window is VISIBLE and a target is set; any other state
          // stops it, saving updates off screen.
          if (visibility == VISIBLE && futureTime > 0) {
          mTimer.start();
        } else {
          mTimer.stop();
        }
      }
  }

  private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
      public static transient volatile IpChange $ipChange;
      @Override
    public void onReceive(Context context, Intent intent) {
             IpChange ipChange = $ipChange;
      if (ipChange instanceof IpChange) {
          ipChange.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V",new Object[]{this, context, intent});
      }
      else {
                  // Without a timer from getTimer there is nothing to start or stop.
                  if (mTimer == null) return;
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
          mTimer.stop();
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
          // isShown checks this view and all its ancestors, so unlocking resumes the countdown
          // only if it is on screen.
          if (isShown() && futureTime > 0) mTimer.start();
          else mTimer.stop();
        }

            }
    }
};

  /**
   * The getters below return the cached views so callers can restyle them; updateCountDownViewTime
   * still overwrites the digit texts on each tick.
   */
  public TextView getHour() {
       IpChange ipChange = $ipChange;
   if (ipChange instanceof IpChange) {
       return (android.widget.TextView)ipChange.ipc$dispatch("getHour.()Landroid/widget/TextView;",new Object[]{this});
   }
   else {
          return hour;
      }
  }

  public TextView getMinute() {
       IpChange ipChange = $ipChange;
   if (ipChange instanceof IpChange) {
       return (android.widget.TextView)ipChange.ipc$dispatch("getMinute.()Landroid/widget/TextView;",new Object[]{this});
   }
   else {
          return minute;
      }
  }

  public TextView getSecond() {
       IpChange ipChange = $ipChange;
   if (ipChange instanceof IpChange) {
       return (android.widget.TextView)ipChange.ipc$dispatch("getSecond.()Landroid/widget/TextView;",new Object[]{this});
   }
   else {
          return second;
      }
  }

  public TextView getMS() {
       IpChange ipChange = $ipChange;
   if (ipChange instanceof IpChange) {
       return (android.widget.TextView)ipChange.ipc$dispatch("getMS.()Landroid/widget/TextView;",new Object[]{this});
   }
   else {
          return ms;
      }
  }

  public TextView getColonFirst() {
       IpChange ipChange = $ipChange;
   if (ipChange instanceof IpChange) {
       return (android.widget.TextView)ipChange.ipc$dispatch("getColonFirst.()Landroid/widget/TextView;",new Object[]{this});
   }
   else {
          return colonFirst;
      }
  }

  public TextView getColonSecond() {
       IpChange ipChange = $ipChange;
   if (ipChange instanceof IpChange) {
       return (android.widget.TextView)ipChange.ipc$dispatch("getColonSecond.()Landroid/widget/TextView;",new Object[]{this});
   }
   else {
          return colonSecond;
      }
  }

  public TextView getColonThird() {
       IpChange ipChange = $ipChange;
   if (ipChange instanceof IpChange) {
       return (android.widget.TextView)ipChange.ipc$dispatch("getColonThird.()Landroid/widget/TextView;",new Object[]{this});
   }
   else {
          return colonThird;
      }
  }

    /**
   * 设置到时间后需要隐藏的父view
   */
  public void setParentView(View parent) {
       IpChange ipChange = $ipChange;
   if (ipChange instanceof IpChange) {
       ipChange.ipc$dispatch("setParentView.(Landroid/view/View;)V",new Object[]{this, parent});
   }
   else {
          // Replaces any earlier parent; passing null stores a reference whose get returns null,
          // so hideParentView does nothing.
          parentView = new WeakReference<>(parent);
      }
  }

  /**
   * 把parent view隐藏掉
   */
  private void hideParentView() {
       IpChange ipChange = $ipChange;
   if (ipChange instanceof IpChange) {
       ipChange.ipc$dispatch("hideParentView.()V",new Object[]{this});
   }
   else {
          // The parent is hidden only while it is still referenced, currently VISIBLE and the
          // countdown is expired or unset, so a parent that is already hidden is not touched.
          if (parentView != null && parentView.get() != null && parentView.get().getVisibility() == VISIBLE) {
          if (getLastTime() < 0) {
            parentView.get().setVisibility(View.GONE);
          }
        }
      }
  }

  /**
   * Lets code outside the class reach the RelativeLayout versions of the three overridden
   * callbacks: each of the three hash codes selects one super call, args[0] is read only for the
   * visibility callback, and any other name throws InstantReloadException.
   */
  public static Object ipc$super(CountDownTimerView view, String methodName, Object... args) {
    try {
      int hashCode = methodName.hashCode();
      if (hashCode != -461309207) {
        if (hashCode != 949399698) {
          if (hashCode != 1626033557) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/telnenor/component/view/timer/CountDownTimerView"));
          }
          view.super$onAttachedToWindow();
          return null;
        }
        view.super$onDetachedFromWindow();
        return null;
      }
      view.super$onWindowVisibilityChanged(((Number) args[0]).intValue());
      return null;
    } catch (Throwable throwable) {
      // Any throwable, checked or not, is passed through unchanged instead of being wrapped.
      throw rethrow$(throwable);
    }
  }

  // rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * These helpers exist because a static method cannot call super directly; each one forwards to
   * the RelativeLayout implementation.
   */
  private void super$onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  private void super$onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  private void super$onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);
  }

}
