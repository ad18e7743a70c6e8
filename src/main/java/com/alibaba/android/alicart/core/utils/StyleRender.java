/*
 * Reads and applies style data through the stylekit RenderManager and StyleManager singletons,
 * always under the fixed group "ali_cart", plus the bundle "m_taobao_cart" when rendering.
 * getViewStyleAttribute builds on getStyleAttributes, which resolves a code to its attribute map.
 * Each method defers to $ipChange when it is set.
 */
package com.alibaba.android.alicart.core.utils;

import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.tmall.stylekit.manager.RenderManager;
import com.tmall.stylekit.manager.StyleManager;

import java.util.HashMap;

public final class StyleRender {
    public static transient volatile IpChange $ipChange;

    private static final String CONFIG_GROUP_NAME = "ali_cart";
    private static final String STYLE_KIT_BUNDLE_NAME = "m_taobao_cart";

    public static void renderSingleView(View rootView, String preset) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("renderSingleView.(Landroid/view/View;Ljava/lang/String;)V", new Object[]{rootView, preset});
            return;
        }
        RenderManager.getInstance().renderSingleView(rootView, preset, CONFIG_GROUP_NAME, STYLE_KIT_BUNDLE_NAME);
    }

    public static String getViewStyleAttribute(final String tcode, final String attr) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getViewStyleAttribute.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{tcode, attr});
        }
        HashMap<String, Object> attrs = StyleRender.getStyleAttributes(tcode);
        if (attrs != null) {
            Object val = attrs.get(attr);
            if (val != null) {
                // Missing maps and missing attributes both yield null; any other value goes
                // through String.valueOf, so a stored 12 comes back as "12".
                return String.valueOf(val);
            }
        }
        return null;
    }

    public static HashMap<String, Object> getStyleAttributes(final String tcode) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (HashMap<String, Object>) ipChange.ipc$dispatch("getStyleAttributes.(Ljava/lang/String;)Ljava/util/HashMap;", new Object[]{tcode});
        }
        // Null or empty codes return null before any StyleManager lookup.
        if (TextUtils.isEmpty(tcode)) {
            return null;
        }

        // The key map may translate the code into another key; the original code is used for
        // lookup only when no non-empty translation exists.
        String tcode2 = "";
        if (StyleManager.getInstance().getKeyMap() != null) {
            tcode2 = StyleManager.getInstance().getKeyMap().get(tcode);
        }
        HashMap<String, HashMap<String, Object>> groupResourceMap = StyleManager.getInstance().getGroupResourceMap(CONFIG_GROUP_NAME);
        if (groupResourceMap == null) {
            return null;
        }
        // If the key map sends "a" to "b", the entry for "b" is returned, and the entry under "a"
        // is never consulted even when "b" has none.
        if (!TextUtils.isEmpty(tcode2)) {
            return groupResourceMap.get(tcode2);
        }
        return groupResourceMap.get(tcode);
    }
}
