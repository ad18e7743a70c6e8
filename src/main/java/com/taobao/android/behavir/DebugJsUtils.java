/*
 * Exposes two debug actions to JavaScript through the WVApiPlugin bridge: getPlan reports plan
 * data and refreshService makes the UPP store refresh. execute routes by action name, and getPlan
 * parses the params JSON and picks getAllPlan or getPlanWithId by whether a planId is present. The
 * stores are reached by reading private fields and calling a private method through ReflectUtils,
 * so renaming mUppStore, mPlanStore or updateRequestTime breaks these actions only at run time. As
 * in every method here, a set $ipChange hook takes the call and the body is skipped.
 */
package com.taobao.android.behavir;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.behavir.solution.UppSolution;
import com.taobao.android.behavir.util.ReflectUtils;
import com.taobao.android.ucp.entity.plan.PlanWrapper;
import com.taobao.android.ucp.plan.PlanStore;
import com.taobao.android.upp.UPPConfigWrapper;
import com.taobao.android.upp.UppProtocolImpl;
import com.taobao.android.upp.UppStore;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContent;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContentItem;
import com.taobao.tao.log.TLog;

import java.util.Map;

public class DebugJsUtils extends WVApiPlugin {
    public static transient volatile IpChange $ipChange;
    public static final String TAG = "DebugJsUtils";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("execute.(Ljava/lang/String;Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)Z",
                    new Object[]{this, action, params, callback});
        }
        // Action names are matched exactly and case-sensitively; a null action falls through to
        // the else branch.
        if ("getPlan".equals(action)) {
            getPlan(action, params, callback);
        } else if ("refreshService".equals(action)) {
            refreshService(action, params, callback);
        } else {
            return false;
        }
        // Unknown actions return false so the bridge treats them as unhandled.
        return true;
    }

    private void refreshService(String action, String params, WVCallBackContext callback) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("refreshService.(Ljava/lang/String;Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)V",
                    new Object[]{this, action, params, callback});
            return;
        }
        try {
            // Reads the private mUppStore of the UppSolution singleton; a null store makes the
            // following calls throw, which the catch turns into an error reply.
            UppStore uppStore = (UppStore) ReflectUtils.getField(UppSolution.class, "mUppStore", UppSolution.getInstance());
            // Calls the private updateRequestTime with 0 before onResume, so onResume runs against
            // a reset request time.
            ReflectUtils.invokeMethod(UppStore.class, uppStore, "updateRequestTime", new Class[]{long.class}, new Object[]{0});
            uppStore.onResume();
            callback.success();
        } catch (Throwable e) {
            TLog.loge(TAG, "Exception.", e);
            callback.error(e.getMessage());
        }
    }

    private void getPlan(String action, String params, WVCallBackContext callback) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("getPlan.(Ljava/lang/String;Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)V",
                    new Object[]{this, action, params, callback});
            return;
        }
        JSONObject jsonObject = null;

        try {
            // Malformed JSON is only logged, leaving jsonObject null so the request falls through
            // to getAllPlan.
            jsonObject = JSONObject.parseObject(params);
        } catch (Throwable t) {
            TLog.loge(TAG, "DebugJsUtils error.", t);
        }

        if (jsonObject == null || jsonObject.isEmpty() || TextUtils.isEmpty(jsonObject.getString("planId"))) {
            //如果没有id就获取所有的Plan列表
            getAllPlan(action, params, callback);
        } else {
            //如果有id就根据id 获取单个plan
            getPlanWithId(action, params, jsonObject.getString("planId"), callback);
        }
    }

    private void getAllPlan(String action, String params, WVCallBackContext callback) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("getAllPlan.(Ljava/lang/String;Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)V",
                    new Object[]{this, action, params, callback});
            return;
        }
        WVResult result = new WVResult();

        JSONObject resultObject = new JSONObject();
        PlanConfigContent planConfigContent = UPPConfigWrapper.getInstance().getCurrentPlanConfigContent();
        UppProtocolImpl uppProtocol = (UppProtocolImpl) UppProtocolImpl.getInstance();
        UppStore uppStore = uppProtocol.getUppStore();
        try {
            // The store here comes from the UppProtocolImpl singleton, not from UppSolution as in
            // refreshService.
            PlanStore planStore = (PlanStore) ReflectUtils.getField(UppStore.class, "mPlanStore", uppStore);
            PlanWrapper planWrapper = planStore.getPlan();

            // The live plan map is merged only when a current plan config exists; with no config,
            // "plan" ends up as an empty object string.
            if (planConfigContent != null) {
                Map planMap = planWrapper.getPlanMap();
                JSONObject object = new JSONObject(planMap);
                resultObject.putAll(object);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        if (planConfigContent != null) {
            JSONObject object = planConfigContent.toJson();
            // Merged after the plan map, so config entries replace plan map entries that share a
            // key.
            resultObject.putAll(object);
        }

        // Here "plan" holds a serialized JSON string, whereas getPlanWithId stores a JSONObject
        // under the same key.
        result.addData("plan", resultObject.toJSONString());
        // With a null callback the result is built but never delivered.
        if (callback != null) {
            callback.success(result);
        }
    }

    private void getPlanWithId(String action, String params, String planId, WVCallBackContext callback) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("getPlanWithId.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)V",
                    new Object[]{this, action, params, planId, callback});
            return;
        }
        WVResult result = new WVResult();

        PlanConfigContent planConfigContent = UPPConfigWrapper.getInstance().getCurrentPlanConfigContent();
        if (planConfigContent != null) {
            // The id is looked up in the current config only, not in the live plan store.
            PlanConfigContentItem item = planConfigContent.find(planId);
            if (item != null) {
                JSONObject resultObject = new JSONObject();
                // Keyed by the item's own planId, so the reply has the shape {planId: item}.
                resultObject.put(item.getPlanId(), item);

                result.addData("plan", resultObject);
            }
        }

        // When the config is missing or the id is unknown, success is still reported, just without
        // a "plan" entry.
        if (callback != null) {
            callback.success(result);
        }
    }

    public static Object ipc$super(DebugJsUtils utils, String methodKey, Object... args) {
        try {
            // The key's hash is computed but never matched, so this always throws
            // InstantReloadException naming the key, its hash and this class.
            methodKey.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodKey, Integer.valueOf(methodKey.hashCode()), "com/taobao/android/behavir/DebugJsUtils"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked cast lets a checked Throwable escape undeclared; the return type only lets
     * callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
