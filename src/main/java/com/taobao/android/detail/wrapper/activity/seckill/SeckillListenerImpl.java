/*
 * Carries out the request and payment steps of the flash-sale flow for BottomBarSeckillViewHolder.
 * executeHttp sends a URL through MultiGWProxy after moving two known paths to another host.
 * executeMtopRequest sends a session-bearing Mtop GET and checks the parsed body as well as the
 * transport result. Both invoke their StringEasyCallback directly on the calling thread. toPay
 * turns a created order into query parameters on a fixed pay URL and opens it through the nav
 * adapter. The constructor's Context is the only state, and all three methods use it.
 */
package com.taobao.android.detail.wrapper.activity.seckill;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.android.detail.core.request.apicommon.ApiRequest;
import com.taobao.android.detail.core.request.apicommon.MultiGWProxy;
import com.taobao.android.detail.datasdk.protocol.adapter.DetailAdapterManager;
import com.taobao.android.detail.datasdk.protocol.utils.CommonUtils;
import com.taobao.android.detail.datasdk.protocol.utils.LogUtils;
import com.taobao.android.detail.wrapper.ext.component.bottombar.viewholder.BottomBarSeckillViewHolder;
import com.taobao.android.detail.wrapper.ext.uikit.ApiResponse;
import com.taobao.sdk.seckill.StringEasyCallback;
import com.taobao.sdk.seckill.bean.DetailSecKillOrderBean;
import com.taobao.sdk.seckill.mtop.ApiParams;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * 秒杀流程回调实现
 */
public class SeckillListenerImpl implements BottomBarSeckillViewHolder.SecKillListener {

    /**
     * These keys become the query parameter names that getBuilder appends to the pay URL.
     */
    public static final String KEY_SIGN_STR = "signStr";        // 支付宝签名
    public static final String KEY_ORDER_ID = "orderids";       // 订单号
    public static final String KEY_WAP_PAY_URL = "alipayURL";   // wap支付页面
    public static final String KEY_SUCCESS_URL = "backURL";     // 支付成功页面
    public static final String KEY_SIMPLE_PAY = "simplepay";    // 是否简易支付

    private Context mContext;

    public SeckillListenerImpl(Context context){
        this.mContext = context;
    }

    @Override
    public void toPay(DetailSecKillOrderBean creatOrderBean) {
        // The order's next URL must already contain a query string, because "&" is appended
        // directly: "p?a=1" becomes "p?a=1&sid=S&ttid=T&refer=tbc".
        String url = String.format("%s&sid=%s&ttid=%s&refer=tbc",
                creatOrderBean.getNextUrl(),
                CommonUtils.getLogin().getSid(),
                CommonUtils.getTTID());

        HashMap<String,String> params = new HashMap<>();
        params.put(KEY_SIGN_STR,creatOrderBean.getSignStr());
        params.put(KEY_ORDER_ID,creatOrderBean.getBizOrderId());
        params.put(KEY_WAP_PAY_URL,url);
        params.put(KEY_SUCCESS_URL,creatOrderBean.getBackUrl());
        // A null or empty value is later dropped by getBuilder, so an order missing, for example,
        // its sign string still navigates without that parameter.
        params.put(KEY_SIMPLE_PAY,Boolean.toString(creatOrderBean.isSimplePay()));

        invokeAlipay(mContext,params);
    }

    @Override
    public void executeHttp(String url, StringEasyCallback callback) {

        final String host = "http://ax.m.taobao.com";
        final String qtaobaoHost = "https://m-ajax.taobao.com";
        final String qst = "/qst.htm";
        final String stock2 = "/stock2.htm";

        // Only an exact host+path prefix is swapped and the rest of the URL is kept:
        // host+qst+"?id=1" becomes qtaobaoHost+qst+"?id=1", and any other URL passes through
        // unchanged.
        if (!TextUtils.isEmpty(url)){
            if (url.startsWith(host+qst)){
                url = qtaobaoHost+qst+url.substring((host+qst).length());
            }else if (url.startsWith(host+stock2)){
                url = qtaobaoHost+stock2+url.substring((host+stock2).length());
            }
        }

        ApiRequest request = new ApiRequest();
        request.httpUrl = url;
        request.setNeedSession(true);

        try {
            MtopResponse response = MultiGWProxy.getHttpData(request,mContext);
            // A null response and any thrown exception both report code "1" with the same fixed
            // retry message.
            if (response == null) {
                callback.onFailed("1", "小二很忙，系统很累，请稍后重试");
            } else {
                // Success needs both the API success flag and a body; otherwise the response's own
                // code and message are passed on.
                if (response.isApiSuccess() && response.getBytedata() != null) {
                    String result = new String(response.getBytedata(), "UTF-8");
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(response.getRetCode(), response.getRetMsg());
                }
            }
        }catch (Exception e) {
            callback.onFailed("1", "小二很忙，系统很累，请稍后重试");
            LogUtils.printStackTrace(e);
        }
    }

    @Override
    public void executeMtopRequest(ApiParams apiParams, Object o, StringEasyCallback callback) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(apiParams.getApiKey());
        mtopRequest.setVersion(apiParams.getApiVersion());
        // The payload object is serialized to JSON with fastjson and sent as the request data.
        mtopRequest.setData(JSON.toJSONString(o));
        mtopRequest.setNeedSession(true);
        mtopRequest.setNeedEcode(true);

        // syncRequest blocks until the response arrives, so the callback fires before this method
        // returns.
        MtopResponse mtopResponse = Mtop.instance(mContext).build(mtopRequest, CommonUtils.getTTID()).reqMethod(MethodEnum.GET).syncRequest();
        if (mtopResponse != null && mtopResponse.isApiSuccess() && mtopResponse.getBytedata() != null) {
            try {
                String result = new String(mtopResponse.getBytedata(), "UTF-8");
                ApiResponse response = new ApiResponse();
                // The body is parsed again as an ApiResponse, so a successful call can still end
                // in onFailed with the body's errCode and errInfo.
                response.parseResult(result);
                if (response.success) {
                    callback.onSuccess(response.data.toString());
                } else {
                    callback.onFailed(response.errCode, response.errInfo);
                }
            } catch (Exception e) {
                // Decoding or parsing errors report code "1" with an empty message.
                callback.onFailed("1", "");
                LogUtils.printStackTrace(e);
            }
        } else if (mtopResponse != null) {
            callback.onFailed(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
        }
    }

    /**
     * Static, so callers can open the pay page without an instance; the built URL is passed to
     * navigateTo with a null third argument.
     */
    public static void invokeAlipay(Context ctx, Map<String, String> params) {
        Uri.Builder b = getBuilder(params);
        DetailAdapterManager.getNavAdapter().navigateTo(ctx, b.toString(), null);
    }

    /**
     * 构建支付宝跳转地址
     *
     * @param params 请求的参数 {@link Map}
     * @return {@link Uri.Builder}
     */
    private static Uri.Builder getBuilder(Map<String, String> params) {

        // Parameters are appended in the map's iteration order, which a HashMap does not fix, and
        // appendQueryParameter encodes each key and value.
        Uri.Builder b = Uri.parse("http://d.m.taobao.com/goAlipay.htm").buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            String key = e.getKey();
            String value = e.getValue();
            // Entries whose key or value is null or empty are skipped rather than appended as
            // blank parameters.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                b.appendQueryParameter(key, value);
            }
        }
        return b;
    }

}
