/*
 * An ImageView that keeps a checked flag, implements Checkable, and adds the checked state to its
 * drawable state so that state-list drawables can show it. setChecked and toggle change the flag,
 * refresh the drawable state (which calls back into onCreateDrawableState) and notify an optional
 * listener. Each public instance method first forwards to $ipChange when it is set, skipping the
 * local logic.
 */
package com.taobao.tao.sku.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class CheckableImageView extends ImageView implements Checkable {
    // Hot-patch hook: when set, calls are forwarded to the patched implementation.
    public static transient volatile IpChange $ipChange;
    /**
     * Single-entry state array that is merged into the drawable state only while the view is
     * checked.
     */
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    private boolean mChecked;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public CheckableImageView(Context context) {
        super(context);
    }

    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        final IpChange change = $ipChange;
        if (change != null) {
            return (int[]) change.ipc$dispatch("onCreateDrawableState.(I)[I", new Object[]{this, Integer.valueOf(extraSpace)});
        }
        // Asks the parent for one extra slot, reserving room so that mergeDrawableStates can
        // append state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener onCheckedChangeListener) {
        final IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setOnCheckedChangeListener.(Lcom/taobao/tao/sku/widget/CheckableImageView$OnCheckedChangeListener;)V",
                    new Object[]{this, onCheckedChangeListener});
            return;
        }
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    public void setChecked(final boolean checked) {
        final IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setChecked.(Z)V", new Object[]{this, Boolean.valueOf(checked)});
            return;
        }
        // Setting the same value does nothing: there is no refresh and no listener call.
        if (mChecked == checked) {
            return;
        }

        mChecked = checked;
        // Makes the view rebuild its drawable state through onCreateDrawableState, so the drawable
        // reflects the new flag before the listener is called.
        refreshDrawableState();

        final OnCheckedChangeListener listener = mOnCheckedChangeListener;
        if (listener != null) {
            // The listener runs only on a real change and receives the new value.
            listener.onCheckedChanged(this, mChecked);
        }
    }

    @Override
    public boolean isChecked() {
        final IpChange change = $ipChange;
        if (change != null) {
            return (Boolean) change.ipc$dispatch("isChecked.()Z", new Object[]{this});
        }
        return mChecked;
    }

    @Override
    public void toggle() {
        final IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("toggle.()V", new Object[]{this});
            return;
        }
        // For example, toggling from false calls setChecked(true), which refreshes the drawable
        // state and notifies the listener.
        setChecked(!mChecked);
    }

    // Lets a patched implementation invoke the original superclass method.
    public static Object ipc$super(CheckableImageView view, String methodName, Object... args) {
        try {
            // Only one method-name hash is handled; any other name throws InstantReloadException,
            // which reports the name, its hash and this class.
            if (methodName.hashCode() != -182681184) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/tao/sku/widget/CheckableImageView"));
            }
            // Reaches the parent implementation through the private bridge, bypassing this class's
            // override and its dispatch.
            return view.super$onCreateDrawableState(((Number) args[0]).intValue());
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(final CheckableImageView checkableImageView, final boolean checked);
    }

    /**
     * Bridge that exposes super.onCreateDrawableState to the static ipc$super.
     */
    private int[] super$onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }
}
