/*
 * A horizontal title view that pairs a text label with a notification dot. Both constructors
 * inflate the layout into this LinearLayout and cache the label and dot, and every other method
 * relies on that setup. notifyTip shows the dot and notifyNotSelected turns a visible dot
 * INVISIBLE. notifySelected restores only an INVISIBLE dot, so a dot in any other hidden state
 * stays hidden through selection changes.
 */
package com.taobao.sns.app.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

public class MsgTitleView extends LinearLayout {
    public static transient volatile IpChange $ipChange;
    private View mTopView;
    private TextView mTitle;
    private View mNotify;

    public MsgTitleView(Context context) {
        // Passes null attributes so that initView runs exactly once, through the two-argument
        // constructor.
        this(context, null);
    }

    public MsgTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }
        setOrientation(HORIZONTAL);
        // Inflating with this view as root attaches the layout's children here and returns this
        // view, so mTopView is the view itself.
        mTopView = inflate(getContext(), R.layout.ta, this);
        mTitle = mTopView.findViewById(R.id.atl);
        mNotify = mTopView.findViewById(R.id.att);
    }

    public TextView getTitle() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (TextView) ipChange.ipc$dispatch("getTitle.()Landroid/widget/TextView;", new Object[]{this});
        }
        return mTitle;
    }

    public void notifyTip() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyTip.()V", new Object[]{this});
        } else {
            // Shows the dot unconditionally, whatever its prior state.
            mNotify.setVisibility(View.VISIBLE);
        }
    }

    public void notifySelected() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifySelected.()V", new Object[]{this});
            return;
        }
        // Only INVISIBLE is restored. A dot that notifyNotSelected hid comes back, while one that
        // is GONE remains hidden.
        if (mNotify.getVisibility() == View.INVISIBLE) {
            mNotify.setVisibility(View.VISIBLE);
        }
    }

    public void notifyNotSelected() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyNotSelected.()V", new Object[]{this});
            return;
        }
        // INVISIBLE rather than GONE keeps the dot's space, and lets notifySelected tell this
        // state apart and bring the dot back.
        if (mNotify.getVisibility() == View.VISIBLE) {
            mNotify.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isShowRedDot() {
        IpChange ipChange = $ipChange;
        // Returns true only for VISIBLE, so an INVISIBLE dot on a deselected title counts as not
        // shown.
        return ipChange instanceof IpChange ? ((Boolean) ipChange.ipc$dispatch("isShowRedDot.()Z", new Object[]{this})).booleanValue() : mNotify.getVisibility() == View.VISIBLE;
    }

    /**
     * No names are handled here. Every call ends in an InstantReloadException that is rethrown
     * unchanged through rethrow$.
     */
    public static Object ipc$super(MsgTitleView view, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name, Integer.valueOf(name.hashCode()), "com/taobao/sns/app/message/view/MsgTitleView"));
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
