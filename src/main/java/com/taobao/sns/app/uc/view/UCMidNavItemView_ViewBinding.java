/*
 * Binds the name and number text views of UCMidNavItemView by id and nulls them again in unbind.
 * Each binding can be released once; after that, unbind throws IllegalStateException.
 */
package com.taobao.sns.app.uc.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

public class UCMidNavItemView_ViewBinding implements Unbinder {
    public static transient volatile IpChange $ipChange;
    private UCMidNavItemView target;

    @UiThread
    public UCMidNavItemView_ViewBinding(UCMidNavItemView target, View source) {
        this.target = target;

        // The two lookups are independent, so their order has no effect, and each one fails if its
        // view is absent from source.
        target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.c97, "field 'mNameTextView'", TextView.class);
        target.mNumTextView = Utils.findRequiredViewAsType(source, R.id.bzp, "field 'mNumTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        UCMidNavItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields keeps a repeated call from touching the views again.
        this.target = null;

        target.mNameTextView = null;
        target.mNumTextView = null;
    }
}
