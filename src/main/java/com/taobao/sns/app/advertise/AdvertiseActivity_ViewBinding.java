/*
 * Butter Knife binding for AdvertiseActivity: the constructor looks up the three views in the
 * given source by id, checks their types and stores them in the activity's fields, and unbind
 * clears those fields and the target.
 */
package com.taobao.sns.app.advertise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taobao.etao.R;
import com.taobao.sns.views.image.EtaoDraweeView;

public class AdvertiseActivity_ViewBinding<T extends AdvertiseActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AdvertiseActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or of another type, using the quoted
    // field name in its message.
    target.mTextViewNext = Utils.findRequiredViewAsType(source, R.id.adv_next, "field 'mTextViewNext'", TextView.class);
    target.mImageViewPic = Utils.findRequiredViewAsType(source, R.id.adv_pic, "field 'mImageViewPic'", EtaoDraweeView.class);
    target.mBottomImg = Utils.findRequiredViewAsType(source, R.id.adv_bottom, "field 'mBottomImg'", EtaoDraweeView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTextViewNext = null;
    target.mImageViewPic = null;
    target.mBottomImg = null;

    this.target = null;
  }
}
