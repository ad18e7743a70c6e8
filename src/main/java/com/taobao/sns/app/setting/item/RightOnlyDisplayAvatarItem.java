/*
 * Builds a display-only settings row with a title and an avatar image, created without a click
 * handler. renderItem inflates a new view, lets ButterKnife fill the two annotated fields from it,
 * then sets the title and the image URI. The fields are overwritten on each render, so they always
 * point into the most recently rendered view.
 */
package com.taobao.sns.app.setting.item;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.views.image.EtaoDraweeView;

public class RightOnlyDisplayAvatarItem extends SettingItem {
  public static transient volatile IpChange $ipChange;
  public static Object ipc$super(RightOnlyDisplayAvatarItem item, String name, Object... args) {
    try {
      switch (name.hashCode()) {
        default:
          throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", new Object[] { name, Integer.valueOf(name.hashCode()), "com/taobao/sns/app/setting/item/RightOnlyDisplayAvatarItem" }));
      } 
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Throws a checked exception without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
  
  private String mUrl;
  
  /**
   * Filled by ButterKnife.bind in renderItem, and null until the first render.
   */
  @BindView(R.id.bba)
  public TextView mTitleTextView;
  
  @BindView(R.id.bb2)
  public EtaoDraweeView mLogoImage;
  
  public RightOnlyDisplayAvatarItem(int key, SettingItem.ClickHandler clickHandler) {
    super(key, clickHandler);
  }
  
  /**
   * Uses a null click handler; only the key and URL are stored.
   */
  public static RightOnlyDisplayAvatarItem create(int key, String url) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange)
      return (RightOnlyDisplayAvatarItem)ipChange.ipc$dispatch("create.(ILjava/lang/String;)Lcom/taobao/sns/app/setting/item/RightOnlyDisplayAvatarItem;", new Object[] { Integer.valueOf(key), url }); 
    RightOnlyDisplayAvatarItem rightAvatarItem = new RightOnlyDisplayAvatarItem(key, null);
    rightAvatarItem.mUrl = url;
    return rightAvatarItem;
  }
  
  public View renderItem(LayoutInflater inflater) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange)
      return (View)ipChange.ipc$dispatch("renderItem.(Landroid/view/LayoutInflater;)Landroid/view/View;", new Object[] { this, inflater }); 
    View view = inflater.inflate(R.layout.q4, null);
    // Binding must come before the two calls below, which read the fields it fills and would
    // otherwise find them null.
    ButterKnife.bind(this, view);
    this.mTitleTextView.setText(this.mTitle);
    Uri uri = Uri.parse(this.mUrl);
    this.mLogoImage.setAnyImageURI(uri);
    return view;
  }
}
