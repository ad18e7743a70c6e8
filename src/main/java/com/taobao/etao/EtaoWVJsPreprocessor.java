/*
 * Hooks into JS bridge calls from web pages before the default check runs, for side effects only:
 * the result always comes from super.apiAuthCheck. When the URL needs a login, it logs the block
 * against the current activity. If the switch allows, it also asks for login and reloads the page
 * afterwards. For "send" calls it reads the api field of the JSON params. An order-create call
 * replays the HongBao dialog from the static backups held in MyJSBridgeAuthAopHandler, and an
 * add-to-bag call broadcasts a cart refresh.
 */
package com.taobao.etao;

import android.app.Activity;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVJsPreprocessor;
import android.text.TextUtils;

import com.taobao.EtaoComponentManager;
import com.taobao.sns.activity.DetailContainerActivity;
import com.taobao.sns.activity.ISWebViewActivity;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.model.UserDataModel;
import com.taobao.sns.trace.HongBaoDialogDataModel;
import com.taobao.sns.usertrack.EtaoUNWLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class EtaoWVJsPreprocessor extends WVJsPreprocessor {

    @Override
    public boolean apiAuthCheck(String url, String origin, String method, String params) {

        if (UserDataModel.getInstance().shouldLoginForThisUrl(url)) {
            // The activity may be null. The log is then skipped, and the instanceof checks below
            // are false for null, so no login is requested.
            final Activity activity = EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity();
            if (activity != null) {
                EtaoComponentManager.getInstance().getEtaoLogger().error("Login", "H5LoginBlock", activity.getClass().getSimpleName() + ":" + url);
            }
            // 登录后刷新这两类 WebView 页面
            if (SwitchConsult.isInterrecptLoginH5() && (activity instanceof ISWebViewActivity || activity instanceof DetailContainerActivity)) {
                // The Runnable captures the activity that was current when the check ran. When
                // checkLogin runs it, that page is reloaded, not whichever page is current by
                // then.
                UserDataModel.getInstance().checkLogin(new Runnable() {
                    @Override
                    public void run() {
                        if (activity instanceof ISWebViewActivity) {
                            ((ISWebViewActivity) activity).onlyReload();
                        }
                        if (activity instanceof DetailContainerActivity) {
                            ((DetailContainerActivity) activity).onlyReload();
                        }
                    }
                });
            }
        }
        if ("send".equals(method)) {
            try {
                // If params is not valid JSON, a JSONException is thrown and caught below.
                // super.apiAuthCheck is still called afterwards.
                JSONObject jsonObject = new JSONObject(params);
                String api = jsonObject.optString("api");

                // The backup path is logged before the emptiness check, so it is recorded even
                // when replay is skipped. Replay needs the item list, URL and scenario to be
                // non-empty. skuList and iteminfo may be empty.
                if (!TextUtils.isEmpty(api) && "mtop.trade.order.create".equals(api)) {
                    if (SwitchConsult.isUseHongbaoReplay()) {
                        //hongbaoreplay
                        EtaoUNWLogger.hongbaoReplay.path(MyJSBridgeAuthAopHandler.itemListBackUp + "," + MyJSBridgeAuthAopHandler.urlBackup +
                                "," + MyJSBridgeAuthAopHandler.scenarioBackup);
                        // 红包弹窗数据回放
                        if (!TextUtils.isEmpty(MyJSBridgeAuthAopHandler.itemListBackUp) &&
                                !TextUtils.isEmpty(MyJSBridgeAuthAopHandler.urlBackup) &&
                                !TextUtils.isEmpty(MyJSBridgeAuthAopHandler.scenarioBackup)) {
                            new HongBaoDialogDataModel().replay(MyJSBridgeAuthAopHandler.urlBackup, MyJSBridgeAuthAopHandler.scenarioBackup, MyJSBridgeAuthAopHandler.itemListBackUp, MyJSBridgeAuthAopHandler.skuList, MyJSBridgeAuthAopHandler.iteminfo);
                        }
                    }
                }
                if (!TextUtils.isEmpty(api) && "mtop.trade.addBag".equals(api)) {
                    //加入购物车
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Receivers registered for the "cartRefreshData" action get broad_key=refresh.
                    intent.setAction("cartRefreshData");
                    intent.putExtra("broad_key", "refresh");
                    Activity currentActivity = EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity();
                    // Without a current activity there is no Context to send from, and the refresh
                    // broadcast is dropped.
                    if (currentActivity != null) {
                        currentActivity.sendBroadcast(intent);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Nothing above changes the result: approval depends only on the default check.
        return super.apiAuthCheck(url, origin, method, params);
    }
}
