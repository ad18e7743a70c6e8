/*
 * Requests the red packet dialog content from the server and broadcasts the outcome. getDialogData
 * adds the request parameters and sends the request. decodeResult turns the response's data object
 * into a HongBaoDialog. The callback then packs that dialog, the URL and the scenario into a
 * HongBaoResponseEvent and posts it on EventCenter. The URL and scenario are stored in fields so
 * the callback can copy them.
 */
package com.taobao.sns.web;

import android.text.TextUtils;

import com.taobao.sns.event.EventCenter;
import com.taobao.sns.json.SafeJSONArray;
import com.taobao.sns.json.SafeJSONObject;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;
import com.taobao.sns.views.dialog.DialogData;

import java.util.ArrayList;
import java.util.List;

/**
 * 领取红包时请求对应的DialogData
 */
public class HongBaoDialogDataModel extends RxMtopRequest<HongBaoDialogDataModel.HongBaoDialog>{
    private String mLocalUrl;
    private String mScenario;

    public HongBaoDialogDataModel() {
        // This sets the flag on the shared static ApiInfo constant, so it applies to every request
        // that uses that ApiInfo, not only to this instance.
        setApiInfo(ApiInfo.API_HOMGBAO_DIALOG);
        ApiInfo.API_HOMGBAO_DIALOG.setUseWua(true);
    }

    public void getDialogData(String localUrl, String scenario, String itemInfo){
        mLocalUrl = localUrl;
        mScenario = scenario;

        // Parameters accumulate on this request object; HongbaoRequest creates a new instance for
        // each call.
        appendParam("src", "android")
                .appendParam("content"/* param name */, localUrl/* param value */)
                .appendParam("scenario", scenario);

        // itemInfo is sent only when non-empty; both null and "" leave it out.
        if(!TextUtils.isEmpty(itemInfo)){
            appendParam("itemInfo", itemInfo);
        }

        sendRequest(new RxMtopResult<HongBaoDialog>() {
            @Override
            public void result(RxMtopResponse<HongBaoDialog> response) {
                HongBaoResponseEvent event = new HongBaoResponseEvent();

                // On failure dialogData stays null and isSuccess is false, and HongbaoRequest then
                // supplies its own fallback dialog.
                if(response.isReqSuccess){
                    event.dialogData = response.result;
                }

                event.localUrl = mLocalUrl;
                event.scenario = mScenario;
                event.isSuccess = response.isReqSuccess;

                EventCenter.getInstance().post(event);
            }
        });

    }

    @Override
    public HongBaoDialog decodeResult(SafeJSONObject body){
        SafeJSONObject data = body.optJSONObject("data");

        return new HongBaoDialog(data);
    }



    /***
     * 返回数据结构
     */
    public static class HongBaoDialog{
        public DialogData mMyDialog;
        public int mCode;
        public String mNoticeType;

        public HongBaoDialog(SafeJSONObject jsonObject){
            mCode = jsonObject.optInt("code");
            // HongbaoRequest treats noticeType "0" as a claimed packet and shows a dialog for any
            // other value.
            mNoticeType = jsonObject.optString("noticeType");
            String title = jsonObject.optString("title");
            String content = jsonObject.optString("content");

            List<DialogData.Button> buttonList = new ArrayList<>();
            SafeJSONArray buttons = jsonObject.optJSONArray("options");

            // Each entry of options becomes one button made of its desc and url, in array order;
            // for example, two entries give a two-button dialog.
            for(int i=0;i<buttons.length();i++){
                buttonList.add(new DialogData.Button(buttons.optJSONObject(i).optString("desc"),
                        buttons.optJSONObject(i).optString("url")));
            }

            mMyDialog = new DialogData(title, content, buttonList);
        }


        /**
         * Builds a dialog locally without a response and leaves mNoticeType null; HongbaoRequest
         * uses it for the failure fallback with code 100.
         */
        public HongBaoDialog(DialogData myDialog, int code){
            this.mMyDialog = myDialog;
            this.mCode = code;
        }

    }

}
