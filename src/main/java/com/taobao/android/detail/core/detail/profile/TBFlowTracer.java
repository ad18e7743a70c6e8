/*
 * Writes structured TLog entries that trace the detail page's lifecycle, its main request, its
 * description requests and its error paths. Each static method builds a TLogInfo from a position
 * (the stage), an ADT code in errorMsg, a level and optional params or detail. It formats that
 * with DetailTLog.logMsg and writes it with DetailTLog.i or DetailTLog.e under the caller's TAG.
 * In this class, i calls carry level 0 and e calls carry level 1 or 2. No state is kept, and no
 * call order is enforced.
 */
package com.taobao.android.detail.core.detail.profile;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.android.detail.core.detail.model.QueryParams;
import com.taobao.android.detail.core.utils.DetailTLog;
import com.taobao.android.detail.datasdk.engine.structure.MainStructureResponse;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.track.TLogInfo;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 异常轨迹追踪器
 *
 */

public class TBFlowTracer {

    /**
     * 上传TLog.
     *
     * @param context
     */
    public static void uploadTrace(Context context) {
        // Hands the upload of collected logs to DetailTLog.
        DetailTLog.uploadLog(context);
    }

    /**
     * TBDetailActivity onCreate 生命周期
     *
     * @param TAG 自定义TAG，便于后期日志筛选
     */
    public static void traceActivityOnCreate(String TAG) {
        //errorCode需要区分是页面生命周期还是事件的阶段值
        DetailTLog.i(TAG, DetailTLog.logMsg(new TLogInfo.Builder()
                .position("onCreate")
                .errorMsg("ADT_003")
                .level(0)
                .build()));

    }

    /**
     * 检测到无效的详情跳转Url。
     *
     * @param TAG         自定义TAG，便于后期日志筛选
     * @param queryParams 跳转携带的参数
     */
    public static void traceDetailUrlIsInvalid(String TAG, QueryParams queryParams) {
        // queryParams must be non-null, because getSnapshot is called on it directly. This entry
        // and traceDetailUrlIsValid share position and code and differ only in log call and level
        // (e/2 here, i/0 there).
        DetailTLog.e(TAG, DetailTLog.logMsg(new TLogInfo.Builder()
                .position("track")
                .errorMsg("ADT_001")
                .params(queryParams.getSnapshot())//对params的引用安全
                .level(2)
                .build()));
    }

    /**
     * 检测到详情跳转Url。
     *
     * @param TAG         自定义TAG，便于后期日志筛选
     * @param queryParams 跳转携带的参数
     */
    public static void traceDetailUrlIsValid(String TAG, QueryParams queryParams) {
        // A filter on ADT_001 alone matches both valid and invalid URLs; the level tells them
        // apart.
        DetailTLog.i(TAG, DetailTLog.logMsg(new TLogInfo.Builder()
                .position("track")
                .errorMsg("ADT_001")
                .params(queryParams.getSnapshot())//对params的引用安全
                .level(0)
                .build()));
    }

    /**
     * h5地址下载完毕，开始走webView渲染流程
     *
     * @param TAG
     */
    public static void touchWebViewRend(String TAG) {
        // ADT_006 is shared with touchDetailNoWeexUrl, so only the position separates the two.
        DetailTLog.i(TAG, DetailTLog.logMsg(new TLogInfo.Builder()
                .position("renderWebview")
                .errorMsg("ADT_006")
                .level(0)
                .build()));
    }

    /**
     * activity生命周期onStart
     *
     * @param TAG
     */
    public static void touchActivityOnStart(String TAG) {
        //errorCode需要区分是页面生命周期还是事件的阶段值
        DetailTLog.i(TAG, DetailTLog.logMsg(new TLogInfo.Builder()
                .position("onStart")
                .errorMsg("ADT_003")
                .level(0)
                .build()));
    }

    /**
     * activity生命周期onResume
     *
     * @param TAG
     */
    public static void touchActivityOnResume(String TAG) {
        //errorCode需要区分是页面生命周期还是事件的阶段值
        DetailTLog.i(TAG, DetailTLog.logMsg(new TLogInfo.Builder()
                .position("onResume")
                .errorMsg("ADT_003")
                .level(0)
                .build()));
    }

    /**
     * activity生命周期onPause
     *
     * @param TAG
     */
    public static void touchActivityOnPause(String TAG) {
        //errorCode需要区分是页面生命周期还是事件的阶段值
        DetailTLog.i(TAG, DetailTLog.logMsg(new TLogInfo.Builder()
                .position("onPause")
                .errorMsg("ADT_003")
                .level(0)
                .build()));
    }

    /**
     * activity生命周期onStop
     *
     * @param TAG
     */
    public static void touchActivityOnStop(String TAG) {
        //errorCode需要区分是页面生命周期还是事件的阶段值
        DetailTLog.i(TAG, DetailTLog.logMsg(new TLogInfo.Builder()
                .position("onStop")
                .errorMsg("ADT_003")
                .level(0)
                .build()));
    }

    /**
     * activity生命周期onDestroy
     *
     * @param TAG
     */
    public static void touchActivityOnDestroy(String TAG) {
        //errorCode需要区分是页面生命周期还是事件的阶段值
        DetailTLog.i(TAG, DetailTLog.logMsg(new TLogInfo.Builder()
                .position("onDestroy")
                .errorMsg("ADT_003")
                .level(0)
                .build()));
    }

    /**
     * detail 详情接口请求失败
     *
     * @param TAG
     * @param params   额外信息 buildParams
     * @param response mtopResponse
     */
    public static void touchMainRequestNetWorkError(String TAG, Map<String, String> params, MtopResponse response) {
        // Starts empty, so a missing or undecodable body logs "" instead of null.
        String detail = "";
        String errorMsg;
        try {
            if (response != null) {
                // Joined as "retCode|retMsg", e.g. code "X" and message "busy" give "X|busy".
                errorMsg = response.getRetCode() + "|" + response.getRetMsg();
                try {
                    // A null byte array makes the String constructor throw NullPointerException;
                    // the inner catch swallows it, and detail stays "".
                    detail = new String(response.getBytedata(), "utf-8");
                } catch (Exception ignore) {

                }
            } else {
                // With no response, both errorMsg and detail are logged as "".
                errorMsg = "";
            }
            DetailTLog.e(TAG, DetailTLog.logMsg(new TLogInfo.Builder()
                    .position("executeFailureBlock")
                    .errorMsg(errorMsg)
                    .params(params)
                    .detail(detail)
                    .level(2)
                    .build()));
        } catch (Throwable e) {
            // Any failure while building or writing the entry is logged here instead of reaching
            // the caller.
            DetailTLog.e(TBFlowTracer.class.getSimpleName(), "touchMainRequestNetWorkError", e);
        }
    }

    /**
     * 处理返回数据的情况
     *
     * @param TAG
     * @param result
     * @param params
     * @return
     */
    public static boolean touchMainRequestSuccessResult(String TAG, MainStructureResponse result, Map<String, String> params, NodeBundle nodeBundle, String mtopRetMsg) {
        // The result is true only when the node data is usable. isDynamicDataEmpty logs ADT_007
        // without detail and returns false, whatever nodeBundle holds. A null bundle or status 0
        // returns false silently. Status -1 logs ADT_007 with the mtop message and still returns
        // true, and any other status returns true silently.
        String detail;
        // A null result counts as not empty, so it can still return true when nodeBundle is
        // usable.
        boolean isDynamicDataEmpty = result != null && result.isDynamicDataEmpty;
        if (isDynamicDataEmpty) {
            DetailTLog.e(TAG, DetailTLog.logMsg(new TLogInfo.Builder()
                    .position("executeSuccessBlock")
                    .errorMsg("ADT_007")
                    .params(params)
                    .level(2)
                    .build()));
            return false;
        }

        if (nodeBundle == null || nodeBundle.getDataStatus() == 0) {
            return false;
        }
        // A null or empty mtop message becomes "".
        detail = TextUtils.isEmpty(mtopRetMsg) ? "" : mtopRetMsg;
        if (nodeBundle.getDataStatus() == -1) {
            DetailTLog.e(TAG, DetailTLog.logMsg(new TLogInfo.Builder()
                    .position("executeSuccessBlock")
                    .errorMsg("ADT_007")
                    .params(params)
                    .detail(detail)
                    .level(2)
                    .build()));
        }
        // Reached for every status except 0, including -1.
        return true;
    }

    /**
     * 详情 main mtop请求成功
     *
     * @param TAG
     */
    public static void touchMainRequestSuccess(String TAG) {
        // Shares ADT_004 with the request-send and description traces; position is the only
        // difference.
        DetailTLog.i(TAG, DetailTLog.logMsg(new TLogInfo.Builder()
                .position("executeSuccessBlock")
                .errorMsg("ADT_004")
                .level(0)
                .build()));
    }

    /**
     * 正式开启详情请求
     *
     * @param TAG
     */
    public static void touchMainRequestSend(String TAG) {
        DetailTLog.i(TAG, DetailTLog.logMsg(new TLogInfo.Builder()
                .position("loadDetailWithItemId")
                .errorMsg("ADT_004")
                .level(0)
                .build()));
    }

    /**
     * h5地址加载
     *
     * @param TAG
     */
    public static void touchH5DescUrlLoad(String TAG) {
        DetailTLog.i(TAG, DetailTLog.logMsg(new TLogInfo.Builder()
                .position("reloadH5Data")
                .errorMsg("ADT_004")
                .level(0)
                .build()));
    }

    /***
     * 加载描述模板网络请求
     *
     * @param TAG
     */
    public static void touchDescTemplateRequestSend(String TAG) {
        DetailTLog.i(TAG, DetailTLog.logMsg(new TLogInfo.Builder()
                .position("loadProductTemplate")
                .errorMsg("ADT_004")
                .level(0)
                .build()));
    }

    /**
     * 描述模板下载成功
     *
     * @param TAG
     */
    public static void touchDescTemplateRequestSuccess(String TAG) {
        DetailTLog.i(TAG, DetailTLog.logMsg(new TLogInfo.Builder()
                .position("loadProductTemplateSuccess")
                .errorMsg("ADT_004")
                .level(0)
                .build()));
    }

    /**
     * 描述模板下载失败
     *
     * @param TAG
     */
    public static void touchDescTemplateRequestError(String TAG, String url) {
        // Capacity 1 fits the single "url" entry; a null url is stored as is.
        Map<String, String> params = new HashMap<>(1);
        params.put("url", url);
        // No errorMsg is set here, unlike the other entries, and level 1 is used.
        DetailTLog.e(TAG, DetailTLog.logMsg(new TLogInfo.Builder()
                .position("productTemplate")
                .level(1)
                .params(params)
                .build()));
    }

    /**
     * 描述数据正式开启请求
     *
     * @param TAG
     */
    public static void touchDescDataRequestSend(String TAG) {
        DetailTLog.i(TAG, DetailTLog.logMsg(new TLogInfo.Builder()
                .position("loadProductDataPool")
                .errorMsg("ADT_004")
                .level(0)
                .build()));
    }

    /**
     * 描述数据请求成功
     *
     * @param TAG
     */
    public static void touchDescDataRequestSuccess(String TAG) {
        DetailTLog.i(TAG, DetailTLog.logMsg(new TLogInfo.Builder()
                .position("loadProductDataPoolSuccess")
                .errorMsg("ADT_004")
                .level(0)
                .build()));
    }

    /**
     * refresh网络请求start
     */
    public static void touchRefreshDetailRequestSend(String TAG) {
        // ADT_005 marks the refresh request; this entry and the next differ only by position.
        DetailTLog.i(TAG, DetailTLog.logMsg(new TLogInfo.Builder()
                .position("reloadData")
                .errorMsg("ADT_005")
                .level(0)
                .build()));
    }

    /**
     * refresh网络请求结束
     */
    public static void touchRefreshDetailRequestSuccess(String TAG) {
        DetailTLog.i(TAG, DetailTLog.logMsg(new TLogInfo.Builder()
                .position("handleRequestDataEvent")
                .errorMsg("ADT_005")
                .level(0)
                .build()));
    }

    /**
     * 无weexUrl获取
     */
    public static void touchDetailNoWeexUrl(String TAG) {
        // The position contains spaces, so an exact-match filter needs the whole phrase.
        DetailTLog.i(TAG, DetailTLog.logMsg(new TLogInfo.Builder()
                .position("onCreate no weex url")
                .errorMsg("ADT_006")
                .level(0)
                .build()));
    }

    /**
     * isv代码获取错误
     *
     * @param TAG
     * @param params
     */
    public static void touchIsvGetUrlError(String TAG, Map params, String resProtocal, String resExtra) {
        // String concatenation writes nulls as "null"; e.g. resExtra "a", resProtocal "b" and
        // params {k=v} give "a::b::{k=v}".
        String detail = resExtra + "::" + resProtocal + "::" + params;
        // Although this traces an error, it is written with i and level 0.
        DetailTLog.i(TAG, DetailTLog.logMsg(new TLogInfo.Builder()
                .position("isvGetUrlError")
                .errorMsg("ADT_004")
                .level(0)
                .detail(detail)
                .build()));
    }

}
