/*
 * Builds a settings row from a JSON object whose title, url and key fields give the text, the
 * target page and a tracking key. A click on a row with a non-empty url first records a tracking
 * event with the title and key, then asks the shared page router to open the url. Rows without a
 * url ignore clicks. The row renders exactly as a BasicItem.
 */
package com.taobao.sns.app.setting.item;

import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.sns.usertrack.AutoUserTrack;

import in.srain.cube.request.JsonData;

public class ConfigurableItem extends BasicItem {
  public static transient volatile IpChange $ipChange;
  public static Object ipc$super(ConfigurableItem item, String name, Object... args) {
    try {
      switch (name.hashCode()) {
        default:
          throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", new Object[] { name, Integer.valueOf(name.hashCode()), "com/taobao/sns/app/setting/item/ConfigurableItem" }));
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
  
  private String mKey;
  
  /**
   * The click handler passed up is null, and this class's onClick never calls the superclass, so
   * onClick alone decides what a click does.
   */
  public ConfigurableItem(JsonData data) {
    super(data.optString("title"), null);
    this.mUrl = data.optString("url");
    this.mKey = data.optString("key");
  }
  
  /**
   * Items built this way keep mUrl null, so their clicks do nothing.
   */
  public ConfigurableItem(int key, SettingItem.ClickHandler clickHandler) {
    super(key, clickHandler);
  }
  
  public void onClick(View v) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[] { this, v });
      return;
    } 
    if (!TextUtils.isEmpty(this.mUrl)) {
      AutoUserTrack.SettingPage.triggerMenuItem(this.mTitle, this.mKey);
      EtaoComponentManager.getInstance().getPageRouter().gotoPage(this.mUrl);
    } 
  }
  
  public String getUrl() {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange)
      return (String)ipChange.ipc$dispatch("getUrl.()Ljava/lang/String;", new Object[] { this }); 
    return this.mUrl;
  }
}
