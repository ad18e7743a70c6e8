/*
 * Builds a settings row with a title on the left, an optional description, and a right-hand arrow
 * and text that can be hidden. The static create methods fill in either the description or the
 * right text. setHideRight returns the item so it can be chained after create. renderItem inflates
 * a fresh view on every call and reads the fields at that moment, so changes made after rendering
 * show only in views inflated later. The create methods, setHideRight and renderItem first hand
 * the call to $ipChange when that field holds an instance, and return its result instead of
 * running their own body.
 */
package com.taobao.sns.app.setting.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.utils.UiUtils;

public class BasicItem extends SettingItem {
  public static transient volatile IpChange $ipChange;
  /**
   * Picks a super call by the hash of name. No case is listed, so every name ends in
   * InstantReloadException, which the catch passes through rethrow unchanged.
   */
  public static Object ipc$super(BasicItem item, String name, Object... args) {
    try {
      switch (name.hashCode()) {
        default:
          throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", new Object[] { name, Integer.valueOf(name.hashCode()), "com/taobao/sns/app/setting/item/BasicItem" }));
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Throws a checked exception without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to the type variable is unchecked, so nothing is checked at runtime and the caught
    // throwable propagates as it is. The RuntimeException return type lets callers write throw
    // rethrow(...).
    throw (T) thrown;
  }

  /**
   * Description text. Only create(int, String, ClickHandler) sets it; it stays null for items made
   * by the key-only create or by createRightEdit.
   */
  private String mLeftDes;
  
  /**
   * Right-hand text. Only createRightEdit sets it, and it is shown only while mHideRight is false.
   */
  private String mRightEdit;
  
  private boolean mHideRight = false;
  
  public BasicItem(int key, SettingItem.ClickHandler clickHandler) {
    super(key, clickHandler);
  }
  
  public BasicItem(String title, SettingItem.ClickHandler clickHandler) {
    super(title, clickHandler);
  }
  
  public static BasicItem create(int key, SettingItem.ClickHandler clickHandler) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange)
      return (BasicItem)ipChange.ipc$dispatch("create.(ILcom/taobao/sns/app/setting/item/SettingItem$ClickHandler;)Lcom/taobao/sns/app/setting/item/BasicItem;", new Object[] { Integer.valueOf(key), clickHandler }); 
    // Delegates with a null description, so the row carries only its title and, unless hidden, the
    // arrow and right text.
    return create(key, null, clickHandler);
  }
  
  public static BasicItem create(int key, String LeftDes, SettingItem.ClickHandler clickHandler) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange)
      return (BasicItem)ipChange.ipc$dispatch("create.(ILjava/lang/String;Lcom/taobao/sns/app/setting/item/SettingItem$ClickHandler;)Lcom/taobao/sns/app/setting/item/BasicItem;", new Object[] { Integer.valueOf(key), LeftDes, clickHandler }); 
    BasicItem item = new BasicItem(key, clickHandler);
    item.mLeftDes = LeftDes;
    return item;
  }
  
  public static BasicItem createRightEdit(int key, String rightEdit, SettingItem.ClickHandler clickHandler) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange)
      return (BasicItem)ipChange.ipc$dispatch("createRightEdit.(ILjava/lang/String;Lcom/taobao/sns/app/setting/item/SettingItem$ClickHandler;)Lcom/taobao/sns/app/setting/item/BasicItem;", new Object[] { Integer.valueOf(key), rightEdit, clickHandler }); 
    BasicItem item = new BasicItem(key, clickHandler);
    item.mRightEdit = rightEdit;
    return item;
  }
  
  public BasicItem setHideRight(boolean hideRight) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange)
      return (BasicItem)ipChange.ipc$dispatch("setHideRight.(Z)Lcom/taobao/sns/app/setting/item/BasicItem;", new Object[] { this, Boolean.valueOf(hideRight) }); 
    this.mHideRight = hideRight;
    return this;
  }
  
  public View renderItem(LayoutInflater inflater) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange)
      return (View)ipChange.ipc$dispatch("renderItem.(Landroid/view/LayoutInflater;)Landroid/view/View;", new Object[] { this, inflater }); 
    // With no parent passed, the inflated view is detached, and the caller must attach the
    // returned view itself.
    View view = inflater.inflate(R.layout.q5, null);
    TextView leftView = (TextView)view.findViewById(R.id.bba);
    TextView rightDesView = (TextView)view.findViewById(R.id.baz);
    View rightArrowView = view.findViewById(R.id.bb3);
    TextView rightTextView = (TextView)view.findViewById(R.id.bb6);
    leftView.setText(this.mTitle);
    UiUtils.display(rightDesView, this.mLeftDes);
    // Hiding removes both the arrow and the right text with GONE. Otherwise both are set
    // VISIBLE and tinted, because the layout state may differ.
    if (this.mHideRight) {
      rightArrowView.setVisibility(View.GONE);
      rightTextView.setVisibility(View.GONE);
    } else {
      rightArrowView.setVisibility(View.VISIBLE);
      rightTextView.setVisibility(View.VISIBLE);
      rightTextView.setTextColor(view.getResources().getColor(R.color.sx));
      rightTextView.setText(this.mRightEdit);
    } 
    return view;
  }
}
