/*
 * Fetches the text of the rebate prompt shown before ordering and broadcasts the outcome instead
 * of returning it. getDialogData adds the query parameters, records a user-path event and sends
 * the request. Both the success and error callbacks post a HongBaoResponseEvent through
 * EventCenter, tagged with the URL and scenario of the call. decodeResult turns the response's
 * "data" object into a HongBaoDialog, which wraps a DialogData built from the title, content and
 * "options" entries.
 */
package com.taobao.sns.web.dao;

import android.text.TextUtils;

import com.taobao.sns.event.EventCenter;
import com.taobao.sns.json.SafeJSONArray;
import com.taobao.sns.json.SafeJSONObject;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.views.dialog.DialogData;
import com.taobao.sns.web.event.HongBaoResponseEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取返红包dialog的提示信息
 */

public class HongBaoDialogDataModel extends RxMtopRequest<HongBaoDialogDataModel.HongBaoDialog> {

    /**
     * Kept so the asynchronous callbacks can copy them into the event. Each call overwrites them,
     * so a model instance should serve only one request, as HongbaoRequest does by creating a new
     * one each time.
     */
    private String mLocalUrl;
    private String mScenario;

    public HongBaoDialogDataModel() {
        setApiInfo(ApiInfo.API_HOMGBAO_DIALOG);
        // This sets the flag on the shared ApiInfo constant, so it holds for every request that
        // uses API_HOMGBAO_DIALOG, not only this instance.
        ApiInfo.API_HOMGBAO_DIALOG.setUseWua(true);

    }

    public void getDialogData(String url, String scenario, String itemList) {
        mLocalUrl = url;
        mScenario = scenario;

        appendParam("src", "android").
                appendParam("content", url).
                appendParam("scenario", scenario).
                appendParam("os", ConfigDataModel.getInstance().getOS());

        // The request carries itemInfo only when the list is non-empty, but the tracking map below
        // always gets the key, even with a null value.
        if(!TextUtils.isEmpty(itemList)){
            appendParam("itemInfo",itemList);
        }



        Map<String,String> map = new HashMap<>();
        map.put("path","Request2");
        map.put("content",url);
        map.put("itemInfo",itemList);
        AutoUserTrack.UserPath.triggerUserPathTrack(AutoUserTrack.UserPath.CART_H5_HONGBAO,map);
        sendRequestWithErrorResult(new RxMtopResult<HongBaoDialog>() {
            @Override
            public void result(RxMtopResponse<HongBaoDialog> response) {

                HongBaoResponseEvent event = new HongBaoResponseEvent();
                // On a failed response dialogData stays null. The receiver then builds a local
                // fallback dialog from isSuccess being false.
                if(response.isReqSuccess) {
                    event.dialogData = response.result;
                }
                event.localUrl = mLocalUrl;
                event.scenario = mScenario;
                event.isSuccess = response.isReqSuccess;

                EventCenter.getInstance().post(event);
            }
        }, new RxMtopErrorResult() {
            @Override
            public void error(Throwable throwable) {

                // A thrown error yields the same event shape as a failed response: no dialog data
                // and isSuccess false.
                HongBaoResponseEvent event = new HongBaoResponseEvent();
                event.localUrl = mLocalUrl;
                event.scenario = mScenario;
                event.isSuccess = false;
                EventCenter.getInstance().post(event);
            }
        });
    }


    @Override
    public HongBaoDialog decodeResult(SafeJSONObject json) {

        SafeJSONObject data = json.optJSONObject("data");
        HongBaoDialog ts = new HongBaoDialog(data);
        return ts;
    }

    public static class HongBaoDialog{

        public DialogData mMyDialog;
        public int mCode;
        public String mNoticeType;

        /**
         * Each "options" entry becomes one Button of its "desc" and "url". For example, options
         * [{"desc":"Go","url":"u"}] gives a single Button("Go","u") in mMyDialog.
         */
        public HongBaoDialog(SafeJSONObject jsonObject) {

            mCode = jsonObject.optInt("code");
            mNoticeType = jsonObject.optString("noticeType");
            String mTitle = jsonObject.optString("title");
            String mContent = jsonObject.optString("content");

            List<DialogData.Button> buttons = new ArrayList<>();
            SafeJSONArray safeJSONArray = jsonObject.optJSONArray("options");
            for(int i = 0; i < safeJSONArray.length() ; i++) {
                buttons.add(new DialogData.Button(
                        safeJSONArray.optJSONObject(i).optString("desc")
                        ,safeJSONArray.optJSONObject(i).optString("url")
                ));
            }

            mMyDialog = new DialogData(mTitle, mContent, buttons);
        }

        /**
         * Used for locally built dialogs. mNoticeType is left null here, so such a dialog never
         * matches the "0" notice type that skips the prompt.
         */
        public HongBaoDialog(DialogData mMyDialog,int code) {
            this.mMyDialog = mMyDialog;
            this.mCode = code;
        }
    }

}
