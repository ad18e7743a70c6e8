package com.taobao.sns.app.web;

import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.rebate.CommonEtaoRebateInfoResult;
import com.taobao.sns.ISApplication;
import com.taobao.sns.app.taotoken.TaoTokenDetectDataModel;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;
import com.taobao.sns.web.intercept.ISEtaoDetailUrlOverrider;
import com.ut.device.UTDevice;

/**
 * Asks for the rebate info of the item a detail page shows and posts the answer as a
 * DetailInfoEvent for that page's url.
 */
public class DetailInfoDateModel extends RxMtopRequest<CommonEtaoRebateInfoResult> {

    /**
     * What a detail page shares: its title, text, link and picture.
     */
    public static class DetailShare {
        public String title;
        public String content;
        public String url;
        public String picUrl;
    }

    public DetailInfoDateModel() {
        setApiInfo(ApiInfo.API_DETAIL_INFO);
    }

    /**
     * What identifies the item of a detail url: its item id, or the url itself when it holds none.
     */
    public static String getKey(String url) {
        long id = TaoTokenDetectDataModel.getAuctionIdFromUrl(url);
        return id > 0 ? String.valueOf(id) : url;
    }

    /**
     * reqTime is 0 for a plain request; a count-down refresh passes its own time.
     */
    public void getDetailInfo(final String url, int reqTime) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        appendParam("itemUrl", ISEtaoDetailUrlOverrider.transform(url));
        appendParam("utdid", UTDevice.getUtdid(ISApplication.context));
        appendParam("os", ConfigDataModel.getInstance().getOS());
        if (reqTime > 0) {
            appendParam("reqTime", String.valueOf(reqTime));
        }
        sendRequest(new RxMtopResult<CommonEtaoRebateInfoResult>() {
            @Override
            public void result(RxMtopResponse<CommonEtaoRebateInfoResult> response) {
                boolean success = response != null && response.isReqSuccess && response.result != null;
                EventCenter.getInstance().post(new DetailInfoEvent(url, success, success ? response.result : null));
            }
        });
    }

    @Override
    public CommonEtaoRebateInfoResult decodeResult(SafeJSONObject jsonObject) {
        return new CommonEtaoRebateInfoResult(jsonObject.optJSONObject("data"));
    }
}
