/*
 * Builds a settings row with a title and an on/off switch. It keeps the checked state in mChecked
 * and mirrors it onto the switch view's selected state. renderItem inflates a view, stores its
 * switch, registers this item as the switch's check handler and applies mChecked. onClick flips
 * the switch itself, while onCheck copies the state the switch already holds; both then run
 * SettingItem.onClick. onClick, reSetValue and onCheck use the stored switch, so they need
 * renderItem to have run first.
 */
package com.taobao.sns.app.setting.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.views.base.ISSwitchView;

public class RightSwitchItem extends SettingItem implements ISSwitchView.CheckHandler {
  public static transient volatile IpChange $ipChange;
  /**
   * The single case runs super$onClick with the first argument cast to View and returns null; any
   * other name falls through to InstantReloadException.
   */
  public static Object ipc$super(RightSwitchItem item, String name, Object... args) {
    try {
      switch (name.hashCode()) {
        case -1912803358:
          item.super$onClick((View)args[0]);
          return null;
      } 
      throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", new Object[] { name, Integer.valueOf(name.hashCode()), "com/taobao/sns/app/setting/item/RightSwitchItem" }));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Throws a checked exception without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Calls SettingItem.onClick, bypassing this class's override
  private void super$onClick(View v) {
    super.onClick(v);
  }
  
  /**
   * Set by renderItem to the latest rendered switch, and null before the first render.
   */
  private ISSwitchView mSwitchView;
  
  /**
   * Checked state that survives re-rendering; renderItem copies it onto each new switch.
   */
  private boolean mChecked;
  
  public RightSwitchItem(int key, SettingItem.ClickHandler clickHandler) {
    super(key, clickHandler);
  }
  
  /**
   * hideSeparate is passed to SettingItem unchanged.
   */
  public RightSwitchItem(int key, SettingItem.ClickHandler clickHandler, boolean hideSeparate) {
    super(key, clickHandler, hideSeparate);
  }
  
  public static RightSwitchItem create(int key, SettingItem.ClickHandler clickHandler, boolean checked) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange)
      return (RightSwitchItem)ipChange.ipc$dispatch("create.(ILcom/taobao/sns/app/setting/item/SettingItem$ClickHandler;Z)Lcom/taobao/sns/app/setting/item/RightSwitchItem;", new Object[] { Integer.valueOf(key), clickHandler, Boolean.valueOf(checked) }); 
    RightSwitchItem item = new RightSwitchItem(key, clickHandler);
    item.mChecked = checked;
    return item;
  }
  
  public static RightSwitchItem create(int key, SettingItem.ClickHandler clickHandler, boolean checked, boolean hideSeparate) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange)
      return (RightSwitchItem)ipChange.ipc$dispatch("create.(ILcom/taobao/sns/app/setting/item/SettingItem$ClickHandler;ZZ)Lcom/taobao/sns/app/setting/item/RightSwitchItem;", new Object[] { Integer.valueOf(key), clickHandler, Boolean.valueOf(checked), Boolean.valueOf(hideSeparate) }); 
    RightSwitchItem item = new RightSwitchItem(key, clickHandler, hideSeparate);
    item.mChecked = checked;
    return item;
  }
  
  public void onClick(View v) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[] { this, v });
      return;
    } 
    // Reads the switch's current state instead of trusting mChecked, then inverts it. A selected
    // switch becomes false and unselected, and an unselected one becomes true and selected.
    this.mChecked = this.mSwitchView.isSelected();
    this.mChecked = !this.mChecked;
    this.mSwitchView.setSelected(this.mChecked);
    // SettingItem.onClick runs only after the new state is stored, so anything it triggers that
    // calls isChecked sees the flipped value.
    super.onClick(v);
  }
  
  public View renderItem(LayoutInflater inflater) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange)
      return (View)ipChange.ipc$dispatch("renderItem.(Landroid/view/LayoutInflater;)Landroid/view/View;", new Object[] { this, inflater }); 
    View view = inflater.inflate(R.layout.q8, null);
    TextView leftTextView = (TextView)view.findViewById(R.id.bba);
    leftTextView.setText(this.mTitle);
    this.mSwitchView = (ISSwitchView)view.findViewById(R.id.bb5);
    // Registering this item routes the switch's own changes to onCheck.
    this.mSwitchView.setCheckHandler(this);
    this.mSwitchView.setSelected(this.mChecked);
    return view;
  }
  
  public boolean isChecked() {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange)
      return ((Boolean)ipChange.ipc$dispatch("isChecked.()Z", new Object[] { this })).booleanValue(); 
    return this.mChecked;
  }
  
  public void reSetValue(boolean value) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("reSetValue.(Z)V", new Object[] { this, Boolean.valueOf(value) });
      return;
    } 
    // Unlike onClick and onCheck, this never calls SettingItem.onClick, so the state changes
    // without any click handling.
    this.mChecked = value;
    this.mSwitchView.setSelected(this.mChecked);
  }
  
  public void onCheck(ISSwitchView view) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onCheck.(Lcom/taobao/sns/views/base/ISSwitchView;)V", new Object[] { this, view });
      return;
    } 
    // Copies the switch's state without inverting it, unlike onClick.
    this.mChecked = this.mSwitchView.isSelected();
    // The switch is passed on as the clicked view, hence the cast to View.
    super.onClick((View)view);
  }
}
