/*
 * Helpers for the purchase screen: a centred short toast, and saving the contact phone number from
 * the order form to default shared preferences per user. They also check whether the app is signed
 * with the Android debug certificate and send front-end monitoring reports. Reports run on the
 * AsyncTask thread pool and read the buy engine of the calling PurchaseCoreActivity. They use its
 * firstFrontTracked flag so the next report after the flag is set carries the current buy data and
 * a fixed code and message.
 */
package com.taobao.tao.purchase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.purchase.protocol.inject.wrapper.MiscInfoWrapper;
import com.taobao.android.purchase.protocol.inject.wrapper.ProfileWrapper;
import com.taobao.tao.purchase.PurchaseCoreActivity;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentType;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.InputComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.InputComponentPlugin;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.RootComponent;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.security.auth.x500.X500Principal;

public class PurchaseUtils {

    public static void showToast(String message, Context context) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void saveCellPhoneNum(Context context, List<Component> data) {
        if (data == null)
            return;

        // A missing user id becomes an empty prefix, so the key is then just purchaseCellPhoneNum.
        String uid = MiscInfoWrapper.getUserId();
        if (uid == null) {
            uid = "";
        }
        String contactsNum = "";
        // Only the first INPUT component with the CONTACTS plugin is used; any later ones are
        // ignored.
        for (Component component : data) {
            if (component.getType() == ComponentType.INPUT) {
                InputComponent inputComponent = (InputComponent) component;
                if (inputComponent.getPlugin() == InputComponentPlugin.CONTACTS) {
                    contactsNum = inputComponent.getValue();
                    break;
                }
            }
        }

        // An empty or absent number leaves any previously stored value untouched.
        if (TextUtils.isEmpty(contactsNum))
            return;

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(uid + "purchaseCellPhoneNum", contactsNum);
        // apply writes asynchronously, so this returns before the value reaches disk.
        editor.apply();
    }

    public static boolean isDebuggable(Context mContext) {
        // Returns true only if some signing certificate's subject equals the standard Android
        // debug principal; any exception, such as a lookup or certificate parse failure, yields
        // false.
        boolean debuggable = false;

        try {
            X500Principal sign = new X500Principal("CN=Android Debug,O=Android,C=US");
            PackageInfo pinfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature signatures[] = pinfo.signatures;

            for (Signature signature : signatures) {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");

                ByteArrayInputStream stream = new ByteArrayInputStream(signature.toByteArray());
                X509Certificate cert = (X509Certificate) cf.generateCertificate(stream);

                if (cert.getSubjectX500Principal().equals(sign)) {
                    debuggable = true;
                    break;
                }
            }

        } catch (Throwable e) {

        }

        return debuggable;
    }

    // 前端监控埋点
    public static void startFrontTrace(final Activity activity, final String page, final String code, final String msg, final JSONObject error, final Component triggerComponent) {
        // The activity must be a PurchaseCoreActivity because the background task casts it.
        // Nothing is reported unless the root component exists and has front tracing switched on.
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                PurchaseCoreActivity purchaseCoreActivity = (PurchaseCoreActivity) activity;
                RootComponent root = (RootComponent) purchaseCoreActivity.buyEngine.getComponentByTag(ComponentTag.ROOT, null);
                if (root != null && root.isOpenFrontTrace()) {
                    JSONObject model = new JSONObject();
                    if (triggerComponent != null) {
                        JSONObject data = triggerComponent.getData();
                        if (data.containsKey("tag")) {
                            model.put("tag", data.get("tag"));
                        }
                        if (data.containsKey("type")) {
                            model.put("type", data.get("type"));
                        }
                        model.put("model", data);
                    } else {
                        // With no trigger component, the zipped final submit data is attached only
                        // when the flag is not set; when it is set, the model is filled further
                        // down instead.
                        if (!purchaseCoreActivity.firstFrontTracked) {
                            model.put("model", purchaseCoreActivity.buyEngine.generateFinalSubmitDataWithZip());
                        }
                    }
                    if (error != null) {
                        model.put("error", error);
                    }
                    if (!TextUtils.isEmpty(root.getJoinId())) {
                        model.put("joinId", root.getJoinId());
                    }
                    // On a flagged report the model is replaced by the current buy data, and the
                    // caller's code and message are swapped for a fixed code. For example, data
                    // from a trigger component placed in the model above is overwritten here.
                    if (purchaseCoreActivity.firstFrontTracked) {
                        model.put("model", purchaseCoreActivity.buyEngine.generateCurrentBuyDataWithZip());
                        ProfileWrapper.commitTradeFail(page, model.toJSONString(), "800001", "第一次请求出错");
                    } else {
                        ProfileWrapper.commitTradeFail(page, model.toJSONString(), code, msg);
                    }
                    // Clearing the flag means only one report per setting of firstFrontTracked
                    // takes the fixed-code path.
                    purchaseCoreActivity.firstFrontTracked = false;
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
