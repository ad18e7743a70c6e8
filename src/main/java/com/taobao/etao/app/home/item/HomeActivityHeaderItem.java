/*
 * Holds an activity section header read from the item's "data" object: banner, description image,
 * text, icon and a flag. The constants give the flag values "1" for a rebate header and "2" for a
 * save header.
 */
package com.taobao.etao.app.home.item;

import com.taobao.sns.json.SafeJSONObject;

public class HomeActivityHeaderItem extends HomeBaseItem {

    public static final String REBATE_ACTIVITY_HEADER = "1";
    public static final String SAVE_ACTIVITY_HEADER = "2";

    public String iconImg;
    public String desc;
    public String bannerImg;
    public String descImg;
    public String headerFlag;

    public HomeActivityHeaderItem(String type, int viewType, SafeJSONObject jsonObject) {
        super(type, viewType, jsonObject);

        SafeJSONObject data = jsonObject.optJSONObject("data");
        bannerImg = data.optString("bannerImg");
        descImg = data.optString("descImg");
        desc = data.optString("desc");
        iconImg = data.optString("iconImg");
        // Stored as read; callers compare it with the two constants above.
        headerFlag = data.optString("flag");
    }
}
