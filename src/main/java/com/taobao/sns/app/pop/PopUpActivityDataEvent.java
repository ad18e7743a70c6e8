/*
 * Models a pop-up activity parsed from a server JSON reply. The outer constructor reads data.items
 * and, when present, builds one ItemData. ItemData scales the design sizes to the screen width and
 * copies the rule strings. Two events count as equal when their picture URLs match.
 */
package com.taobao.sns.app.pop;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.utils.CommonUtils;
import com.taobao.sns.utils.LocalDisplay;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

public class PopUpActivityDataEvent {
    /**
     * When set, each overridden method forwards its call to this hook through ipc$dispatch instead
     * of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    public ItemData itemData;

    public static class ItemData {
        public static transient volatile IpChange $ipChange;
        public String jumpUrl;
        public int left;
        public String picUrl;
        public int top;
        public String type;
        public int height;
        public String key;
        public List<String> ruleList;

        /**
         * Expects the whole items object, not an array element, so every field is read straight
         * from it.
         */
        public ItemData(JsonData jsonData) {
            this.picUrl = CommonUtils.imageUrl(jsonData.optString("pic_url"));
            this.jumpUrl = jsonData.optString("jump_url");
            this.type = jsonData.optString("type");
            this.ruleList = new ArrayList();
            this.key = jsonData.optString("key");
            // The design width is the divisor for all three scaled values, so a width of 0 makes
            // the division throw ArithmeticException.
            int width = jsonData.optInt("width");
            this.height = jsonData.optInt("height");
            // Scale the design sizes to the screen width
            this.height = (LocalDisplay.SCREEN_WIDTH_PIXELS * this.height) / width;
            // Integer division truncates: on a 1080-pixel screen with width 750, top is
            // 1080*188/750 = 270.
            this.top = (((LocalDisplay.SCREEN_WIDTH_PIXELS * 188) * 1) / width) * 1;
            // Same scaling for the fixed 256 offset: 1080*256/750 = 276480/750, truncated to 368.
            this.left = (((LocalDisplay.SCREEN_WIDTH_PIXELS * 256) * 1) / width) * 1;
            JsonData ruleListJson = jsonData.optJson("rule_list");
            // Copies each rule entry as a string, in order, so ruleList keeps the server's order
            // and an empty rule_list leaves it empty.
            int length = ruleListJson.length();
            for (int i = 0; i < length; i++) {
                this.ruleList.add(ruleListJson.optString(i));
            }
        }
    }

    public PopUpActivityDataEvent(JsonData jsonData) {
        // Reassigns the parameter to data.items, and only a non-empty items builds ItemData;
        // otherwise itemData stays null, which onRequestFinish in PopUpActivityDataModel checks
        // before posting.
        if (!((jsonData = jsonData.optJson("data").optJson("items")) == null || jsonData.length() <= 0)) {
            this.itemData = new ItemData(jsonData);
        }
    }

    public boolean equals(Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("equals.(Ljava/lang/Object;)Z", new Object[]{this, obj})).booleanValue();
        } else if (obj == null || !(obj instanceof PopUpActivityDataEvent)) {
            return false;
        } else {
            if (obj == this) {
                return true;
            }
            // Equality rests only on the picture URL, so two events with the same image but
            // different jump URLs compare equal.
            return this.itemData.picUrl.equals(((PopUpActivityDataEvent) obj).itemData.picUrl);
        }
    }
}
