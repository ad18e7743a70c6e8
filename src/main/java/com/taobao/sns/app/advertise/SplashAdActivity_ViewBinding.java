/*
 * Binds SplashAdActivity's four @BindView fields to views found by id, and clears them again on
 * unbind.
 */
package com.taobao.sns.app.advertise;

import telnenor.com.unwimage.UNWImageView;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.views.image.EtaoDraweeView;

public class SplashAdActivity_ViewBinding implements Unbinder {
    public static transient volatile IpChange $ipChange;
    private SplashAdActivity target;

    @UiThread
    public SplashAdActivity_ViewBinding(SplashAdActivity target) {
        // Looks the views up in the window's decor view, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashAdActivity_ViewBinding(SplashAdActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, when the id is missing or the view has a different
        // type, so the layout must hold all four ids.
        target.mTextViewNext = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mTextViewNext'", TextView.class);
        target.mImageViewJump = Utils.findRequiredViewAsType(source, R.id.ck, "field 'mImageViewJump'", UNWImageView.class);
        target.mImageViewPic = Utils.findRequiredViewAsType(source, R.id.cm, "field 'mImageViewPic'", UNWImageView.class);
        target.mBottomImg = Utils.findRequiredViewAsType(source, R.id.cj, "field 'mBottomImg'", EtaoDraweeView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        SplashAdActivity target = this.target;
        // Clearing target makes the binding single-use: a second unbind finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views after unbinding.
        target.mTextViewNext = null;
        target.mImageViewJump = null;
        target.mImageViewPic = null;
        target.mBottomImg = null;
    }
}
