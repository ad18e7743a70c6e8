/*
 * Decides whether to start the local keep-alive service, and starts it when allowed.
 * startYoukuService needs a live activity and two passing checks. enableKeepAlive rejects the
 * device when its ROM is in the comma-separated blacklist from DocModel. enableStartService needs
 * the remote config to be JSON with a non-empty package_name. Only then does it send an explicit
 * intent to StartETaoService flagged with fromEtao, which that service uses to tell these starts
 * apart from others.
 */
package com.taobao.sns.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ixvanor.base.configcenter.EtaoConfigCenter;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.usertrack.EtaoUNWLogger;

import org.json.JSONException;

public final class StartAppUtil {

    private static final String SERVICE_ACTION = "com.taobao.etao.intent.action.START";

    /**
     * Returns true once both checks pass, even when startService throws; the throwable is only
     * logged, so a caller cannot tell a failed start from a successful one.
     */
    public static boolean startYoukuService(Activity activity) {
        if ((activity == null) || activity.isFinishing()) {
            return false;
        }
        //本地保活开关和黑名单
        String keepAliveConfig = EtaoConfigCenter.getInstance().getConfigResult("etao_keep_alive_config");
        String blackList = DocModel.getInstance().getString("keep_alive_black_new");
        boolean isWhiteList = enableKeepAlive(blackList);
        if (!isWhiteList || !enableStartService(keepAliveConfig)) {
            return false;
        }

        Intent intent = new Intent(activity, StartETaoService.class);
        intent.putExtra("fromEtao", true);
        intent.setAction(SERVICE_ACTION);
        try {
            activity.startService(intent);
            EtaoUNWLogger.BaoHuo.startService("startService", "startYoukuService", isWhiteList, keepAliveConfig);
        } catch (Throwable e) {
            EtaoUNWLogger.BaoHuo.crashAlarm("error:" + e.getMessage());
        }
        return true;
    }

    /**
     * An empty config or unparsable JSON returns false, as does a blank package_name:
     * {"package_name":""} gives false and {"package_name":"x"} gives true.
     */
    private static boolean enableStartService(String keepAliveConfig) {
        if (TextUtils.isEmpty(keepAliveConfig)) {
            return false;
        }
        try {
            //服务端控制开关
            SafeJSONObject json = new SafeJSONObject(keepAliveConfig);
            String pkgName = json.optString("package_name");
            if (!TextUtils.isEmpty(pkgName)) {
                return true;
            }
        } catch (JSONException e) {
        }
        return false;
    }

    /**
     * An empty or null list allows keep-alive. For "MIUI, VIVO", each entry is trimmed, so " VIVO"
     * still matches, and the method returns false at the first entry whose ROM check is true.
     * Names outside the switch, including lower-case spellings, never block.
     */
    public static boolean enableKeepAlive(String allForbidden) {
        if (!TextUtils.isEmpty(allForbidden)) {
            String[] rom = allForbidden.trim().split(",");
            for (String romName : rom) {
                boolean forbidden = false;
                switch (romName.trim()) {
                    case "MIUI":
                        forbidden = RomUtils.isMiui();
                        break;
                    case "EMUI":
                        forbidden = RomUtils.isEmui();
                        break;
                    case "OPPO":
                        forbidden = RomUtils.isOppo();
                        break;
                    case "VIVO":
                        forbidden = RomUtils.isVivo();
                        break;
                    case "FLYME":
                        forbidden = RomUtils.isFlyme();
                        break;
                    case "SMARTISAN":
                        forbidden = RomUtils.isSmartisan();
                        break;
                    case "QIKU":
                        forbidden = RomUtils.is360();
                        break;
                    default:
                        forbidden = false;
                        break;
                }
                if (forbidden == true) {
                    return false;
                }
            }
        }
        return true;
    }
}
