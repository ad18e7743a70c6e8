/*
 * Parses one promoted auction entry into its image and link, with the entry's spm value added to
 * the url by CommonUtils.addSpm.
 */
package com.taobao.sns.app.uc.dao;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.utils.CommonUtils;

public class UcPromoteAuctionItem {
    public String url;
    public String promoteImg;

    public UcPromoteAuctionItem(SafeJSONObject json) {
        promoteImg = json.optString("promoteImg");
        url = json.optString("url");
        String spm = json.optString("spm");
        url = CommonUtils.addSpm(url, spm);
    }
}
