/*
 * Wraps an existing ISTitleHeaderBar and restyles it: setBGColor passes a color to the wrapped
 * bar, and setBGImage adds a full-width, 44dp-high image view into it. Only the wrapping
 * constructor stores the wrapped bar, so the styling calls depend on an instance built that way.
 * The instance methods first hand their call to $ipChange when it is set.
 */
package com.taobao.sns.views.headerwrapper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.base.ISTitleHeaderBar;
import com.taobao.sns.views.image.EtaoDraweeView;

public class ColorfulHeaderWrapper extends ISTitleHeaderBar {
    public static transient volatile IpChange $ipChange;
    private ISTitleHeaderBar mISTitleHeaderBar;


    /**
     * Uses the wrapped bar's Context; the wrapper changes the wrapped bar rather than drawing
     * anything itself.
     */
    public ColorfulHeaderWrapper(ISTitleHeaderBar titleHeaderBar) {
        super(titleHeaderBar.getContext());
        mISTitleHeaderBar = titleHeaderBar;
    }


    public ColorfulHeaderWrapper(Context context) {
        super(context);
    }

    public ColorfulHeaderWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorfulHeaderWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the bar given to the wrapping constructor, or null for an instance made through a
     * Context constructor.
     */
    public ISTitleHeaderBar getISTitleHeaderBar() {
        IpChange change = $ipChange;
        if (change != null) {
            return (ISTitleHeaderBar) change.ipc$dispatch("getISTitleHeaderBar.()Lcom/taobao/sns/views/base/ISTitleHeaderBar;",
                    new Object[]{this});
        }
        return mISTitleHeaderBar;
    }

    public void setTitle() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setTitle.()V", new Object[]{this});
            return;
        }

    }

    /**
     * colorId is passed through unchanged, and setHeaderBarBackGroudColor decides what it must
     * refer to.
     */
    public void setBGColor(int colorId) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setBGColor.(I)V", new Object[]{this, new Integer(colorId)});
            return;
        }

        mISTitleHeaderBar.setHeaderBarBackGroudColor(colorId);
    }
    public void setBGImage(String imageUrl) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setBGImage.(Ljava/lang/String;)V", new Object[]{this, imageUrl});
            return;
        }

        // Each call adds another image view to the bar rather than replacing one added earlier.
        EtaoDraweeView imageView = new EtaoDraweeView(getContext());
        imageView.setAnyImageUrl(imageUrl);
        // Width matches the bar; height is fixed at 44dp converted to pixels.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, LocalDisplay.dp2px(44));
        mISTitleHeaderBar.addView(imageView, layoutParams);
    }

    /**
     * Accepts no method name, so every call ends in InstantReloadException, passed on through
     * rethrow$.
     */
    public static Object ipc$super(ColorfulHeaderWrapper wrapper, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/views/headerwrapper/ColorfulHeaderWrapper"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked cast lets any Throwable be thrown without being declared.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
