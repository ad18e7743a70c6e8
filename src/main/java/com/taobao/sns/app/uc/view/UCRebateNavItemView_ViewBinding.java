/*
 * Binds the icon, badge and title views of UCRebateNavItemView by id from the inflated cell and
 * clears them in unbind. Each binding can be released once.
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
import com.taobao.sns.views.image.EtaoDraweeView;

public class UCRebateNavItemView_ViewBinding implements Unbinder {
    public static transient volatile IpChange $ipChange;
    private UCRebateNavItemView target;

    @UiThread
    public UCRebateNavItemView_ViewBinding(UCRebateNavItemView target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent or the view is not of the named type, so the cell
        // layout must contain all three views.
        target.mRebateOrdersItemIcon = Utils.findRequiredViewAsType(source, R.id.c6f, "field 'mRebateOrdersItemIcon'", EtaoDraweeView.class);
        target.mNumNotify = Utils.findRequiredViewAsType(source, R.id.c6g, "field 'mNumNotify'", TextView.class);
        target.mRebateOrdersItemText = Utils.findRequiredViewAsType(source, R.id.c6h, "field 'mRebateOrdersItemText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        // The target is copied to a local and the field is nulled, so a second unbind sees null
        // and throws.
        UCRebateNavItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRebateOrdersItemIcon = null;
        target.mNumNotify = null;
        target.mRebateOrdersItemText = null;
    }
}
