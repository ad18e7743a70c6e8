/*
 * Turns the JSON data of a pre-order dialog response into a DialogData of title, content and
 * buttons, plus a few flags and strings. It can also wrap a DialogData that was built elsewhere.
 * The JSON constructor reads the top-level keys first and then builds one button per "options"
 * entry. Last, it tries to parse the nested "couponResult" into a CouponInfo. A failure there is
 * only printed, so info stays null while the dialog fields are still set. CouponInfo reads its six
 * keys in a fixed order and reports any throwable instead of passing it on, so a missing key
 * leaves the later fields at their defaults.
 */
package com.taobao.sns.trace;

import telnenor.com.unwbase.tools.ConvertUtils;

import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.sns.views.dialog.DialogData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogResult {
    public static transient volatile IpChange $ipChange;
    /**
     * Taken from the JSON "code" key, or passed in directly by the two-argument constructor.
     */
    public int mCode;

    public CouponInfo info;
    /**
     * Defaults to true; the JSON constructor turns it false only when "ifInBlackList" parses as
     * true.
     */
    public boolean isUseNative = true;
    public String mExParamsStr;
    public DialogData mMyDialog;
    public String mNoticeType;
    public String placeOrderUrl;


    /**
     * Used when the dialog is built locally: info, mNoticeType, mExParamsStr and placeOrderUrl
     * stay null, and isUseNative stays true.
     */
    public DialogResult(DialogData myDialog, int code) {
        this.mMyDialog = myDialog;
        this.mCode = code;
    }

    /**
     * jsobj must be non-null, since it is read straight away with no check.
     */
    public DialogResult(SafeJSONObject jsobj) {
        this.mCode = jsobj.optInt("code");
        this.mNoticeType = jsobj.optString("noticeType");
        this.mExParamsStr = jsobj.optString("exParamsStr");
        this.placeOrderUrl = jsobj.optString("placeOrderUrl");
        String title = jsobj.optString("title");
        String content = jsobj.optString("content");
        String inBlack = jsobj.optString("ifInBlackList");
        // isUseNative is the inverse of the blacklist flag. An empty value gives true, "true"
        // gives false, and a value that cannot be parsed falls back to false and so gives true.
        if (TextUtils.isEmpty(inBlack)) {
            this.isUseNative = true;
        } else {
            this.isUseNative = !ConvertUtils.getSafeBoolValue(inBlack, false);
        }
        List<DialogData.Button> buttons = new ArrayList<>();
        SafeJSONArray array = jsobj.optJSONArray("options");
        // Buttons keep the array order; each takes its label from "desc" and its link from "url".
        for (int i = 0; i < array.length(); i++) {
            buttons.add(new DialogData.Button(array.optJSONObject(i).optString("desc"), array.optJSONObject(i).optString("url")));
        }
        this.mMyDialog = new DialogData(title, content, buttons);
        // Runs last, so a JSONException from a missing or non-object "couponResult" leaves info
        // null but keeps the dialog built above.
        try {
            this.info = new CouponInfo(jsobj.getJSONObject("couponResult"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Outcome of a coupon grant that came with the dialog, including whether a toast should be
     * shown.
     */
    public static class CouponInfo {
        public static transient volatile IpChange $ipChange;
        public boolean isSuccess;
        public boolean showToast;
        public String resCode;
        public String resMsg;
        public String subtitle;
        public String title;

        /**
         * A null object sets showToast false and leaves the strings null and isSuccess false.
         */
        public CouponInfo(JSONObject jsonObject) {
            if (jsonObject == null) {
                this.showToast = false;
                return;
            }
            // getString throws on a missing key, and the catch reports the throwable without
            // rethrowing it. So a missing "resCode" leaves title, subtitle, isSuccess and
            // showToast set, but resCode and resMsg null. The info log runs only when all six keys
            // are read.
            try {
                this.title = jsonObject.getString("title");
                this.subtitle = jsonObject.getString("subTitle");
                this.isSuccess = ConvertUtils.getSafeBoolValue(jsonObject.getString("success"), false);
                this.showToast = ConvertUtils.getSafeBoolValue(jsonObject.getString("showToast"), false);
                this.resCode = jsonObject.getString("resCode");
                this.resMsg = jsonObject.getString("resMsg");
                EtaoComponentManager.getInstance().getEtaoLogger().info("CouponInfo", "CouponInfo", jsonObject.toString());
            } catch (Throwable th) {
                EtaoComponentManager.getInstance().uploadThrowable("CouponInfo", "CouponInfo", th);
            }
        }
    }
}
