/*
 * Builds a settings row showing a title, an optional description and an avatar image loaded from a
 * URL string. The four-argument create stores the description and URL. renderItem inflates a new
 * view on each call, parses the URL and hands it to the avatar view. A row without a click handler
 * keeps the arrow's space but hides the arrow. Each method first defers to $ipChange when that
 * field is set.
 */
package com.taobao.sns.app.setting.item;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.utils.UiUtils;
import com.taobao.sns.views.image.EtaoDraweeView;

public class RightAvatarItem extends SettingItem {
  public static transient volatile IpChange $ipChange;
  public static Object ipc$super(RightAvatarItem item, String name, Object... args) {
    try {
      switch (name.hashCode()) {
        default:
          throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", new Object[] { name, Integer.valueOf(name.hashCode()), "com/taobao/sns/app/setting/item/RightAvatarItem" }));
      } 
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Throws a checked exception without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
  
  private String mDes;
  
  /**
   * Parsed into a new Uri on every render of this item.
   */
  private String mUrl;
  
  /**
   * Leaves mDes and mUrl null; the create methods fill them in after construction.
   */
  public RightAvatarItem(int key, SettingItem.ClickHandler clickHandler) {
    super(key, clickHandler);
  }
  
  public static RightAvatarItem create(int key, String des, String url, SettingItem.ClickHandler clickHandler) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange)
      return (RightAvatarItem)ipChange.ipc$dispatch("create.(ILjava/lang/String;Ljava/lang/String;Lcom/taobao/sns/app/setting/item/SettingItem$ClickHandler;)Lcom/taobao/sns/app/setting/item/RightAvatarItem;", new Object[] { Integer.valueOf(key), des, url, clickHandler }); 
    RightAvatarItem rightAvatarItem = new RightAvatarItem(key, clickHandler);
    rightAvatarItem.mDes = des;
    rightAvatarItem.mUrl = url;
    return rightAvatarItem;
  }
  
  /**
   * The older callers' form with an image loader; the avatar view loads its image itself.
   */
  public static RightAvatarItem create(int key, String des, String url, in.srain.cube.image.ImageLoader imageLoader, SettingItem.ClickHandler clickHandler) {
    // The loader argument is dropped, so both overloads produce identical items.
    return create(key, des, url, clickHandler);
  }
  
  public View renderItem(LayoutInflater inflater) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange)
      return (View)ipChange.ipc$dispatch("renderItem.(Landroid/view/LayoutInflater;)Landroid/view/View;", new Object[] { this, inflater }); 
    View view = inflater.inflate(R.layout.q3, null);
    TextView leftTextView = (TextView)view.findViewById(R.id.bba);
    leftTextView.setText(this.mTitle);
    TextView rightDesView = (TextView)view.findViewById(R.id.baz);
    UiUtils.display(rightDesView, this.mDes);
    EtaoDraweeView avatarView = (EtaoDraweeView)view.findViewById(R.id.bb2);
    // The avatar view takes the parsed Uri and does the loading itself.
    avatarView.setImageURI(Uri.parse(this.mUrl));
    View arrowView = view.findViewById(R.id.bb3);
    // Without a click handler the arrow becomes INVISIBLE, not GONE. It keeps its space, so
    // the text and avatar stay where they would be.
    if (this.mClickHandler == null)
      arrowView.setVisibility(View.INVISIBLE); 
    return view;
  }
}
