package com.taobao.etao.app.home.dao;

import android.text.TextUtils;

import com.taobao.etao.configcenter.ConfigCenter;
import com.taobao.sns.json.SafeJSONArray;
import com.taobao.sns.json.SafeJSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One category of the home category panel: its picture, name and the page it opens. The
 * panel's categories come from the remote config item "etao_home_cate" (a JSON
 * array of {img, name, url}, or an object holding it under "data").
 */
public class HomeCateInfo {
    public static final String CONFIG_KEY = "etao_home_cate";

    public static List<HomeCateInfo> sCateInfoList = new ArrayList<>();

    public String img;
    public String name;
    public String url;

    /** Rebuilds sCateInfoList from the config; keeps the old list when the config has none. */
    public static void createRateHomeCateInfo() {
        String config = ConfigCenter.getInstance().getConfigResult(CONFIG_KEY);
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            SafeJSONArray array;
            String trimmed = config.trim();
            if (trimmed.startsWith("[")) {
                array = new SafeJSONArray(trimmed);
            } else {
                array = new SafeJSONObject(trimmed).optJSONArray("data");
            }
            List<HomeCateInfo> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                SafeJSONObject item = array.optJSONObject(i);
                HomeCateInfo info = new HomeCateInfo();
                info.img = item.optString("img");
                info.name = item.optString("name");
                info.url = item.optString("url");
                list.add(info);
            }
            sCateInfoList = list;
        } catch (Exception e) {
        }
    }
}
