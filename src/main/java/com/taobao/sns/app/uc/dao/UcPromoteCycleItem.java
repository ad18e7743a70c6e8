/*
 * Parses one entry of the promotion cycle into its title, image and link, with the entry's spm
 * value added to the url by CommonUtils.addSpm.
 */
package com.taobao.sns.app.uc.dao;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.utils.CommonUtils;

public class UcPromoteCycleItem {
    public String title;
    public String img;
    public String url;

    public UcPromoteCycleItem(SafeJSONObject json) {
        img = json.optString("img");
        title = json.optString("title");
        url = json.optString("url");
        String spm = json.optString("spm");
        url = CommonUtils.addSpm(url, spm);
    }
}
