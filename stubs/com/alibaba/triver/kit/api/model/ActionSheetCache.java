/* Stand-in for the mini-app kit's ActionSheetCache (outside SDK): the action-sheet (menu) config a mini app set,
 * kept as the app's data for the title bar's menu. */
package com.alibaba.triver.kit.api.model;

import java.util.Map;

public class ActionSheetCache {
    private Map<String, Object> data;

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
