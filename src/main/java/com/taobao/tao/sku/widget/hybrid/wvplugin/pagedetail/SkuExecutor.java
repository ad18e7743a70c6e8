/*
 * Maps JS action names to operations on the current HybridSkuHelper wrapper. Each call is first
 * reported to the user tracker, then dispatched by exact action name. Most actions post a numbered
 * message to the wrapper's message hub and answer the callback with a small JSON string.
 * getDetailData instead serializes the detail model. execute returns true when an action was
 * recognized and false for unknown names or any thrown error.
 */
package com.taobao.tao.sku.widget.hybrid.wvplugin.pagedetail;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.AliUserTrackerInterface;
import com.taobao.android.AliUserTrackerServiceFetcher;
import com.taobao.android.detail.protocol.utils.LogUtils;
import com.taobao.tao.sku.control.message.ISkuMessageHub;
import com.taobao.tao.sku.util.JsonUtils;
import com.taobao.tao.sku.widget.hybrid.HybridSkuHelper;

import java.util.HashMap;
import java.util.Map;

public class SkuExecutor {
    public static transient volatile IpChange $ipChange;

    public boolean execute(String action, String params, WVCallBackContext callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("execute.(Ljava/lang/String;Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)Z", new Object[]{this, action, params, callback})).booleanValue();
        }
        try {
            // Reporting happens before matching, so unknown actions are tracked too.
            utReport(action);
            if ("getDetailData".equals(action)) {
                // The payload may be an empty string when no detail data exists; it is still sent
                // as success.
                callback.success(jsgetDetailData());
                return true;
            } else if ("setDetailData".equals(action)) {
                // This action is recognized but always answered with an error; returning true
                // still marks it handled.
                callback.error();
                return true;
            } else if ("addParams".equals(action)) {
                callback.success(jsaddParams(params));
                return true;
            } else if ("closeView".equals(action)) {
                callback.success(jscloseView(params));
                return true;
            } else if ("updateView".equals(action)) {
                callback.success(jsupdateView(params));
                return true;
            } else if ("doBuyNow".equals(action)) {
                callback.success(jsdoBuyNow());
                return true;
            } else if ("doAddCart".equals(action)) {
                callback.success(jsdoAddCart());
                return true;
            } else if ("doConfirm".equals(action)) {
                callback.success(jsdoConfirm());
                return true;
            } else if (!"doBuy".equals(action)) {
                return false;
            } else {
                // doBuy never calls the callback; its boolean is returned directly.
                return doBuy(params);
            }
        } catch (Throwable e) {
            LogUtils.Logd("jsbridge exception", e.getMessage());
            return false;
        }
    }

    private void utReport(String action) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("utReport.(Ljava/lang/String;)V", new Object[]{this, action});
            return;
        }
        try {
            HybridSkuHelper.HybridSkuInfoWrapper wrapper = HybridSkuHelper.getCurrentWrapper();
            // Nothing is reported without a wrapper and model, since the item id comes from the
            // model.
            if (!(wrapper == null || wrapper.model == null)) {
                String itemId = wrapper.model.getItemId();
                AliUserTrackerInterface trackerService = AliUserTrackerServiceFetcher.getUserTrackerService();
                if (trackerService != null) {
                    // Example: action "doAddCart" on item 123 commits event 2101 on "New_Sku" with
                    // args "h5_action", "doAddCart", "itemId=123".
                    trackerService.commitEvent("New_Sku", 2101, "h5_action", action, "itemId=" + itemId, new String[0]);
                }
            }
        } catch (Exception e) {
        }
    }

    public String jsgetDetailData() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("jsgetDetailData.()Ljava/lang/String;", new Object[]{this});
        }
        HybridSkuHelper.HybridSkuInfoWrapper wrapper = HybridSkuHelper.getCurrentWrapper();
        // An empty string, not JSON, is returned when any link of the chain is null.
        if (wrapper == null || wrapper.model == null || wrapper.model.getDetailRootData() == null) {
            return "";
        }
        Map result = new HashMap();
        // The result has the form {"TBDetailModel": <detail root data>}, serialized by fastjson.
        result.put("TBDetailModel", wrapper.model.getDetailRootData());
        return JSON.toJSONString(result);
    }

    public String jsaddParams(String params) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("jsaddParams.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, params});
        }
        Map<String, String> map = JsonUtils.parseJson(params);
        // Unparseable params give success false, and nothing is posted.
        if (map == null) {
            return "{\"success\":false}";
        }
        // Success true only means the params parsed; it is returned even when there is no wrapper
        // or queue to post to.
        if (!(HybridSkuHelper.getCurrentWrapper() == null || HybridSkuHelper.getCurrentWrapper().msgQueue == null)) {
            HybridSkuHelper.getCurrentWrapper().msgQueue.postMessage(10, map);
        }
        return "{\"success\":true}";
    }

    public String jscloseView(String params) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("jscloseView.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, params});
        } else if (!"sku".equals(params)) {
            return "{\"success\":false}";
        } else {
            if (!(HybridSkuHelper.getCurrentWrapper() == null || HybridSkuHelper.getCurrentWrapper().msgQueue == null)) {
                HybridSkuHelper.getCurrentWrapper().msgQueue.postMessage(8, null);
            }
            return "{\"success\":true}";
        }
    }

    public String jsupdateView(String params) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("jsupdateView.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, params});
        }
        Map<String, String> map = JsonUtils.parseJson(params);
        if (map == null) {
            return "{\"success\":false}";
        }
        if (!(HybridSkuHelper.getCurrentWrapper() == null || HybridSkuHelper.getCurrentWrapper().msgQueue == null)) {
            // Same rules as addParams, but the map goes out as message 11 rather than 10.
            HybridSkuHelper.getCurrentWrapper().msgQueue.postMessage(11, map);
        }
        return "{\"success\":true}";
    }

    public String jsdoBuyNow() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("jsdoBuyNow.()Ljava/lang/String;", new Object[]{this});
        }
        // Posts message 5 with no payload; like doAddCart (6) and doConfirm (7), it reports
        // success whether or not a queue existed.
        if (!(HybridSkuHelper.getCurrentWrapper() == null || HybridSkuHelper.getCurrentWrapper().msgQueue == null)) {
            HybridSkuHelper.getCurrentWrapper().msgQueue.postMessage(5, null);
        }
        return "{\"success\":true}";
    }

    public String jsdoAddCart() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("jsdoAddCart.()Ljava/lang/String;", new Object[]{this});
        }
        if (!(HybridSkuHelper.getCurrentWrapper() == null || HybridSkuHelper.getCurrentWrapper().msgQueue == null)) {
            HybridSkuHelper.getCurrentWrapper().msgQueue.postMessage(6, null);
        }
        return "{\"success\":true}";
    }

    public String jsdoConfirm() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("jsdoConfirm.()Ljava/lang/String;", new Object[]{this});
        }
        if (!(HybridSkuHelper.getCurrentWrapper() == null || HybridSkuHelper.getCurrentWrapper().msgQueue == null)) {
            HybridSkuHelper.getCurrentWrapper().msgQueue.postMessage(7, null);
        }
        return "{\"success\":true}";
    }

    /**
     * Posts the same sequence as TickitPlugin's doBuy (10 with parsed params, then 11), except the
     * last message is 5 instead of 7. Message 10 may carry null if parsing fails. The result is
     * always true.
     */
    private boolean doBuy(String params) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("doBuy.(Ljava/lang/String;)Z", new Object[]{this, params})).booleanValue();
        }
        LogUtils.Logd("[jsbridge params]", params);
        if (!(HybridSkuHelper.getCurrentWrapper() == null || HybridSkuHelper.getCurrentWrapper().msgQueue == null)) {
            ISkuMessageHub msgQueue = HybridSkuHelper.getCurrentWrapper().msgQueue;
            msgQueue.postMessage(10, JsonUtils.parseJson(params));
            msgQueue.postMessage(11, null);
            msgQueue.postMessage(5, null);
        }
        return true;
    }
}
