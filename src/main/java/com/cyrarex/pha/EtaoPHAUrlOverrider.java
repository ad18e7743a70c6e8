/*
 * Intercepts app routing to open matching urls in the PHA container. It returns false, leaving
 * normal routing in place, for null or empty uris and for uris that opt out with
 * disable_pha_na_intercept=1. It also returns false when no PHA config matches, the switch is off,
 * or no current activity exists. Otherwise it starts the PHA page and returns true.
 */
package com.cyrarex.pha;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IRouter;
import telnenor.com.unwpha.PHARouter;
import telnenor.com.unwpha.model.PHAItemInfo;
import telnenor.com.unwrouter.PageInfo;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.taobao.sns.DEVEnvironmentSwitch;
import com.taobao.sns.router.overrider.RouterAbstractOverrider;

// pha container 接管路由 重定向到pha
public class EtaoPHAUrlOverrider extends RouterAbstractOverrider {

    @Override
    public boolean routerOverrider(PageInfo pageInfo, Uri uri, Bundle bundle, int type) {
        Log.d("EtaoPHAUrlOverrider", "routerOverrider: " + uri);

        if (uri != null && !TextUtils.isEmpty(uri.toString())) {
            // The opt-out check comes first, so a url marked this way is never redirected; in a
            // pre environment a toast shows that the page was downgraded.
            if (TextUtils.equals(uri.getQueryParameter("disable_pha_na_intercept"), "1")) {
                // 预发上打印降级弹框
                if (DEVEnvironmentSwitch.isSupportPre()) {
                    IRouter router = UNWManager.getInstance().getService(IRouter.class);
                    Toast.makeText(router.getCurrentActivity(), "PHA 降级\nPHA 降级\nPHA 降级", Toast.LENGTH_SHORT).show();
                }
                return false;
            }

            // 获取PHA config
            Uri realUri = uri;
            if (uri.toString().startsWith("etao://") && !TextUtils.isEmpty(uri.getQueryParameter("url"))) {
                realUri = Uri.parse(uri.getQueryParameter("url"));
            }

            PHAItemInfo phaInfo = PHARouter.getCustomConfig(realUri.toString());
            // 存在Config，并且开关是开启状态，则把命中的url给到PHA container中打开
            if(phaInfo != null && PHAOptABSwitch.isOpenHuiChangPHA()) {
                IRouter router = UNWManager.getInstance().getService(IRouter.class);
                if (router != null && router.getCurrentActivity() != null) {
                    // 命中转发到PHA容器
                    Uri manifestUri = Uri.parse(phaInfo.manifestUrl);
                    // The PHA page opens with the uri that PHARouter.appendParams builds from the
                    // real uri and the manifest uri, and the real uri is passed along as well.
                    Uri qParams = PHARouter.appendParams(realUri, manifestUri);
                    Log.d("EtaoPHAUrlOverrider", "routerOverrider  hit  PHA:  " + qParams);

                    PHARouter.startPHAPage(router.getCurrentActivity(), qParams, realUri);
                    return true;
                }
            }
        }

        return false;
    }
}
