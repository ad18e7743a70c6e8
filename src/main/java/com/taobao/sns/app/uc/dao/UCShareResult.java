/*
 * Holds the share payload read from the response's "data" object: the title and subtitle, the
 * amount, the slogans, the QR code link and icon, and the text for the sina share.
 */
package com.taobao.sns.app.uc.dao;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;

import java.util.ArrayList;
import java.util.List;

public class UCShareResult {
    public String title;
    public String subtitle;
    public String amount; //预估收入
    /**
     * Created with the field, so it is empty rather than null when there are no slogans; slogans
     * keep their array order.
     */
    public List<String> sloganList = new ArrayList<>();
    public String qrUrl;
    public String qrIcon;
    public String sinaInfo;

    public UCShareResult(SafeJSONObject jsonObject){
        SafeJSONObject dataJson = jsonObject.optJSONObject("data");
        title = dataJson.optString("title");
        amount = dataJson.optString("amount");

        SafeJSONArray sloganJsonArray = dataJson.optJSONArray("slogans");
        for (int i = 0; i < sloganJsonArray.length(); i++) {
            sloganList.add(sloganJsonArray.optString(i));
        }
        qrUrl = dataJson.optString("qrUrl");
        qrIcon = dataJson.optString("qrIcon");
        subtitle = dataJson.optString("subtitle");
        // Unlike the other fields, this one sits one level deeper, in the "shareInfo" object.
        sinaInfo = dataJson.optJSONObject("shareInfo").optString("sinaInfo");
    }
}
