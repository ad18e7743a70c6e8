/*
 * Sku panel subscriber that reads an open url event, adds its query parameters to the url and then
 * takes one of three routes. Order urls get the native detail spm and are opened through
 * DetailManager.hongbaoRequest after the login check, and the sku panel is dismissed. Image editor
 * urls are replaced by the configured similar item page when that option is on. Urls listed by the
 * intercept config only dismiss the panel. Apart from the constructor, each method first offers
 * its call to the surgeon object under its own id.
 */
package com.taobao.etao.detail.ability;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IRouter;
import telnenor.com.unwdetail.utils.UNWDetailOrangeConfig;
import telnenor.com.unweventparse.UNWEventImplHelper;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.spindle.Spindle;
import com.alibaba.android.ultron.event.UltronBaseSubscriber;
import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.android.ultron.event.model.OpenUrlEventModel;
import com.alibaba.ariver.detai.extensions.DetailManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.cyrarex.util.EtaoOrangeUtil;
import com.taobao.android.sku.handler.AliXSkuHandlerFeedback;
import com.taobao.android.ultron.common.model.IDMEvent;
import com.taobao.android.ultron.common.utils.UnifyLog;
import com.taobao.sns.model.UserDataModel;
import com.taobao.sns.utils.SpmProcessor;
import com.taobao.sns.web.UrlJudge;

import java.util.Map;

public class EtaoSkuOpenUrlAndDismiss  extends UltronBaseSubscriber {

    private static transient ISurgeon $surgeonFlag;

    /**
     * May be null; each dismiss call checks it first.
     */
    private AliXSkuHandlerFeedback mFeedback;

    public EtaoSkuOpenUrlAndDismiss(AliXSkuHandlerFeedback aliXSkuHandlerFeedback) {
        mFeedback = aliXSkuHandlerFeedback;
    }

    @Override
    public void onHandleEvent(UltronEvent ultronEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, ultronEvent});
            return;
        }
        // Null when the event has no fields or they fail to parse, and then nothing happens.
        OpenUrlEventModel data = getOpenUrlModel();
        if (data != null) {
            //开始处理url
            String url = data.getUrl();
            //添加字段
            JSONObject queryParams = data.getQueryParams();
            // Query parameters are merged in before any matching, so the order, similar and
            // intercept checks all see the extended url.
            if (queryParams != null) {
                UnifyLog.trace(mIDMContext.getBizName(), "OpenUrlSubscriber", UNWEventImplHelper.concat("add queryParams before: ", url));
                url = assembleUrlParams(url, queryParams);
                UnifyLog.trace(mIDMContext.getBizName(), "OpenUrlSubscriber", UNWEventImplHelper.concat("add queryParams after: ", url));
            }
            // Order urls take precedence; the other two routes are tried only when this check
            // fails.
            if (UrlJudge.isMatchOrder(url)) {
                //添加spm
                Uri.Builder builder = Uri.parse(url).buildUpon();
                builder.appendQueryParameter("spm", SpmProcessor.NATIVE_DETAIL_SPM);
                String finalUrl = builder.build().toString();
                // The router lookup happens inside the runnable, so the activity used is the one
                // current when checkLogin runs it, not when the event arrived.
                UserDataModel.getInstance().checkLogin(new Runnable() {
                    private transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        ISurgeon runSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(runSurgeon, "1")) {
                            runSurgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        IRouter router = UNWManager.getInstance().getService(IRouter.class);
                        if (router != null) {
                            DetailManager.getInstance().hongbaoRequest(router.getCurrentActivity(),finalUrl);
                        }
                    }
                });
                // The panel is dismissed once checkLogin returns, whatever it does with the
                // runnable.
                if (mFeedback != null) {
                    mFeedback.dismissPresenter();
                }
            } else if (judgeSimilarUrl(url) && UNWDetailOrangeConfig.enableFilterSkuSimilar()) {
                // The event url itself is discarded here; only its itemid query parameter is
                // carried over, as item_id.
                Uri.Builder builder = Uri.parse(UNWDetailOrangeConfig.getSkuSimilarUrl()).buildUpon();
                if (queryParams != null && !TextUtils.isEmpty(queryParams.getString("itemid"))) {
                    builder.appendQueryParameter("item_id", queryParams.getString("itemid"));
                }
                builder.appendQueryParameter("hideNav", "YES");
                builder.appendQueryParameter("type", "similar");
                //添加spm
                builder.appendQueryParameter("spm", SpmProcessor.NATIVE_DETAIL_SPM);

                IRouter service = UNWManager.getInstance().getService(IRouter.class);
                if (service != null) {
                    service.gotoPage(builder.build().toString());
                }
            } else if (skuUrlIntercept(url)) {
                if (mFeedback != null) {
                    mFeedback.dismissPresenter();
                }
            }
        }
    }

    /**
     * Appends each entry with a non-empty key and non-empty text value as a query parameter,
     * keeping existing ones, so a repeated key appears twice. Example: a?x=1 with {y: 2, z: ""}
     * gives a?x=1&y=2. An empty url or empty params return the url unchanged.
     */
    private String assembleUrlParams(String url, JSONObject params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this, url, params});
        }
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (params == null || params.isEmpty()) {
            return url;
        }

        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, Object> item : params.entrySet()) {
            if (item == null || TextUtils.isEmpty(item.getKey()) || item.getValue() == null) {
                continue;
            }

            Object tmp = item.getValue();
            // String.valueOf turns non-string values such as numbers into text; a value whose text
            // is empty is skipped.
            String value = String.valueOf(tmp);
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            uriBuilder.appendQueryParameter(item.getKey(), String.valueOf(item.getValue()));
        }
        return uriBuilder.build().toString();
    }

    /**
     * Builds the model by writing the event fields back to JSON text and parsing that as
     * OpenUrlEventModel. A parse failure is traced and reported through Spindle, and null is
     * returned.
     */
    private OpenUrlEventModel getOpenUrlModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (OpenUrlEventModel) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        IDMEvent event = getIDMEvent();
        if (event == null || event.getFields() == null) {
            return null;
        }
        JSON fields = event.getFields();
        OpenUrlEventModel data = null;
        try {
            data = JSON.parseObject(fields.toJSONString(), OpenUrlEventModel.class);
        } catch (Exception e) {
            UnifyLog.trace(mIDMContext.getBizName(), "OpenUrlSubscriber", "onHandleEvent JSON.parseObject failed");
            Spindle.AppError.exception(mIDMContext.getBizName(), "OpenUrlSubscriber.onHandleEvent", e);
        }
        return data;
    }

    /**
     * 判断链接是否是图片编辑页前缀
     */
    private boolean judgeSimilarUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, url});
        }

        // Only the fixed prefix is matched, so the same page under another scheme or host does not
        // match.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("http://h5.m.taobao.com/tusou/image_editor/index.html")) {
            return true;
        }
        return false;
    }

    /**
     * sku 链接拦截逻辑
     */
    private boolean skuUrlIntercept(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, url});
        }
        // The list holds one default entry and is passed to EtaoOrangeUtil.isInArray with the
        // config namespace and key; how it is weighed against the configured value is decided
        // there.
        JSONArray skuInterceptUrls = new JSONArray();
        skuInterceptUrls.add("poplayer://onekeyreplaceandaddbag");
        return EtaoOrangeUtil.isInArray("android_detail", "unw_sku_intercept_urls", url, skuInterceptUrls);
    }

}
