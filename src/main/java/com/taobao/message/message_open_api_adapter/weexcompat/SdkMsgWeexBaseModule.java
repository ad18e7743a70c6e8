/*
 * Exposes native helpers to Weex pages: list and alert dialogs, toasts, a result that closes the
 * hosting activity, network and login info, server time, status-bar height, pinyin initials and
 * Base64 conversion. Methods marked WXModuleAnno with runOnUIThread run on the UI thread because
 * they show UI or read views, while the JSMethod ones with uiThread false run off it. Every
 * JS-facing method except send and showToast answers through the JSCallback it is given, with a
 * string or a map. Methods that show UI or query the device read their context from the inherited
 * mWXSDKInstance.
 */
package com.taobao.message.message_open_api_adapter.weexcompat;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.login4android.api.Login;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.Pinyin;
import com.taobao.message.launcher.server_time.AmpTimeStampManager;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.uikit.extend.component.unify.Dialog.DialogAction;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;
import com.taobao.uikit.extend.component.unify.Dialog.TBSimpleListItem;
import com.taobao.uikit.extend.component.unify.Dialog.TBSimpleListItemType;
import com.taobao.uikit.extend.component.unify.TBButtonType;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModuleAnno;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SdkMsgWeexBaseModule extends MessageBaseWXModule {
    private static final String TAG = "msgcenter:MsgWeexBaseModule";

    /**
     * Shows a plain list of titles and answers with the chosen title string itself, or with the
     * string "false" when the dialog is cancelled; for titles ["A","B"], tapping the second
     * invokes the callback with "B".
     */
    @WXModuleAnno(
            runOnUIThread = true

    )
    public void selector(final List<String> titles, final JSCallback callback) {
        // Hides the soft keyboard first so it does not cover the list dialog.
        InputMethodManager imm = (InputMethodManager) mWXSDKInstance.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mWXSDKInstance.getRootView().getWindowToken(), 0);
        TBSimpleListItem[] items = new TBSimpleListItem[titles.size()];
        for (int i = 0; i < titles.size(); i++) {
            items[i] = new TBSimpleListItem(titles.get(i), TBSimpleListItemType.NORMAL);
        }
        new TBMaterialDialog.Builder(mWXSDKInstance.getContext())
                .items(items)
                .itemsCallback(new TBMaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(TBMaterialDialog dialog, View itemView,
                                            int which, TBSimpleListItem item) {
                        // which is the position in items, which was filled in the same order as
                        // titles, so titles.get(which) is the text that was tapped.
                        callback.invoke(titles.get(which));
                    }
                }).cancelListener(new DialogInterface.OnCancelListener() {
                                      @Override
                                      public void onCancel(DialogInterface dialog) {
                                          callback.invoke("false");
                                      }
                                  }).show();
    }

    /**
     * Hands a dynamic-message description back to the activity that launched this page and closes
     * it; when the Weex context is not an Activity the call returns without doing anything.
     */
    @WXModuleAnno(
            runOnUIThread = true
    )
    public void send(String identify, String tplUrl, String data, String opt, String displayName, String displayType) {
        MessageLog.d(TAG, "identify:", identify, " tplUrl:", tplUrl, " data:", data, " opt:", opt, " displayName:", displayName,
                "displayType", displayType);
        if (!(mWXSDKInstance.getContext() instanceof Activity)) return;
        Activity activity = (Activity) mWXSDKInstance.getContext();

        Intent intent = new Intent();
        intent.putExtra("wxIdentity", identify);
        intent.putExtra("wxTplUrl", tplUrl);
        intent.putExtra("wxData", data);
        intent.putExtra("wxOpt", opt);
        intent.putExtra("wxDisplayName", displayName);
        intent.putExtra("wxDisplayType", displayType);
        intent.putExtra("type", TYPE_DYNAMIC);

        // The result has to be set before finish(), because the launching activity only receives
        // what was set by the time this one ends.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    public static final String TYPE_DYNAMIC = "D";

    public static String rootUrl = "http://message/root";

    @WXModuleAnno(
            runOnUIThread = true
    )
    public void showToast(String msg) {
        TBToast.makeText(mWXSDKInstance.getContext(), msg).show();
    }

    /**
     * Unlike selector, this answers with a map: result is "ok" in both branches and which is the
     * tapped index, or -1 on cancel, so a caller has to test which rather than result.
     */
    @WXModuleAnno(
            runOnUIThread = true
    )
    public void showSelectDialog(final List<String> list, final JSCallback callback) {
        TBSimpleListItem[] items = new TBSimpleListItem[list.size()];
        for (int i = 0; i < list.size(); i++) {
            items[i] = new TBSimpleListItem(list.get(i), TBSimpleListItemType.NORMAL);
        }

        new TBMaterialDialog.Builder(mWXSDKInstance.getContext())
                .items(items)
                .itemsCallback(new TBMaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(TBMaterialDialog dialog, View itemView,
                                            int which, TBSimpleListItem item) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("result", "ok");
                        map.put("which", which);
                        callback.invoke(map);
                    }
                })
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("result", "ok");
                        map.put("which", -1);
                        callback.invoke(map);
                    }
                })
                .show();
    }

    /**
     * Two-button confirmation; the positive button reports which 1 and the negative button which
     * -1, both with result "ok".
     */
    @WXModuleAnno(
            runOnUIThread = true
    )
    public void showAlertDialog(String message, String ok, String cancel, final JSCallback callback) {
        TBMaterialDialog dialog = new TBMaterialDialog.Builder(mWXSDKInstance.getContext())
                .content(message)
                .positiveText(ok)
                .positiveType(TBButtonType.ALERT)
                .negativeText(cancel)
                .negativeType(TBButtonType.NORMAL)
                .onPositive(new TBMaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(
                            @NonNull TBMaterialDialog dialog,
                            @NonNull DialogAction which) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("result", "ok");
                        map.put("which", 1);
                        callback.invoke(map);
                    }
                })
                .onNegative(new TBMaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(
                            @NonNull TBMaterialDialog dialog,
                            @NonNull DialogAction which) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("result", "ok");
                        map.put("which", -1);
                        callback.invoke(map);
                    }
                }).build();
        // Taps outside the dialog do not dismiss it, so the page is answered through one of the
        // two buttons rather than by an outside tap.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @WXModuleAnno(
            runOnUIThread = true
    )
    public void checkNetwork(JSCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Availability is reported as the integer 1 or 0, not as a boolean.
        map.put("available", NetworkUtil.isNetworkAvailable(mWXSDKInstance.getContext()) ? 1 : 0);
        callback.invoke(map);
    }

    @WXModuleAnno(
            runOnUIThread = true
    )
    public void getUserInfo(JSCallback callback) {
        // Snapshot of the current login session, read from the Login API at the moment of the
        // call.
        Map<String, String> map = new HashMap<>();
        map.put("sid", Login.getSid());
        map.put("headPicLink", Login.getHeadPicLink());
        map.put("userId", Login.getUserId());
        map.put("userName", Login.getNick());
        map.put("loginToken", Login.getLoginToken());
        callback.invoke(map);
    }


    /**
     * The timestamp, like the status-bar height below, is sent as a decimal string built by
     * concatenation.
     */
    @JSMethod(
            uiThread = false)
    public void getServerTimestamp(JSCallback callback) {
        callback.invoke("" + AmpTimeStampManager.instance().getCurrentTimeStamp());
    }

    @JSMethod(
            uiThread = false)
    public void getStatusBarHeight(JSCallback callback) {
        callback.invoke("" + DisplayUtil.getStatusBarHeight(mWXSDKInstance.getContext()));
    }

    /**
     * Parses s as a JSON array of names and answers with a JSON object mapping each name to the
     * letter getAlphaChar picks from its simple pinyin; duplicate names collapse into a single
     * key.
     */
    @JSMethod(
            uiThread = false)
    public void getCapitalLetter(String s, JSCallback callback) {
        JSONObject ret = new JSONObject();
        List<String> list = new ArrayList<>();
        try{
            JSONArray array = JSONObject.parseArray(s);
            for(int i = 0; i < array.size(); i++){
                list.add(array.getString(i));
            }
        }catch (Exception e){
            callback.invoke(JSON.toJSONString(ret));
            return;
        }

        for(String interact:list){
            char c = getAlphaChar(Pinyin.getSimplePinyin(interact));
            ret.put(interact, "" + c);
        }
        callback.invoke(JSON.toJSONString(ret));
    }

    @JSMethod(
            uiThread = false)
    public void isEmptyLocalGoodsList(String s, JSCallback callback) {
        callback.invoke("true");
    }

    /**
     * Returns the uppercased first character when it is an ASCII letter A to Z and '#' otherwise,
     * also for null or empty text; "zhang" gives 'Z', "3d" gives '#'.
     */
    public static char getAlphaChar(String text) {
        if (TextUtils.isEmpty(text)) {
            return '#';
        }
        char c = Character.toUpperCase(text.charAt(0));
        if (c >= 'A' && c <= 'Z') {
            return c;
        }
        return '#';
    }

    /**
     * Base64.DEFAULT inserts line breaks, so the output ends with a newline: "hi" becomes
     * "aGk=\n"; null or empty text is echoed back unchanged.
     */
    @JSMethod(
            uiThread = false
    )
    public void encode64(String text, JSCallback callback) {
        if (!TextUtils.isEmpty(text)) {
            callback.invoke(new String(Base64.encode(text.getBytes(), Base64.DEFAULT)));
            return;
        }
        callback.invoke(text);
    }

    @JSMethod(
            uiThread = false
    )
    public void decode64(String encoded, JSCallback callback) {
        // Null or empty input is passed back as is; input that is not valid Base64 makes
        // Base64.decode throw IllegalArgumentException out of this call.
        if (!TextUtils.isEmpty(encoded)) {
            callback.invoke(new String(Base64.decode(encoded.getBytes(), Base64.DEFAULT)));
            return;
        }
        callback.invoke(encoded);
    }
}
