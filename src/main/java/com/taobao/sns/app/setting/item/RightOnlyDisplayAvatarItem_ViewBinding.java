/*
 * Connects RightOnlyDisplayAvatarItem's two view fields to the views inside a rendered row, and
 * later clears them. The constructor looks up each view by id and type. unbind nulls the target's
 * fields once; a second call finds no target and throws IllegalStateException.
 */
package com.taobao.sns.app.setting.item;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.views.image.EtaoDraweeView;

public class RightOnlyDisplayAvatarItem_ViewBinding implements Unbinder {
  public static transient volatile IpChange $ipChange;
  
  private RightOnlyDisplayAvatarItem target;
  
  @UiThread
  public RightOnlyDisplayAvatarItem_ViewBinding(RightOnlyDisplayAvatarItem target, View source) {
    this.target = target;
    // findRequiredViewAsType throws an exception naming the field when the view is missing or has
    // another type.
    target.mTitleTextView = Utils.<TextView>findRequiredViewAsType(source, R.id.bba, "field 'mTitleTextView'", TextView.class);
    target.mLogoImage = Utils.<EtaoDraweeView>findRequiredViewAsType(source, R.id.bb2, "field 'mLogoImage'", EtaoDraweeView.class);
  }
  
  @CallSuper
  public void unbind() {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("unbind.()V", new Object[] { this });
      return;
    } 
    RightOnlyDisplayAvatarItem target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared."); 
    this.target = null;
    target.mTitleTextView = null;
    target.mLogoImage = null;
  }
}
