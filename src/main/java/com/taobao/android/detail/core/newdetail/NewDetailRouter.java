/*
 * Decides whether a detail-page Intent should open the new detail activity, and launches it. The
 * decision runs through a fixed order of checks: a URI downgrade flag, a debug override,
 * SwitchConfig switches, whether the current top page is the new detail page, and channel
 * whitelists matched against the Intent's query parameters. Lifecycle recorders are registered at
 * most once each and set the shared static topPageIsNew on every activity or fragment resume;
 * isFromNewDetail only reads that flag, so it stays false until a recorder is registered and a
 * page has resumed. Separately, AB route results are written to and read from the "ndUser"
 * SharedPreferences file, and reading the route result also reports AB usage.
 */
package com.taobao.android.detail.core.newdetail;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.spindle.Spindle;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.core.debug.DebugTools;
import com.taobao.android.detail.core.detail.utils.SwitchConfig;
import com.taobao.android.detail.core.utils.DetailTLog;
import com.taobao.android.detail.datasdk.protocol.utils.CommonUtils;
import com.taobao.tao.tbmainfragment.SupportFragment;
import com.taobao.tao.tbmainfragment.TBFragmentLifecycleCallbacks;

import java.util.Map;

/**
 * 新详情跳转控制
 */

public class NewDetailRouter {
    private static final String TAG = "NewDetailRouter";

    /**
     * Class names compared against resumed activities and fragments; the activity name is also set
     * as the explicit launch target.
     */
    private static final String NEW_ACTIVITY_COMPONENT_NAME = "com.taobao.android.detail2.core.framework.NewDetailActivity";
    private static final String NEW_FRAGMENT_COMPONENT_NAME = "com.taobao.android.detail2.core.framework.NewDetailFragment";

    /**
     * Opaque strings used as preference keys and stored values. Reads compare only against the NO
     * values, so any stored value other than NO counts as on.
     */
    private static String aliXNewDetailABRoutesKey = "e27e2cb614c585cbb2d7574116c9c3e6dcb1a0f0";
    private static String aliXAllChannelNewDetailABRoutesKey = "6d6033f8b64aa5f68a08b0d72ddd57f498151830";

    private static String aliXNewDetailABRoutesYES = "f5f55d7555f01548e7f77ef498604ce9b798b592";
    private static String aliXNewDetailABRoutesNO = "44ad769e39ae5843ff4cb97f510f24368e053e78";

    private static String aliXAllChannelNewDetailABRoutesYES = "3b47c9ccfcdddd405808f76cf3e0d07f19e76b11";
    private static String aliXAllChannelNewDetailABRoutesNO = "82048b12d9f6cafb0f0778604f7ae8abac6832f2";

    /**
     * Preference keys for the three AB ids; getABNewDetailRouteFeature reports AB usage only when
     * all three are stored.
     */
    private static String aliXNewDetailABRoutesReleaseIdKey = "1efd5cf59ca0be14edab740a76a06a646357ba78";
    private static String aliXNewDetailABRoutesExpIdKey = "8da90894312ee2bbb437677715317238fb1d6245";
    private static String aliXNewDetailABRoutesBuckIdKey = "7acd7b8e056222d44519a73f23d7245de27adecd";

    /**
     * A null Boolean leaves the existing stored value untouched. The application context is used
     * so every caller reaches the same preferences file.
     */
    public static void saveNewDetailRouteFeature(Context context, Boolean newDetailRoute, Boolean allChannelNew, JSONObject extraInfo) {
        if(context == null){
            return;
        }
        SharedPreferences.Editor editor = (context instanceof Application ? context 
                : context.getApplicationContext()).getSharedPreferences("ndUser", Context.MODE_PRIVATE).edit();
        
        if(newDetailRoute != null){
            if(newDetailRoute.booleanValue()){
                editor.putString(aliXNewDetailABRoutesKey, aliXNewDetailABRoutesYES);
            } else {
                editor.putString(aliXNewDetailABRoutesKey, aliXNewDetailABRoutesNO);
            }
        }
        
        if(allChannelNew != null){
            if(allChannelNew.booleanValue()){
                editor.putString(aliXAllChannelNewDetailABRoutesKey, aliXAllChannelNewDetailABRoutesYES);
            } else {
                editor.putString(aliXAllChannelNewDetailABRoutesKey, aliXAllChannelNewDetailABRoutesNO);
            }
        }
        
        // Without an "abParam" object, previously stored AB ids stay as they were.
        final JSONObject abParam =  extraInfo != null  ? extraInfo.getJSONObject("abParam") : null;
        if(abParam != null) {
            editor.putString(aliXNewDetailABRoutesReleaseIdKey, abParam.getString("releaseId"));
            editor.putString(aliXNewDetailABRoutesExpIdKey, abParam.getString("experimentId"));
            editor.putString(aliXNewDetailABRoutesBuckIdKey, abParam.getString("bucketId"));
        }
        
        // apply() writes asynchronously, but later reads in the same process already see the new
        // values.
        editor.apply();
    }

    /**
     * Shared by all recorders: whichever activity or fragment resumed last decides its value, and
     * the route checks read it through isFromNewDetail.
     */
    public static boolean topPageIsNew = false;
    
    /**
     * Each recorder is created and registered at most once per process; the null checks guard
     * against double registration.
     */
    private static ActivityRecorder activityRecorder;
    private static FragmentRecorder fragmentRecorder;
    private static TBFragmentLifecycleCallbacks tbFragmentRecorder;
    /**
     * Stores only the boolean under "isWhiteMode" in the same "ndUser" file.
     */
    public static void saveNewDetailWhiteModeFeature(Context context, boolean isWhiteMode, JSONObject extraInfo) {
        if(context == null){
            return;
        }
        SharedPreferences.Editor editor = (context instanceof Application ? context
                : context.getApplicationContext()).getSharedPreferences("ndUser", Context.MODE_PRIVATE).edit();

        editor.putBoolean("isWhiteMode" , isWhiteMode);
        editor.apply();
    }

    /**
     * When nothing has been saved, the default is the NO value, so the result is false.
     */
    public static boolean getABNewDetailRouteFeature(Context context){
        if(context == null){
           return false;
        }
        SharedPreferences sharedPreferences = (context instanceof Application ? context
                : context.getApplicationContext()).getSharedPreferences("ndUser", Context.MODE_PRIVATE);
        String result = sharedPreferences.getString(aliXNewDetailABRoutesKey, aliXNewDetailABRoutesNO);

        final String experimentId = sharedPreferences.getString(aliXNewDetailABRoutesExpIdKey , null);
        final String releaseId = sharedPreferences.getString(aliXNewDetailABRoutesReleaseIdKey , null);
        final String buckId = sharedPreferences.getString(aliXNewDetailABRoutesBuckIdKey , null);
        // Every call that finds all three ids stored reports AB usage again.
        if(experimentId != null && releaseId != null && buckId != null){
            Spindle.Tinct.markABUsed("new_detail", experimentId, buckId, releaseId);
        }
        
        return !aliXNewDetailABRoutesNO.equals(result);
    }
    
    /**
     * Same scheme as the route feature, but with no AB usage reporting.
     */
    public static boolean getABNewDetailAllChannelRouteFeature(Context context){
        if(context == null){
            return false;
        }
        SharedPreferences sharedPreferences = (context instanceof Application ? context
                : context.getApplicationContext()).getSharedPreferences("ndUser", Context.MODE_PRIVATE);
        String result = sharedPreferences.getString(aliXAllChannelNewDetailABRoutesKey, aliXAllChannelNewDetailABRoutesNO);
        return !aliXAllChannelNewDetailABRoutesNO.equals(result);
    }

    /**
     * 新路由是否跳转新详情
     */
    private static boolean routeToNewDetailNew(Intent intent) {
        if (intent == null) {
            return false;
        }
        Uri uri = intent.getData();
        if (uri == null || "true".equals(uri.getQueryParameter("downgrade_new_detail"))) {
            DetailTLog.i(TAG, "不走新详情：" + uri);
            return false;
        }

        if (DebugTools.isNewDetail(CommonUtils.getApplication())) {
            return true;
        }

        // 总开关
        if (!SwitchConfig.enableNewDetailOrange) {
            DetailTLog.i(TAG, "总开关关闭，不走新详情");
            return false;
        }
        
        // 如果是从新详情跳转过来的走新详情
        if (isFromNewDetail()) {
            DetailTLog.i(TAG, "从新详情跳转的商品，走新详情");
            return true;
        }
        
        // 全渠道开关
        if (SwitchConfig.enableNewDetailAllChannelOrange && SwitchConfig.enableNewDetailAllChannelFeature) {
            if(SwitchConfig.newDetailAllChannelWhiteListJSON != null && SwitchConfig.newDetailAllChannelWhiteListJSON.getBooleanValue("isAll")){
                // 全量包
                appendAllChannelToUrl(uri, intent);
                return true;
            }
            if(!findInNewDetailChannel(SwitchConfig.newDetailAllChannelWhiteListJSON, uri)){
                // 非新详情渠道，不允许走全渠道开关
                DetailTLog.i(TAG, "用户命中全渠道标，但是当前渠道不在白名单，不走newdetail");
                return false;
            }
            // 在白名单中，走newdetail，并且标记使用这个开关
            appendAllChannelToUrl(uri, intent);
            DetailTLog.i(TAG, "用户命中全渠道标，走newdetail");
            return true;
        }
        
        // 新详情开关
        if (SwitchConfig.newDetailChannelJSON != null) {
            // 新详情全量包
            if (SwitchConfig.newDetailChannelJSON.getBooleanValue("isAll")) {
                return SwitchConfig.enableNewDetailFeature;
            }

            if (findInNewDetailChannel(SwitchConfig.newDetailChannelJSON, uri)) {
                return SwitchConfig.enableNewDetailFeature;
            }
        }

        // The URI is non-null here because of the check at the top.
        return findNewDetailChannelFromUri(uri) || isImmersive(intent);
    }

    /**
     * buildUpon appends rather than replaces, so calling this twice on the same Intent adds the
     * parameter twice.
     */
    private static void appendAllChannelToUrl(Uri uri, Intent intent) {
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter("allChannelNewDetailRoute", "true");
        intent.setData(builder.build());
    }

    /**
     * Both parameters must match exactly; a missing parameter yields null and fails the equals
     * check.
     */
    public static boolean isImmersive(Intent intent) {
        if (intent == null) {
            return false;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return false;
        }
        String newDetailChannel = uri.getQueryParameter("newDetailChannel");
        String newDetailSource = uri.getQueryParameter("newDetailSource");
        return "immersiveHomePage".equals(newDetailChannel) && "new".equals(newDetailSource);
    }

    /**
     * 从 URI 中查找新详情渠道小流量渠道
     * @return 小流量是否成功
     */
    public static boolean findNewDetailChannelFromUri(Uri uri) {
        if (SwitchConfig.newDetailMinorChannelJSON != null) {
            String newDetailChannel = uri.getQueryParameter("newDetailChannel");
            if (TextUtils.isEmpty(newDetailChannel) && SwitchConfig.newDetailMinorChannelJSON.getBooleanValue("otherChannelIsAll")) {
                return true;
            }
            if (!TextUtils.isEmpty(newDetailChannel) && findInNewDetailMinorChannel(SwitchConfig.newDetailMinorChannelJSON, uri)) {
                return "new".equals(uri.getQueryParameter("newDetailSource"));
            }
        }
        return false;
    }

    /**
     * Each array-valued entry treats its key as a query parameter name and matches by substring:
     * {"from":["abc"]} matches from=xabcx. Non-array entries such as "isAll" are skipped. If any
     * array key is missing or empty in the URI, the scan stops with false, so entries after it are
     * never tried.
     */
    private static boolean findInNewDetailChannel(JSONObject object, Uri uri) {
        if (object == null) {
            return false;
        }
        for (Map.Entry<String, Object> entry : object.entrySet()) {
            if (entry.getValue() instanceof JSONArray) {
                String uriValue = uri.getQueryParameter(entry.getKey());
                if(TextUtils.isEmpty(uriValue)){
                    // uri中没有这个key，则直接返回
                    return false;
                }
                for (int i = 0; i < ((JSONArray) entry.getValue()).size(); ++i) {
                    if (uriValue.contains(((JSONArray) entry.getValue()).getString(i))) {
                        DetailTLog.i(TAG, "命中新详情渠道标 " + entry.getKey() + ":" + entry.getValue());
                        return true;
                    }
                }

            }
        }

        return false;
    }

    /**
     * Only the "channel" array is used, and it is matched exactly (not by substring) against the
     * newDetailChannel parameter.
     */
    private static boolean findInNewDetailMinorChannel(JSONObject object, Uri uri) {
        if (object == null) {
            return false;
        }
        for (Map.Entry<String, Object> entry : object.entrySet()) {
            if (entry.getValue() instanceof JSONArray && "channel".equals(entry.getKey())) {
                String uriValue = uri.getQueryParameter("newDetailChannel");
                if(TextUtils.isEmpty(uriValue)){
                    // uri中没有这个key，则直接返回
                    return false;
                }
                for (int i = 0; i < ((JSONArray) entry.getValue()).size(); ++i) {
                    if (uriValue.equals(((JSONArray) entry.getValue()).getString(i))) {
                        DetailTLog.i(TAG, "命中新详情Minor渠道标 " + entry.getKey() + ":" + entry.getValue());
                        return true;
                    }
                }

            }
        }

        return false;
    }

    /**
     * 原有route方法
     */
    private static boolean routeToNewDetailOld(Intent intent) {

        if (intent == null) {
            return false;
        }

        Uri uri = intent.getData();
        if (uri == null || "true".equals(uri.getQueryParameter("downgrade_new_detail"))) {
            DetailTLog.i(TAG, "不走新详情：" + uri);
            return false;
        }

        if (DebugTools.isNewDetail(CommonUtils.getApplication())) {
            return true;
        }

        // 总开关
        if (!SwitchConfig.enableNewDetail) {
            DetailTLog.i(TAG, "总开关关闭，不走新详情");
            return false;
        }

        if (isFromNewDetail()) {
            DetailTLog.i(TAG, "从新详情跳转的商品，走新详情");
            return true;
        }

        // 渠道开关
        if (SwitchConfig.newDetailChannelJSON != null) {
            // 渠道全量包
            if (SwitchConfig.newDetailChannelJSON.getBooleanValue("isAll")) {
                return true;
            }

            for (Map.Entry<String, Object> entry : SwitchConfig.newDetailChannelJSON.entrySet()) {

                if (entry.getValue() instanceof JSONArray) {
                    String uriValue = uri.getQueryParameter(entry.getKey());
                    // A missing key ends the whole scan with false, the same rule as
                    // findInNewDetailChannel.
                    if(TextUtils.isEmpty(uriValue)){
                        // uri中没有这个key，则直接返回
                        return false;
                    }
                    for (int i = 0; i < ((JSONArray) entry.getValue()).size(); ++i) {
                        if (uriValue.contains(((JSONArray) entry.getValue()).getString(i))) {
                            DetailTLog.i(TAG, "命中新详情渠道标 " + entry.getKey() + ":" + entry.getValue());
                            return true;
                        }
                    }

                }

            }
        } else {
            return false;
        }


        return false;
    }
    
    /**
     * 是否跳转新详情总入口
     */
    public static boolean routeToNewDetail(Intent intent) {
        // enableNewDetailNewRouter picks the routing logic each time this is called.
        if(SwitchConfig.enableNewDetailNewRouter) {
            return routeToNewDetailNew(intent);
        } else {
            return routeToNewDetailOld(intent);
        }
    }

    /**
     * The context and intent must be non-null. The Intent is retargeted to the new activity inside
     * the caller's own package.
     */
    public static void routeToNewDetail(Context context, Intent intent){
        intent.setClassName(context.getPackageName(), NEW_ACTIVITY_COMPONENT_NAME);
        context.startActivity(intent);
        DetailTLog.i(TAG, "跳转到新详情");
        
        // 注册Activity生命周期回调，记录栈顶页面是否为新详情
        if(activityRecorder == null && context instanceof Activity){
            activityRecorder = new ActivityRecorder();
            ((Activity)context).getApplication().registerActivityLifecycleCallbacks(activityRecorder);
        }
    }

    public static boolean isFromNewDetail() {
        return topPageIsNew;
    }

    /**
     * The fragment recorder is attached to the FragmentManager of the first FragmentActivity
     * passed in only; the true argument also covers child fragments. The TB recorder is registered
     * globally through SupportFragment.
     */
    public static void registerPageRecorder(Context context) {
        if(activityRecorder == null && context instanceof Activity){
            activityRecorder = new ActivityRecorder();
            ((Activity)context).getApplication().registerActivityLifecycleCallbacks(activityRecorder);
        }
        if(fragmentRecorder == null && context instanceof FragmentActivity){
            fragmentRecorder = new FragmentRecorder();
            FragmentActivity activity = (FragmentActivity) context;
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            fragmentManager.registerFragmentLifecycleCallbacks(fragmentRecorder, true);
        }
        
        if(tbFragmentRecorder == null){
            tbFragmentRecorder = new TBFragmentRecorder(); 
            SupportFragment.registerTBLifecycleCallbacks(tbFragmentRecorder);
        }
    }


    /**
     * Only resume events matter; every other callback does nothing.
     */
    private static class ActivityRecorder implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Any other activity resuming clears the flag, so it tracks only the most recently
            // resumed activity.
            if (NEW_ACTIVITY_COMPONENT_NAME.equals(activity.getComponentName().getClassName())) {
                topPageIsNew = true;
            } else {
                topPageIsNew = false;
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    /**
     * Compares the runtime class name exactly, so a subclass of the new fragment sets the flag to
     * false.
     */
    private static class FragmentRecorder extends FragmentManager.FragmentLifecycleCallbacks {
        @Override
        public void onFragmentResumed(FragmentManager fm, Fragment f) {
            if (NEW_FRAGMENT_COMPONENT_NAME.equals(f.getClass().getName())) {
                topPageIsNew = true;
            } else {
                topPageIsNew = false;
            }
        }
    }  
    
    /**
     * Uses the same rule as FragmentRecorder but receives resume events through the
     * SupportFragment callbacks.
     */
    private static class TBFragmentRecorder extends TBFragmentLifecycleCallbacks {
        @Override
        public void onFragmentResumed(FragmentManager fm, Fragment f) {
            if (NEW_FRAGMENT_COMPONENT_NAME.equals(f.getClass().getName())) {
                topPageIsNew = true;
            } else {
                topPageIsNew = false;
            }

        }
    }
    
}
