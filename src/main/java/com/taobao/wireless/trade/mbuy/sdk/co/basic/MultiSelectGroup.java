/*
 * Wraps a multi-select group's JSON object. The title and the required flag are read from it on
 * each call, while its "options" array is converted once, at construction, into a list of
 * SelectOption objects. A null object or a missing "options" array makes the constructor throw
 * IllegalStateException, so a built instance always holds a non-null list. Each array element must
 * be a non-null JSON object, or the cast or SelectOption's own null check fails.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

/**
 * [组件] 多选组件
 */
public class MultiSelectGroup {
  /**
   * When set, the methods below pass the call and its arguments to this hook under a signature key
   * and return the hook's result instead of running their own body.
   */
  public static transient volatile IpChange $ipChange;

  private JSONObject data;
  private List<SelectOption> options;

  public MultiSelectGroup(JSONObject data) {
    if (data == null) throw new IllegalStateException();
    this.data = data;
    this.loadOptions(data.getJSONArray("options"));
  }

  private void loadOptions(JSONArray options) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("loadOptions.(Lcom/alibaba/fastjson/JSONArray;)V", new Object[]{this, options});
      return;
    }

    if (options == null) throw new IllegalStateException();

    // The list is sized to the array, so an empty array gives an empty list rather than an error.
    this.options = new ArrayList<>(options.size());
    for (Object option : options) {
      this.options.add(new SelectOption((JSONObject) option));
    }
  }

  public String getTitle() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (String) ipChange.ipc$dispatch("getTitle.()Ljava/lang/String;", new Object[]{this});
    }

    return data.getString("title");
  }

  public boolean isRequired() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((Boolean) ipChange.ipc$dispatch("isRequired.()Z", new Object[]{this})).booleanValue();
    }

    // A missing "required" key reads as false.
    return data.getBooleanValue("required");
  }

  public List<SelectOption> getOptions() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (List<SelectOption>) ipChange.ipc$dispatch("getOptions.()Ljava/util/List;", new Object[]{this});
    }

    return options;
  }

  @Override
  public String toString() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (String) ipChange.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
    }

    return "[title=" + getTitle() + ", required=" + isRequired() + ", options=" + options + "]";
  }
}
