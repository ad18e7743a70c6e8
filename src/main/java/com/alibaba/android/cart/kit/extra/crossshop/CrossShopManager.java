/*
 * Supplies extra request parameters for the cross-shop cart source. support reports whether the
 * engine's cart source is a cross-cart one. setExParamsMap fills the outgoing parameter map with
 * the query parameters of the URI that opened the engine's Activity, plus a fixed pageSource; the
 * parsing goes through parseSourceMeta, getSourceMeta and TruncateUrlPage in that order. When the
 * static $ipChange is set, every method except the constructor hands its name and arguments to
 * ipc$dispatch and returns that result instead of running its own body.
 */
package com.alibaba.android.cart.kit.extra.crossshop;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.wireless.trade.mcart.sdk.co.service.RequestType;
import com.taobao.wireless.trade.mcart.sdk.engine.SubmitProtocol;

import java.util.HashMap;
import java.util.Map;

public class CrossShopManager implements SubmitProtocol {
    public static transient volatile IpChange $ipChange;
    /**
     * Supplies the cart source for support and the Activity whose intent URI is parsed.
     */
    private AbsCartEngine<?, ? extends ICartAdapterView<?>> mEngine;

    public CrossShopManager(AbsCartEngine<?, ? extends ICartAdapterView<?>> engine) {

        mEngine = engine;
    }

    public boolean support() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("support.()Z", new Object[]{this});
        } else if (mEngine.getCartFrom().isCrossCartFrom()) {
            return true;
        }
        return false;
    }

    public void setExParamsMap(Map<String, String> exParamsMap, RequestType requestType) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setExParamsMap.(Ljava/util/Map;Lcom/taobao/wireless/trade/mcart/sdk/co/service/RequestType;)V", new Object[]{this, exParamsMap, requestType});
            return;
        }
        // URL parameters are added first, so a pageSource in the URL is overwritten by the fixed
        // value on the next line.
        exParamsMap.putAll(parseSourceMeta(mEngine.getContext()));
        exParamsMap.put("pageSource", "cross_shop_promotion_page");
    }

    public Map<String, String> parseSourceMeta(Activity mActivity) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Map) ipChange.ipc$dispatch("parseSourceMeta.(Landroid/app/Activity;)Ljava/util/Map;", new Object[]{this, mActivity});
        }
        Map<String, String> exParamsMap = new HashMap<String, String>();
        // A missing Activity, intent or intent data yields an empty map rather than null.
        if (mActivity != null && mActivity.getIntent() != null) {
            Uri uri = mActivity.getIntent().getData();
            if (uri != null) {
                exParamsMap.putAll(getSourceMeta(uri.toString()));
            }

        }
        return exParamsMap;
    }

    public Map<String, String> getSourceMeta(String action) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Map) ipChange.ipc$dispatch("getSourceMeta.(Ljava/lang/String;)Ljava/util/Map;", new Object[]{this, action});
        }

        HashMap<String, String> sourceMeta = new HashMap<String, String>();
        String url = TruncateUrlPage(action);
        if (!TextUtils.isEmpty(url)) {
            String[] meta = url.split("[&]");
            for (String s : meta) {
                String[] sourceM = s.split("[=]");
                // Only the text between the first and second '=' is kept, so "k=a=b" maps k to
                // "a"; a repeated key keeps its last value.
                if (sourceM.length > 1) {
                    sourceMeta.put(sourceM[0], sourceM[1]);
                } else if (sourceM.length == 1 && !TextUtils.isEmpty(sourceM[0])) {
                    sourceMeta.put(sourceM[0], "");
                }
            }
        }
        return sourceMeta;
    }

    public String TruncateUrlPage(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("TruncateUrlPage.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, url});
        }

        if (!TextUtils.isEmpty(url)) {
            // Only the part after the first '?' and before any second '?' is returned, so "a?b?c"
            // gives "b". A URL with no '?' returns null. So does one ending in '?', because split
            // drops trailing empty strings and leaves a single piece.
            String[] arrSplit = url.split("[?]");
            if (arrSplit != null && arrSplit.length > 1) {
                return arrSplit[1];
            }
        }
        return null;
    }

    @Override
    public void setSubmitData(JSONObject dataJs, RequestType requestType) {
        // Without the dispatch hook this method does nothing and leaves dataJs unchanged.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSubmitData.(Lcom/alibaba/fastjson/JSONObject;Lcom/taobao/wireless/trade/mcart/sdk/co/service/RequestType;)V", new Object[]{this, dataJs, requestType});
        }
    }
}
