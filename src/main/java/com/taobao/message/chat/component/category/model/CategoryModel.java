/*
 * Holds one category list entry as a raw key-value map, plus the component name and action URL
 * read from that map. setData is the only place these two fields are filled: it reads
 * "ext.componentName" and "view.actionUrl", falling back to the conversation component name and to
 * null. getContentNode casts whatever was stored in context. While $ipChange is set, each method
 * passes its arguments to it and returns its result instead of running its own body.
 */
package com.taobao.message.chat.component.category.model;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.util.ObjectUtil;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.facade.NodeDataProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryModel implements NodeDataProvider.INeedContentNode {
  public static transient volatile IpChange $ipChange;
  public static final String KEY_COMP = "ext.componentName";
  public static final String KEY_ACTION = "view.actionUrl";
  public  List<CategoryModel> categoryModels = new ArrayList<>();

  public String component;
  public Map<String, Object> data;
  public String actionUrl;
  public Object context;//used for ContentNode

  /**
   * Starts with an empty map and the conversation component, so an entry built without data still
   * has a non-null map and a component name.
   */
  public CategoryModel() {
    data = new HashMap<>();
    component = "component.message.category.conversation";
  }

  public CategoryModel(@NonNull Map<String, Object> data) {
    this();
    setData(data);
  }

  public void setData(@NonNull Map<String, Object> data) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setData.(Ljava/util/Map;)V",
          new Object[] { this, data });
      return;
    }
    // A null map returns early and leaves the previous data, component and actionUrl unchanged.
    if (data == null) {
      return;
    }
    this.data = data;
    component = ObjectUtil.toString(data.get(KEY_COMP), "component.message.category.conversation");
    actionUrl = ObjectUtil.toString(data.get(KEY_ACTION), null);
  }

  @NonNull public Map<String, Object> getData() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (Map<String, Object>) ipChange.ipc$dispatch("getData.()Ljava/util/Map;",
          new Object[] { this });
    }
    return data;
  }

  /**
   * serialize = false keeps the node out of fastjson output.
   */
  @Override public @JSONField(serialize = false) ContentNode getContentNode() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (ContentNode) ipChange.ipc$dispatch("getContentNode.()Lcom/taobao/message/tree/core/model/ContentNode;",
          new Object[] { this });
    }
    // A null context returns null; any other type than ContentNode throws ClassCastException.
    return (ContentNode) context;
  }

}
