/*
 * Holds the fields of an answer check and writes them as URL query parameters when the base
 * request class asks for them.
 */
package com.taobao.android.detail.sdk.request.hot;

import android.net.Uri;

import com.taobao.android.detail.sdk.request.HttpRequestParams;
import com.taobao.wireless.lang.CheckUtils;

/**
 * 判题请求参数
 */

public class HotAnswerCheckRequestParams extends HttpRequestParams {
    public final static String K_ITEM_ID = "itemId";
    public final static String K_ITEM_SKUID = "skuId";
    public final static String K_ITEM_SIGN = "sign";
    public final static String K_ITEM_ANSWER = "answer";
    public final static String K_ITEM_AMOUNT = "amount";


    private String itemId;
    private String skuId;
    private String sign;
    private String answer;
    private long amount;


    public HotAnswerCheckRequestParams(String answer, String itemId, String skuId, String sign, long amount) {
        this.itemId = itemId;
        this.skuId = skuId;
        this.sign = sign;
        this.answer = answer;
        this.amount = amount;
    }

    @Override
    public void addQueryParameter(Uri.Builder builder) {
        // itemId is skipped only when null, while skuId is also skipped when empty, so an empty
        // itemId still goes out as itemId= with no value.
        if (itemId != null) {
            builder.appendQueryParameter(K_ITEM_ID, itemId);
        }
        if(skuId != null && !CheckUtils.isEmpty(skuId)){
            builder.appendQueryParameter(K_ITEM_SKUID, skuId);
        }

        // sign and answer are appended unconditionally, and amount is written in decimal, so 100
        // becomes amount=100.
        builder.appendQueryParameter(K_ITEM_SIGN, sign);
        builder.appendQueryParameter(K_ITEM_ANSWER, answer);
        builder.appendQueryParameter(K_ITEM_AMOUNT, amount + "");

    }
}
