/*
 * Lets a beta mode fetch test scene definitions from a remote endpoint and apply them. A flag
 * saved through DAIKVStoreage turns the mode on or off; requestAndApplyBetaConfig checks it, sends
 * an asynchronous mtop request, and hands the response text to parseBetaConfig. That parser picks
 * out the jarvis_scenes_v3 entries, and parseBetaScene turns each key-value entry into a package
 * bean for the V3 load manager to check again in debug mode.
 */
package com.taobao.android.jarviswe.debug;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.bean.JarvisPkgBean;
import com.taobao.android.jarviswe.config.JarvisOrangeConfig;
import com.taobao.android.jarviswe.load.JarvisPkgLoadManagerV3;
import com.taobao.mrt.utils.LogUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.tmall.android.dai.DAIKVStoreage;
import com.tmall.android.dai.internal.datachannel.DataSender;
import com.tmall.android.dai.internal.datachannel.MtopApi;

import java.nio.charset.StandardCharsets;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class JarvisBetaManager {
    private static final String TAG = "JarvisBetaManager";
    private static final String MODEL = "JARVIS";
    private static final String BETA_SWITCH_KEY = "JWBetaConfigSwitch";

    private static final String BETA_MTOP_API = "mtop.taobao.edgecomputer.beta.query";
    private static final String BETA_MTOP_API_VERSION = "1.0";
    private static final int BETA_MTOP_TIMEOUT = 60;

    public static void switchBeta(boolean isBeta) {
        // The flag is stored as the text "true" or "false", which isBetaEnable reads back.
        DAIKVStoreage.putToDisk(MODEL, BETA_SWITCH_KEY, "" + isBeta);
    }

    public static boolean isBetaEnable() {
        String value = DAIKVStoreage.getDiskValue(MODEL, BETA_SWITCH_KEY);
        if (value != null) {
            // Boolean.parseBoolean gives true only for "true" in any case, so any other stored
            // text counts as disabled, as does a missing value.
            return Boolean.parseBoolean(value);
        }
        return false;
    }

    public static void requestAndApplyBetaConfig() {
        // Without the beta flag no request is sent, so normal runs never pull beta scenes.
        if (!isBetaEnable()){
            return;
        }
        MtopApi api = new MtopApi(BETA_MTOP_API, BETA_MTOP_API_VERSION, false,
                true, null, null);

        // The listener runs when the request completes; only onSuccess applies anything, while
        // both error callbacks just log.
        DataSender.getInstance().sendMtopData(api, null, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                try {
                    LogUtil.d(TAG, "get beta config error!!!");
                    byte[] bytedata = mtopResponse.getBytedata();
                    // The body is decoded as UTF-8 and any exception while decoding or parsing is
                    // caught and printed, so a bad response changes nothing.
                    String betaConfig = new String(bytedata, StandardCharsets.UTF_8);
                    parseBetaConfig(betaConfig);
                } catch (Throwable ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                LogUtil.d(TAG, "get beta config error!!!");
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                LogUtil.d(TAG, "get beta config error!!!");
            }
        });
    }

    public static void parseBetaConfig(String response) {
        try {
            JSONObject responseJO = new JSONObject(response);
            JSONObject data = responseJO.optJSONObject("data");
            // Expected shape: {"data":{"config":"<JSON text>"}}, where config is itself a string
            // that holds a JSON object with an "orange" array.
            JSONObject configJO = new JSONObject(data.optString("config"));
            JSONArray orange = configJO.optJSONArray("orange");
            if (orange != null) {
                for (int i = 0; i < orange.length(); i++) {
                    // getJSONObject throws when an element is not an object; the outer catch then
                    // stops the loop, so the entries after it are not applied.
                    JSONObject currentConfig = orange.getJSONObject(i);
                    String configSpace = currentConfig.optString("namespace");
                    // Only entries whose namespace equals jarvis_scenes_v3 are applied; those for
                    // other namespaces are ignored.
                    if (TextUtils.equals(JarvisOrangeConfig.JARVIS_SCENE_V3, configSpace)) {
                        parseBetaScene(currentConfig);
                    }
                }
            }

        } catch (Throwable e){
            e.printStackTrace();
        }
    }

    private static void parseBetaScene(JSONObject jsonObject){
        try {
            String type = jsonObject.optString("type");
            // Only entries of type "kv" are used: "key" is the scene name and "value" is the
            // scene's JSON text.
            if (TextUtils.equals("kv", type)) {
                String sceneContent = jsonObject.optString("value");
                String sceneName = jsonObject.optString("key");

                String version = JarvisEngine.getInstance().getAppVersion();
                JSONObject scene = new JSONObject(sceneContent);
                // The scene is parsed against the current app version, so any version checks
                // inside parseSceneObj use the running build.
                JarvisPkgBean pkgInfoBean = JarvisPkgLoadManagerV3.getInstance().parseSceneObj(sceneName, scene, version);
                JarvisPkgLoadManagerV3.getInstance().reCheckPkgInfoWithDebug(pkgInfoBean);
            }
        }catch (Throwable e){
            // Errors are caught per scene, so one bad scene does not stop the later entries in
            // parseBetaConfig's loop.
            e.printStackTrace();
        }
    }
}
