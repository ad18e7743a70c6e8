/*
 * Hosts a CountDownText inside a frame layout and ties its timer to the window's visibility. Color
 * and size setters store their values and pass them on at once when a CountDownText already
 * exists. initView() applies all stored settings, swaps in the text view and starts the timer if
 * the window is showing. onWindowVisibilityChanged() then stops the countdown when the window is
 * hidden and restarts it when the window is shown again.
 */
package com.taobao.taolive.room.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.utils.DensityUtil;

public class CountdownContainer extends ChangeSensibleFrameLayout {
    /**
     * Created by initView() or supplied through setCountdownText(); until one of those runs, the
     * visibility callback and the setters skip it.
     */
    public CountDownText mCountDownText;

    /**
     * Defaults for the digit color and label color, sent to the CountDownText in initView().
     */
    private String mTimeColor = "#168bef";
    private String mTextColor = "#999999";
    /**
     * In dp; it is converted to pixels each time it is sent to the CountDownText.
     */
    private int mTimeFontSize = 24;
    public Context mContext ;

    /**
     * Read only inside initView(), so a later change needs another initView() to show.
     */
    private int mCountDownTxtGravity = Gravity.CENTER;

    public CountdownContainer(Context context) {
        super(context);
        this.mContext = context ;
    }

    public CountdownContainer(Context context, AttributeSet attr) {
        super(context, attr);
        this.mContext = context ;
    }

    public CountdownContainer(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        this.mContext = context ;
    }

    /**
     * 设置时间颜色
     *
     * @param color
     */
    public void setTimeColor(String color) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setTimeColor.(Ljava/lang/String;)V", new Object[]{this, color});
            return;
        }
        mTimeColor = color;
        if (mCountDownText != null) {
            mCountDownText.setTimeColor(mTimeColor);
        }
    }

    /**
     * 设置文字描述的颜色
     *
     * @param color
     */
    public void setTextColor(String color) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setTextColor.(Ljava/lang/String;)V", new Object[]{this, color});
            return;
        }
        mTextColor = color;
        if (mCountDownText != null) {
            mCountDownText.setCountDownTextColor(mTextColor);
        }
    }

    /**
     * 设置时间字体大小
     *
     * @param dp
     */
    public void setTimeFontSize(int dp) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setTimeFontSize.(I)V", new Object[]{this, new Integer(dp)});
            return;
        }
        mTimeFontSize = dp;
        if (mCountDownText != null) {
            // DensityUtil.dip2px turns the dp value into the pixel size that CountDownText
            // expects.
            mCountDownText.setTimeFontSize(DensityUtil.dip2px(mContext,mTimeFontSize));
        }
    }


    public void setCountDownTxtGravity(int gravity) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setCountDownTxtGravity.(I)V", new Object[]{this, new Integer(gravity)});
            return;
        }
        // Only stored; the layout params are built in initView().
        mCountDownTxtGravity = gravity;
    }

    public void initView(long time) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initView.(J)V", new Object[]{this, new Long(time)});
            return;
        }
        // A negative target time leaves the container untouched.
        if (time < 0) {
            return;
        }
        // Reuses an existing CountDownText, so calling initView() again restyles it and
        // reschedules it instead of making a second one.
        if (mCountDownText == null) {
            mCountDownText = new CountDownText(mContext);
        }
        // Contains all four placeholders, which meets the minute and second requirement of
        // setCountTimeText().
        String dataFormat = "dd天 hh时 mm分 ss秒";
        mCountDownText.setDateFormat(dataFormat);
        mCountDownText.setStartTime(time);
        mCountDownText.setCountDownTextColor(mTextColor);
        // Labels are a fixed 12 dp; only the digit size can be changed.
        mCountDownText.setFontSize(DensityUtil.dip2px(mContext, 12.0F));
        mCountDownText.setTimeFontSize(DensityUtil.dip2px(mContext,mTimeFontSize));
        mCountDownText.setTimeColor(mTimeColor);
        FrameLayout.LayoutParams tempParam = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        tempParam.gravity = mCountDownTxtGravity;
        // Adding a view that still has a parent throws IllegalStateException, so the old one is
        // removed first. If the window is already visible the timer is started here; otherwise
        // the visibility callback does.
        removeAllViews();
        addView(mCountDownText.getView(), tempParam);
        if (getWindowVisibility() == View.VISIBLE) {
            mCountDownText.start();
        }
    }

    public void setCountdownText(CountDownText countdownText)  {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setCountdownText.(Lcom/taobao/taolive/room/ui/view/CountDownText;)V", new Object[]{this, countdownText});
            return;
        }
        // Only stores the reference; the view is added and the timer started by a later initView()
        // or visibility change.
        mCountDownText = countdownText;
    }


    @Override
    public void onWindowVisibilityChanged(int visibility) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onWindowVisibilityChanged.(I)V", new Object[]{this, new Integer(visibility)});
            return;
        }
        super.onWindowVisibilityChanged(visibility);

        if (mCountDownText == null) {
            return;
        }

        // 不可见
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            // Stopping while hidden keeps the timer from ticking against a view that is not shown.
            mCountDownText.stop();
        } else if (visibility == View.VISIBLE) {
            // start() measures against the server clock again, so the countdown resumes at the
            // correct value after time spent hidden.
            mCountDownText.start();
        }
    }

    public void destroy() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }
        if (mCountDownText != null) {
            mCountDownText.destroy();
        }
        // Clears the text view after the timer is cancelled; a later initView() adds it back.
        removeAllViews();
    }

    /**
     * Routes a named call to the parent's onWindowVisibilityChanged when the name's hash matches
     * the one supported value; any other name throws an exception naming the method and this
     * class.
     */
    public static Object ipc$super(CountdownContainer container, String name, Object... args) {
        try {
            if (name.hashCode() != -461309207) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "com/taobao/taolive/room/ui/view/CountdownContainer"));
            }
            container.super$onWindowVisibilityChanged(((Number) args[0]).intValue());
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any throwable, checked or not, leaves without a
        // throws clause.
        throw (T) thrown;
    }

    /**
     * Lets ipc$super reach the parent's method, since super cannot be called from a static
     * context.
     */
    private void super$onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    public static transient volatile IpChange $ipChange;

}
