/*
 * Marked deprecated, this JS bridge check runs the same login, HongBao replay and cart-refresh
 * side effects as EtaoWVJsPreprocessor, but approves every call itself. It also owns the public
 * static backup strings that both classes read for the replay. They start empty and nothing in
 * this class assigns them, so replay stays off until item list, URL and scenario are all
 * non-empty.
 */
package com.taobao.etao;

import android.app.Activity;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVJSAPIAuthCheck;
import android.text.TextUtils;

import com.taobao.EtaoComponentManager;
import com.taobao.login4android.Login;
import com.taobao.sns.activity.DetailContainerActivity;
import com.taobao.sns.activity.ISWebViewActivity;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.model.UserDataModel;
import com.taobao.sns.trace.HongBaoDialogDataModel;
import com.taobao.sns.usertrack.EtaoUNWLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSBridge 权限校验（已废弃）
 */
@Deprecated
public class MyJSBridgeAuthAopHandler implements WVJSAPIAuthCheck {

    /**
     * 红包弹窗回放使用的商品列表
     */
    public static String itemListBackUp = "";
    /**
     * 红包弹窗回放使用的页面地址
     */
    public static String urlBackup = "";
    /**
     * 红包弹窗回放使用的场景
     */
    public static String scenarioBackup = "";
    /**
     * 红包弹窗回放使用的商品信息
     */
    public static String iteminfo = "";
    /**
     * 红包弹窗回放使用的 sku 列表
     */
    public static String skuList = "";


    /**
     * Unlike EtaoWVJsPreprocessor, this checks the URL with shouldLoginForThisH5Url and starts a
     * login with two callbacks instead of checkLogin.
     */
    @Override
    public boolean apiAuthCheck(String url, String origin, String method, String params) {

        if (UserDataModel.getInstance().shouldLoginForThisH5Url(url)) {
            final Activity activity = EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity();
            if (activity != null) {
                EtaoComponentManager.getInstance().getEtaoLogger().error("Login", "H5LoginBlock", activity.getClass().getSimpleName() + ":" + url);
            }
            // 登录成功后刷新这两类 WebView 页面
            if (SwitchConsult.isInterrecptLoginH5() && (activity instanceof ISWebViewActivity || activity instanceof DetailContainerActivity)) {
                // The first Runnable reloads the captured page only if Login.checkSessionValid()
                // reports a valid session when it runs. The second Runnable does nothing.
                UserDataModel.getInstance().login(new Runnable() {
                    @Override
                    public void run() {
                        if (Login.checkSessionValid()) {
                            if (activity instanceof ISWebViewActivity) {
                                ((ISWebViewActivity) activity).onlyReload();
                            }
                            if (activity instanceof DetailContainerActivity) {
                                ((DetailContainerActivity) activity).onlyReload();
                            }
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        }
        if ("send".equals(method)) {
            try {
                // Invalid JSON in params throws a JSONException, which is caught below. The method
                // still returns true.
                JSONObject jsonObject = new JSONObject(params);
                String api = jsonObject.optString("api");
                if (!TextUtils.isEmpty(api) && "mtop.trade.order.create".equals(api)) {
                    if (SwitchConsult.isUseHongbaoReplay()) {
                        //hongbaoreplay
                        EtaoUNWLogger.hongbaoReplay.path(itemListBackUp + "," + urlBackup + "," + scenarioBackup);
                        // 红包弹窗数据回放
                        if (!TextUtils.isEmpty(itemListBackUp) && !TextUtils.isEmpty(urlBackup) && !TextUtils.isEmpty(scenarioBackup)) {
                            // Arguments are passed in the order URL, scenario, item list, sku
                            // list, item info. skuList and iteminfo are not checked and may be
                            // empty.
                            new HongBaoDialogDataModel().replay(urlBackup, scenarioBackup, itemListBackUp, skuList, iteminfo);
                        }
                    }
                }
                if (!TextUtils.isEmpty(api) && "mtop.trade.addBag".equals(api)) {
                    //加入购物车
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("cartRefreshData");
                    intent.putExtra("broad_key", "refresh");
                    Activity currentActivity = EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity();
                    // With no current activity, the cart-refresh broadcast is not sent.
                    if (currentActivity != null) {
                        currentActivity.sendBroadcast(intent);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Always true, whatever the URL, method or parse outcome, so this handler never blocks a
        // bridge call.
        return true;
    }
}
