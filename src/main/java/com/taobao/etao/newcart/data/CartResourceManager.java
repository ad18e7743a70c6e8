/*
 * Process-wide holder for the cart page theme and the free-entrance data, filled from the Ultron
 * page context and read back through getters. buildCartResource reads controlParas and then
 * etaoGlobalData from the context's global JSON. It stores cartFreemoveVO and hands etaoCartTheme
 * to refreshThemeData, which restores the defaults or copies the theme keys. Readers get the one
 * instance from getThemeInstance, so they all share mutable state and see what the last build
 * wrote.
 */
package com.taobao.etao.newcart.data;

import telnenor.com.unwbase.tools.ConvertUtils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.datamodel.IDMContext;

public class CartResourceManager {
    /**
     * Patch hook checked at the top of every method except isShowSubscribe; when non-null, the
     * call is forwarded with the method's descriptor string and the method's own body is skipped.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Volatile so that the double-checked locking in getThemeInstance never hands a partly built
     * instance to another thread.
     */
    private static volatile CartResourceManager sInstance;
    /**
     * These initial theme values equal the defaults that refreshThemeData restores for a null
     * theme, so the getters give the same look before any build as after a build without theme
     * data.
     */
    private String bgImg = "https://gw.alicdn.com/imgextra/i4/O1CN015PURtE1laTgLG9u4V_!!6000000004835-2-tps-750-540.png";
    private String endColor = "#f5f5f5";
    private JSONObject freeEntranceJsonData = null;
    private boolean isDarkStatus = true;
    private String manageTitleColor = "#333333";
    private String numColor = "#999999";
    private String startColor = "#f5f5f5";
    private String titleCorlor = "#333333";

    /**
     * Refreshes the shared state from a freshly parsed page context; until it runs, the getters
     * return the defaults or the previous page's values.
     */
    public void buildCartResource(IDMContext iDMContext) {
        JSONObject jSONObject;
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("buildCartResource.(Lcom/taobao/android/ultron/datamodel/IDMContext;)V", new Object[]{this, iDMContext});
        } else if (!(iDMContext == null || iDMContext.getGlobal() == null || (jSONObject = iDMContext.getGlobal().getJSONObject("controlParas")) == null)) {
            JSONObject jSONObject2 = jSONObject.getJSONObject("etaoGlobalData");
            if (jSONObject2 != null) {
                this.freeEntranceJsonData = jSONObject2.getJSONObject("cartFreemoveVO");
                refreshThemeData(jSONObject2.getJSONObject("etaoCartTheme"));
                return;
            }
            this.freeEntranceJsonData = null;
            refreshThemeData(null);
        }
    }

    /**
     * Three cases: null restores the defaults, a theme whose bg is empty or absent leaves the
     * current values untouched, and otherwise all seven theme fields are overwritten.
     */
    private void refreshThemeData(JSONObject jSONObject) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("refreshThemeData.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, jSONObject});
        } else if (jSONObject == null) {
            this.numColor = "#999999";
            this.titleCorlor = "#333333";
            this.bgImg = "https://gw.alicdn.com/imgextra/i4/O1CN015PURtE1laTgLG9u4V_!!6000000004835-2-tps-750-540.png";
            this.startColor = "#f5f5f5";
            this.endColor = "#f5f5f5";
            this.manageTitleColor = "#333333";
            this.isDarkStatus = true;
        } else if (!TextUtils.isEmpty(jSONObject.getString("bg"))) {
            this.numColor = jSONObject.getString("numColor");
            this.titleCorlor = jSONObject.getString("titleColor");
            this.bgImg = jSONObject.getString("bg");
            this.startColor = jSONObject.getString("startColor");
            this.endColor = jSONObject.getString("endColor");
            this.manageTitleColor = jSONObject.getString("manageTitleColor");
            // The status-bar flag arrives as a string and is converted with true as the fallback
            // argument, matching the default of isDarkStatus.
            this.isDarkStatus = ConvertUtils.getSafeBoolValue(jSONObject.getString("isStatusBarDark"), true);
        }
    }

    public static CartResourceManager getThemeInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (CartResourceManager) ipChange.ipc$dispatch("getThemeInstance.()Lcom/taobao/etao/newcart/data/CartResourceManager;", new Object[0]);
        }
        // The unsynchronized check skips the lock once the instance exists; the second check
        // inside the lock stops two threads that both saw null from creating two instances.
        if (sInstance == null) {
            synchronized (CartResourceManager.class) {
                if (sInstance == null) {
                    sInstance = new CartResourceManager();
                }
            }
        }
        return sInstance;
    }

    public JSONObject getFreeEntranceJsonData() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (JSONObject) ipChange.ipc$dispatch("getFreeEntranceJsonData.()Lcom/alibaba/fastjson/JSONObject;", new Object[]{this});
        }
        return this.freeEntranceJsonData;
    }

    public String getNumColor() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getNumColor.()Ljava/lang/String;", new Object[]{this});
        }
        return this.numColor;
    }

    public String getTitleCorlor() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getTitleCorlor.()Ljava/lang/String;", new Object[]{this});
        }
        return this.titleCorlor;
    }

    public String getBgImg() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getBgImg.()Ljava/lang/String;", new Object[]{this});
        }
        return this.bgImg;
    }

    public String getStartColor() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getStartColor.()Ljava/lang/String;", new Object[]{this});
        }
        return this.startColor;
    }

    public boolean getIsDark() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("getIsDark.()Z", new Object[]{this})).booleanValue();
        }
        return this.isDarkStatus;
    }

    public String getEndColor() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getEndColor.()Ljava/lang/String;", new Object[]{this});
        }
        return this.endColor;
    }

    public String getManageTitleColor() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getManageTitleColor.()Ljava/lang/String;", new Object[]{this});
        }
        return this.manageTitleColor;
    }

    /** Whether the cart theme asks for the subscribe tip; the theme data of this version carries no such setting. */
    public boolean isShowSubscribe() {
        return false;
    }
}
