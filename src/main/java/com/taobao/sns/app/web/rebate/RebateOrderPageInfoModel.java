package com.taobao.sns.app.web.rebate;

import android.app.Activity;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What a rebate order page tells about its problems: the dialog's title, the url of the page it
 * shows and its buttons ("buttons": title, url and action of each).
 */
public class RebateOrderPageInfoModel {
    public String title;
    public String url;
    public List<ROButtonCommand> mbuttonCommandList = new ArrayList<>();

    public RebateOrderPageInfoModel(JSONObject pageInfo, Activity activity) {
        if (pageInfo == null) {
            return;
        }
        title = pageInfo.optString("title");
        url = pageInfo.optString("url");
        JSONArray buttons = pageInfo.optJSONArray("buttons");
        if (buttons == null) {
            return;
        }
        for (int i = 0; i < buttons.length(); i++) {
            JSONObject button = buttons.optJSONObject(i);
            if (button != null) {
                mbuttonCommandList.add(new ROButtonCommand(button.optString("title"), button.optString("url"),
                        button.optString("action")));
            }
        }
    }

    /**
     * Without the url of its page there is no dialog to show.
     */
    public boolean isDataInValid() {
        return TextUtils.isEmpty(url);
    }
}
