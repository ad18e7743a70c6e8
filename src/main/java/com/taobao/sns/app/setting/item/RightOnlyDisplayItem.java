/*
 * Builds a read-only settings row with a title on the left and text on the right, optionally
 * coloured from a color resource. Both create methods build the item without a click handler and
 * set the right text after construction. renderItem inflates a new view and applies the colour
 * only when one was given, so otherwise the layout's own text colour stays.
 */
package com.taobao.sns.app.setting.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

public class RightOnlyDisplayItem extends SettingItem {
  public static transient volatile IpChange $ipChange;
  public static Object ipc$super(RightOnlyDisplayItem item, String name, Object... args) {
    try {
      switch (name.hashCode()) {
        default:
          throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", new Object[] { name, Integer.valueOf(name.hashCode()), "com/taobao/sns/app/setting/item/RightOnlyDisplayItem" }));
      } 
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Throws a checked exception without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
  
  private String mRightText;
  
  /**
   * -1 means no colour was given. Any other value goes to getResources().getColor, so it must be a
   * color resource id, not an ARGB value. An ARGB white, 0xFFFFFFFF, equals -1 and would simply be
   * ignored.
   */
  private int mRightTextColor = -1;
  
  public RightOnlyDisplayItem(int key, SettingItem.ClickHandler clickHandler) {
    super(key, clickHandler);
  }
  
  public RightOnlyDisplayItem(String title, String rightText) {
    super(title, null);
  }
  
  /**
   * Returns the SettingItem type; the row has no click handler.
   */
  public static SettingItem create(String title, String rightText) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange)
      return (SettingItem)ipChange.ipc$dispatch("create.(Ljava/lang/String;Ljava/lang/String;)Lcom/taobao/sns/app/setting/item/SettingItem;", new Object[] { title, rightText }); 
    RightOnlyDisplayItem item = new RightOnlyDisplayItem(title, null);
    item.mRightText = rightText;
    return item;
  }
  
  public static SettingItem create(int key, String rightText, int rightTextColor) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange)
      return (SettingItem)ipChange.ipc$dispatch("create.(ILjava/lang/String;I)Lcom/taobao/sns/app/setting/item/SettingItem;", new Object[] { Integer.valueOf(key), rightText, Integer.valueOf(rightTextColor) }); 
    RightOnlyDisplayItem item = new RightOnlyDisplayItem(key, null);
    item.mRightText = rightText;
    item.mRightTextColor = rightTextColor;
    return item;
  }
  
  public View renderItem(LayoutInflater inflater) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange)
      return (View)ipChange.ipc$dispatch("renderItem.(Landroid/view/LayoutInflater;)Landroid/view/View;", new Object[] { this, inflater }); 
    View view = inflater.inflate(R.layout.q7, null);
    TextView leftTextView = (TextView)view.findViewById(R.id.bba);
    leftTextView.setText(this.mTitle);
    TextView rightExtraTextView = (TextView)view.findViewById(R.id.bb6);
    if (this.mRightTextColor != -1)
      rightExtraTextView.setTextColor(view.getResources().getColor(this.mRightTextColor)); 
    rightExtraTextView.setText(this.mRightText);
    return view;
  }
}
