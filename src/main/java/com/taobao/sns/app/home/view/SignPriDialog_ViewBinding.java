/*
 * Fills SignPriDialog's five bound view fields by id from a source view, and unbind clears them
 * again. Each lookup goes through ButterKnife's Utils, whose required-view helpers fail when an id
 * is missing and name the field in the message.
 */
package com.taobao.sns.app.home.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

public class SignPriDialog_ViewBinding implements Unbinder {
    public static transient volatile IpChange $ipChange;
    private SignPriDialog target;

    @UiThread
    public SignPriDialog_ViewBinding(SignPriDialog target) {
        // Uses the dialog window's decor view as the source, so the content view must already be
        // set for the ids to be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SignPriDialog_ViewBinding(SignPriDialog target, View source) {
        this.target = target;
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.zl, "field 'mTitleView'", TextView.class);
        target.mFirst = Utils.findRequiredViewAsType(source, R.id.z7, "field 'mFirst'", TextView.class);
        target.mSecond = Utils.findRequiredViewAsType(source, R.id.z8, "field 'mSecond'", TextView.class);
        // mBottomindIndicator is a plain View, so no type check is done for it.
        target.mBottomindIndicator = Utils.findRequiredView(source, R.id.bck, "field 'mBottomindIndicator'");
        target.mContentView = Utils.findRequiredViewAsType(source, R.id.zk, "field 'mContentView'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        SignPriDialog target = this.target;
        // Clearing target on the first call makes a second unbind throw IllegalStateException
        // instead of nulling the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTitleView = null;
        target.mFirst = null;
        target.mSecond = null;
        target.mBottomindIndicator = null;
        target.mContentView = null;
    }
}
