/*
 * Parses the "data" object of the follow-order reply into public fields, including a dialog
 * description built from its title, content and options, and coupon info. All parsing sits in one
 * try block run top to bottom, so a failure keeps each field set before it and leaves the rest at
 * their defaults. A second constructor builds the object directly from a dialog and a code.
 */
package com.alibaba.ariver.detai.mtop;

import telnenor.com.unwbase.tools.ConvertUtils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.trace.DialogResult;
import com.taobao.sns.views.dialog.DialogData;

import java.util.ArrayList;
import java.util.List;

public class FollowOrderResponse {
    public static transient volatile IpChange $ipChange;

    public int mCode;
    public String mNoticeType;
    public String mExParamsStr;
    public DialogData mMyDialog;
    public String placeOrderUrl;
    /**
     * Stays true unless the reply carries a non-empty "ifInBlackList" value that converts to true.
     */
    public boolean isUseNative = true;

    public FollowOrderResponse(JSONObject obj) {
        try {
            JSONObject data = obj.getJSONObject("data");
            // fastjson's getIntValue yields 0 when "code" is absent.
            mCode = data.getIntValue("code");
            mNoticeType = data.getString("noticeType");
            mExParamsStr = data.getString("exParamsStr");
            placeOrderUrl = data.getString("placeOrderUrl");

            //客户端读不到这个值前默认都用native
            String ifInBlackListStr = data.getString("ifInBlackList");
            if (TextUtils.isEmpty(ifInBlackListStr)) {
                isUseNative = true;
            } else {
                // false is passed as the fallback value; a converted value of true turns
                // isUseNative off.
                Boolean isInBlackList = ConvertUtils.getSafeBoolValue(ifInBlackListStr, false);
                isUseNative = !isInBlackList;
            }

            String title = data.getString("title");
            String content = data.getString("content");
            List<DialogData.Button> buttonList = new ArrayList<>();
            JSONArray options = data.getJSONArray("options");
            if (options != null) {
                for (int i = 0; i < options.size(); i++) {
                    // Each option becomes a button from its "desc" and "url"; a null entry throws,
                    // which ends parsing before mMyDialog and info are set.
                    buttonList.add(new DialogData.Button(options.getJSONObject(i).getString("desc"), options.getJSONObject(i).getString("url")));
                }
            }
            mMyDialog = new DialogData(title, content, buttonList);

            // Runs last, so a missing "couponResult" only leaves info null while the dialog and
            // other fields are already set. The object is copied through its string form into
            // org.json for CouponInfo.
            info = new DialogResult.CouponInfo(new org.json.JSONObject(data.getJSONObject("couponResult").toString()));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves info null and isUseNative true; the string fields stay null.
     */
    public FollowOrderResponse(DialogData dialogData, int code) {
        mMyDialog = dialogData;
        mCode = code;
    }


    /**
     * Null unless "couponResult" was parsed.
     */
    public DialogResult.CouponInfo info;

}
