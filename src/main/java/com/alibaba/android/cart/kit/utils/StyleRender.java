/*
 * Applies and reads style-kit resources from the "ali_cart" group in the bundle that CartGlobal
 * names. renderSingleView hands the whole job to RenderManager. getStyleAttributes first maps a
 * view key through StyleManager's key map, then looks it up in the group's resource map.
 * getViewStyleAttribute reads one attribute from that map as a string.
 */
package com.alibaba.android.cart.kit.utils;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.cart.kit.CartGlobal;
import com.tmall.stylekit.manager.RenderManager;
import com.tmall.stylekit.manager.StyleManager;

import java.util.HashMap;

/**
 * 渲染工具 用来简化渲染
 */
public final class StyleRender {
  /**
   * Read once, when the class is initialized, so CartGlobal must already hold the bundle name by
   * then.
   */
  private static final String STYLE_KIT_BUNDLE_NAME =
      CartGlobal.INSTANCE.getBundleName();
  private static final String CONFIG_GROUP_NAME = "ali_cart";

  /**
   * 渲染单个View
   *
   * @param view
   * @param key  资源Key
   */
  public static void renderSingleView(View view, String key) {
    RenderManager.getInstance().renderSingleView(view, key, CONFIG_GROUP_NAME, STYLE_KIT_BUNDLE_NAME);
  }

  /**
   * 获取自View视图属性内容
   *
   * @param viewKey      资源标识
   * @param attr_key     View属性key
   */
  public static String getViewStyleAttribute(String viewKey, String attr_key) {
    String result = null;
    HashMap<String, Object> keyMap = getStyleAttributes(viewKey);
    if (keyMap != null) {
      Object value = keyMap.get(attr_key);
      if (value != null) {
        // Non-string values are converted with String.valueOf; a missing key or a missing map
        // gives null.
        result = String.valueOf(value);
      }
    }
    return result;
  }
  /**
   * 获取View属性内容
   */
  public static HashMap<String, Object> getStyleAttributes(String viewKey) {
    if(TextUtils.isEmpty(viewKey)){
      return null;
    }
    String realKey = "";
    if(StyleManager.getInstance().getKeyMap() != null) {
      realKey = StyleManager.getInstance().getKeyMap().get(viewKey);
    }

    // An alias from the key map takes over the key; with no alias, the caller's key is used as it
    // is.
    if(!TextUtils.isEmpty(realKey)){
      viewKey = realKey;
    }
    //可以直接通过groupName直接获取整个组
    HashMap<String, HashMap<String, Object>> map = StyleManager.getInstance().getGroupResourceMap(CONFIG_GROUP_NAME);
    // Returns null when the key is empty, the group is missing, or the key has no entry in the
    // group.
    if (map != null) {
      HashMap<String, Object> keyMap = map.get(viewKey);
      return keyMap;
    }
    return null;
  }
}
