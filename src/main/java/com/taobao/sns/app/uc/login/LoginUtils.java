/*
 * Handles the login legal agreements. It opens agreement pages in a viewer app, shows a consent
 * dialog, stores whether consent was given, and builds agreement text whose titles are clickable.
 * The names and urls arrays are paired by index, and showDialog builds its own list with the same
 * three titles and links in the same order. isSetProtocol and saveSetProtocol share the
 * "login_setprotocol" key in the ILSDB store, so a value saved by one is read by the other.
 */
package com.taobao.sns.app.uc.login;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.ILSDB;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ali.protodb.lsdb.Key;
import com.taobao.etao.R;
import com.taobao.privacy.PrivacyConfig;
import com.taobao.privacy.PrivacyDialog;

import java.util.ArrayList;

public class LoginUtils {

    public static final String ETAO_PROTOCOL = "https://terms.example/legal/user-agreement.html";
    public static final String SECRET_PROTOCOL = "http://terms.example/legal/privacy-policy.html";
    public static final String ALIPAY_PROTOCOL = "https://pay-terms.example/multi-agreement.html";

    public static void jumpEtaoProtocol(Activity activity) {
        jumpReal(activity, ETAO_PROTOCOL);
    }

    public static void jumpSecretProtocol(Activity activity) {
        jumpReal(activity, SECRET_PROTOCOL);
    }

    /**
     * Nothing happens for a missing or finishing activity or an empty url. The resolveActivity
     * check skips startActivity when no installed app can handle ACTION_VIEW for the link, which
     * avoids the ActivityNotFoundException it would otherwise throw.
     */
    private static void jumpReal(Activity activity, String url) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * The caller hears only about agreement, through the right button. The left button's callback
     * is empty, so refusing just closes the dialog without any notice.
     */
    public static void showDialog(Activity activity, DialogCallback callback){
        if (activity == null) {
            return;
        }
        PrivacyConfig privacyConfig = new PrivacyConfig();
        privacyConfig.setTitle(activity.getResources().getString(R.string.a_q))
                .setContent(activity.getResources().getString(R.string.a_m))
                .setLeftText("不同意")
                .setRightText("同意")
                .setVertical(false)
                .setLeftCallback(new PrivacyDialog.PrivacyCallBack() {
                    @Override
                    public void callback() {
                        // 取消，没引导逻辑
                    }
                })
                .setRightCallback(new PrivacyDialog.PrivacyCallBack() {
                    @Override
                    public void callback() {
                        // 同意
                        if (callback != null) {
                            callback.invoke();
                        }
                    }
                });
        // These three title/link pairs repeat names and urls in the same order. A change to an
        // agreement must be made both here and in those arrays.
        ArrayList<PrivacyConfig.SpanModel> spanModels = new ArrayList<>();
        PrivacyConfig.SpanModel model1 = new PrivacyConfig.SpanModel();
        model1.spanStr = "《一淘用户服务协议》";
        model1.jumpUrl = ETAO_PROTOCOL;
        PrivacyConfig.SpanModel model2 = new PrivacyConfig.SpanModel();
        model2.spanStr = "《隐私权政策》";
        model2.jumpUrl = SECRET_PROTOCOL;
        PrivacyConfig.SpanModel model3 = new PrivacyConfig.SpanModel();
        model3.spanStr = "《支付宝及客户端服务协议》";
        model3.jumpUrl = ALIPAY_PROTOCOL;
        spanModels.add(model1);
        spanModels.add(model2);
        spanModels.add(model3);
        privacyConfig.setSpanModels(spanModels);
        PrivacyDialog privacyDialog = new PrivacyDialog(activity, privacyConfig);
        privacyDialog.show();
    }

    /**
     * Runs only when the user taps the agree button. A null callback is allowed and is skipped.
     */
    public interface DialogCallback {
        void invoke();
    }

    /**
     * 是否已同意登录协议
     */
    public static boolean isSetProtocol() {
        ILSDB ilsdb = UNWManager.getInstance().getService(ILSDB.class);
        if (ilsdb == null) {
            // With no storage service available, the agreement counts as not given.
            return false;
        }
        Key k = new Key("login_setprotocol");
        return ilsdb.getBool(k);
    }

    /**
     * 存入是否同意登录协议
     */
    public static void saveSetProtocol(boolean isChecked) {
        ILSDB ilsdb = UNWManager.getInstance().getService(ILSDB.class);
        // When the service is missing, the value is dropped without any error, and a later
        // isSetProtocol still returns false.
        if (ilsdb != null) {
            Key k = new Key("login_setprotocol");
            ilsdb.insertBool(k, isChecked);
        }
    }

    /**
     * Parallel arrays: names[i] is the visible title and urls[i] is its link. Both must keep the
     * same length and order, because getLoginPrivacyStr indexes urls with each index of names.
     */
    public static final String[] names = new String[]{"《一淘用户服务协议》", "《隐私权政策》", "《支付宝及客户端服务协议》"};
    public static final String[] urls = new String[]{ETAO_PROTOCOL, SECRET_PROTOCOL, ALIPAY_PROTOCOL};
    /**
     * 获取登录的隐私协议spannable
     */
    public static SpannableString getLoginPrivacyStr(@NonNull Context context) {
        String result = context.getResources().getString(R.string.a3u);
        SpannableString spannableString = new SpannableString(result);

        for (int i = 0; i < names.length; i++) {
            // Titles that do not appear in the resource string are skipped. indexOf links only the
            // first occurrence of each title. For example, if "《隐私权政策》" (7 characters) starts at
            // index 12, the span covers 12 to 19.
            if (!TextUtils.isEmpty(names[i]) && result.contains(names[i])) {
                int index = result.indexOf(names[i]);
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a title outside
                // its clickable span.
                spannableString.setSpan(new PrivacyDialog.PrivacyTextView(
                        context, urls[i], names[i]), index, index + names[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

}
