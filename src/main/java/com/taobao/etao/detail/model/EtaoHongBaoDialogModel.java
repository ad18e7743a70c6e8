/*
 * Fetches the contents of the HongBao dialog and broadcasts them. getDialogData appends the
 * request parameters, records a user-path track event and sends the request, and decodeResult
 * turns the response's data object into an EtaoHongBaoDialog. Both the result and error callbacks
 * post an EtaoHongBaoResponseEvent carrying the caller's localUrl and scenario, so subscribers can
 * match each reply to its request.
 */
package com.taobao.etao.detail.model;

import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.detail.event.EtaoHongBaoResponseEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.views.dialog.DialogData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 开红包弹窗相关信息
 */
public class EtaoHongBaoDialogModel extends RxMtopRequest<EtaoHongBaoDialogModel.EtaoHongBaoDialog> {

    public EtaoHongBaoDialogModel() {

        setApiInfo(ApiInfo.API_HOMGBAO_DIALOG);
    }

    public void getDialogData(final String localUrl, final String scenario, String itemInfo) {
        //请求参数

        appendParam("src", "android").appendParam("content", localUrl)
                .appendParam("scenario", scenario)
                .appendParam("os", ConfigDataModel.getInstance().getOS());
        // itemInfo is optional and sent only when non-empty, while the track map below records it
        // even when it is null or empty.
        if (!TextUtils.isEmpty(itemInfo)) {
            appendParam("itemInfo", itemInfo);
        }

        Map<String, String> map = new HashMap<>();

        map.put("path", "Request2");
        map.put("content", localUrl);
        map.put("itemInfo", itemInfo);
        AutoUserTrack.UserPath.triggerUserPathTrack(AutoUserTrack.UserPath.NATIVE_DETAIL_HONGBAO, map);

        // A failed response reaches the result callback and yields isSuccess false with no dialog
        // data. A thrown error goes to the error callback, which posts the same event type, so
        // subscribers get an event either way.
        sendRequestWithErrorResult(new RxMtopRequest.RxMtopResult<EtaoHongBaoDialogModel.EtaoHongBaoDialog>() {
            @Override
            public void result(RxMtopResponse<EtaoHongBaoDialogModel.EtaoHongBaoDialog> mtopResponse) {
                EtaoHongBaoResponseEvent event = new EtaoHongBaoResponseEvent();
                if (mtopResponse.isReqSuccess) {
                    event.dialogData = mtopResponse.result;
                }
                event.localUrl = localUrl;
                event.scenario = scenario;
                event.isSuccess = mtopResponse.isReqSuccess;
                EventCenter.getInstance().post(event);

            }
        }, new RxMtopRequest.RxMtopErrorResult() {
            @Override
            public void error(Throwable e) {
                EtaoHongBaoResponseEvent event = new EtaoHongBaoResponseEvent();
                event.localUrl = localUrl;
                event.scenario = scenario;
                event.isSuccess = false;
                EventCenter.getInstance().post(event);
            }
        });

    }

    @Override
    public EtaoHongBaoDialog decodeResult(SafeJSONObject jsonObject) {
        // The dialog is built from the nested "data" object, not from the top-level response.
        SafeJSONObject dataObject = jsonObject.optJSONObject("data");
        EtaoHongBaoDialog etaoHongBaoDialog = new EtaoHongBaoDialog(dataObject);
        return etaoHongBaoDialog;
    }


    /**
     * Parsed dialog: mMyDialog holds the title, content and buttons, while mCode and mNoticeType
     * are copied straight from the response fields.
     */
    public static class EtaoHongBaoDialog {
        public DialogData mMyDialog;
        public String mNoticeType;
        public int mCode;

        /**
         * Builds a dialog from ready-made data; mNoticeType stays null on this path.
         */
        public EtaoHongBaoDialog(DialogData dialogData, int code) {
            mMyDialog = dialogData;
            mCode = code;
        }


        public EtaoHongBaoDialog(SafeJSONObject jsonObject) {
            mCode = jsonObject.optInt("code");
            mNoticeType = jsonObject.optString("noticeType");
            String title = jsonObject.optString("title");
            String content = jsonObject.optString("content");
            List<DialogData.Button> buttons = new ArrayList<>();
            SafeJSONArray array = jsonObject.optJSONArray("options");
            // Each entry of "options" becomes one button made from its "desc" and "url", kept in
            // array order; for example, two options give two buttons.
            for (int i = 0; i < array.length(); i++) {
                buttons.add(new DialogData.Button(array.optJSONObject(i).optString("desc"), array.optJSONObject(i).optString("url")));
            }
            mMyDialog = new DialogData(title, content, buttons);
        }


    }
}
