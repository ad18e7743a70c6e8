/*
 * Binds and releases the five view fields of UCBottomItemView. The constructor looks each view up
 * by id in the inflated row and stores it on the target. unbind drops the target and nulls those
 * fields, and a second unbind on the same binding throws IllegalStateException.
 */
package com.taobao.sns.app.uc.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.views.image.EtaoDraweeView;

public class UCBottomItemView_ViewBinding implements Unbinder {
    public static transient volatile IpChange $ipChange;
    private UCBottomItemView target;

    @UiThread
    public UCBottomItemView_ViewBinding(UCBottomItemView target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has another type, and
        // the quoted string names the field in that error.
        target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.c94, "field 'mNameTextView'", TextView.class);
        target.mSignView = Utils.findRequiredViewAsType(source, R.id.c96, "field 'mSignView'", UcRightSignView.class);
        target.mDesTextView = Utils.findRequiredViewAsType(source, R.id.c91, "field 'mDesTextView'", TextView.class);
        target.mLogoImageView = Utils.findRequiredViewAsType(source, R.id.c93, "field 'mLogoImageView'", EtaoDraweeView.class);
        target.mIconContainer = Utils.findRequiredViewAsType(source, R.id.c92, "field 'mIconContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        UCBottomItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields is what makes a repeated call fail the null check
        // above.
        this.target = null;

        target.mNameTextView = null;
        target.mSignView = null;
        target.mDesTextView = null;
        target.mLogoImageView = null;
        target.mIconContainer = null;
    }
}
