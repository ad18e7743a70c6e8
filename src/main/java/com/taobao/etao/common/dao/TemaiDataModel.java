/*
 * Fetches special-sale (temai) category configuration through an Mtop request and broadcasts the
 * outcome as a TemaiDataEvent on the EventCenter. getTemaiConfig sets fixed parameters and sends
 * the request. decodeResult wraps the response JSON in a TemaiCatConfig, which picks out the
 * category_info item and maps the abTestId to a one-letter spm B value. result copies those values
 * into the event. The model registers itself as its own result handler, so one instance both
 * issues the request and handles its response.
 */
package com.taobao.etao.common.dao;

import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.event.TemaiDataEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;

public class TemaiDataModel extends RxMtopRequest<TemaiDataModel.TemaiCatConfig> implements RxMtopRequest.RxMtopResult<TemaiDataModel.TemaiCatConfig> {
    private static final String CAT_TITLE = "category_info";

    public TemaiDataModel() {
        setApiInfo(ApiInfo.API_TEMAI);
        setRxMtopResult(this);
    }

    public void getTemaiConfig() {
        appendParam("s", "0");
        appendParam("n", "20");
        appendParam("category", "all");
        sendRequest();
    }

    @Override
    public TemaiCatConfig decodeResult(SafeJSONObject safeJSONObject) {
        return new TemaiCatConfig(safeJSONObject);
    }

    @Override
    public void result(RxMtopResponse<TemaiCatConfig> response) {
        // On failure the event is still posted, with isSuccess false and catConfig and spmBExtra
        // left null, so subscribers must check isSuccess before reading them.
        TemaiDataEvent temaiDataEvent = new TemaiDataEvent();
        temaiDataEvent.isSuccess = response.isReqSuccess;
        if (response.isReqSuccess) {
            temaiDataEvent.catConfig = response.result.catConfig;
            temaiDataEvent.spmBExtra = response.result.spmB;
        }
        EventCenter.getInstance().post(temaiDataEvent);
    }


    public static class TemaiCatConfig {
        private static final String BRAND_SALE_CATE = "ems_brand_sale_cate"; // 品牌特卖 全部
        private static final String BRAND_SALE_CATE_MAN = "ems_brand_sale_cate_man"; // 品牌特卖 男性
        private static final String BRAND_SALE_CATE_WOMAN = "ems_brand_sale_cate_woman"; // 品牌特卖 女性
        private static final String GENDER_MAN = "m";
        private static final String GENDER_WOMAN = "f";
        private static final String GENDER_DEFAULT = "d";
        /**
         * Starts as an empty object so it stays non-null when no item has type category_info.
         */
        public SafeJSONObject catConfig = new SafeJSONObject();
        public String spmB;

        public TemaiCatConfig(SafeJSONObject safeJSONObject) {

            spmB = mapAbTestIdToSpmB(safeJSONObject);

            // 解析出分类数据
            SafeJSONObject data = safeJSONObject.optJSONObject("data");
            SafeJSONArray items = data.optJSONArray("items");
            // If several items have type category_info, the last one wins because each later match
            // overwrites catConfig.
            for (int i = 0; i < items.length(); i++) {
                SafeJSONObject catItem = items.optJSONObject(i);
                String catType = catItem.optString("type");
                if (TextUtils.equals(CAT_TITLE, catType)) {
                    catConfig = catItem;
                }
            }
        }

        private String mapAbTestIdToSpmB(SafeJSONObject safeJSONObject) {
            // abTestId 转化为导航 spm
            String abTestId = safeJSONObject.optJSONObject("data").optString("abTestId");
            String spmB = GENDER_DEFAULT;
            // Only the man and woman ids map to a gender letter, while BRAND_SALE_CATE and any
            // other id fall through to d. For example, ems_brand_sale_cate_woman gives f.
            switch (abTestId) {
                case BRAND_SALE_CATE_MAN:
                    spmB = GENDER_MAN;
                    break;
                case BRAND_SALE_CATE_WOMAN:
                    spmB = GENDER_WOMAN;
                    break;
                default:
                    break;
            }
            return spmB;
        }
    }
}
