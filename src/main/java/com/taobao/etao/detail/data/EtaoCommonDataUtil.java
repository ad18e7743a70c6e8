/*
 * Keeps a lazily created, process-wide singleton that holds two JSON objects. The coupon data is
 * stored and returned as given. The dialog data falls back to the tip-text object from the detail
 * config helper when nothing has been set.
 */
package com.taobao.etao.detail.data;

import telnenor.com.unwdetail.utils.UNWDetailOrangeConfig;

import com.alibaba.fastjson.JSONObject;

public class EtaoCommonDataUtil {

    // 放数据截点
    private JSONObject etaoDialogData;
    private JSONObject etaoCouponData;

    private static EtaoCommonDataUtil mInstance;

    /**
     * Double-checked locking: the class lock is taken only while no instance exists yet.
     */
    public static EtaoCommonDataUtil getInstance() {
        if (mInstance == null) {
            synchronized (EtaoCommonDataUtil.class) {
                if (mInstance == null) {
                    mInstance = new EtaoCommonDataUtil();
                }
            }
        }
        return mInstance;
    }

    private EtaoCommonDataUtil() {
    }

    public JSONObject getEtaoCouponData() {
        return etaoCouponData;
    }

    public void setEtaoCouponData(JSONObject etaoCouponData) {
        this.etaoCouponData = etaoCouponData;
    }

    public JSONObject getEtaoDialogData() {
        // Once loaded or set, the value is reused, but setting null makes the next read fetch it
        // from config again.
        if(etaoDialogData == null){
            etaoDialogData = UNWDetailOrangeConfig.getTipTextObject();
        }
        return etaoDialogData;
    }

    public void setEtaoDialogData(JSONObject etaoDialogData) {
        this.etaoDialogData = etaoDialogData;
    }
}
