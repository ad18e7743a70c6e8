/*
 * Requests a hongbao dialog from an mtop API and turns the reply into dialog data for the UI.
 * getDialogData adds the request parameters and sends the request. decodeResult builds a
 * HongBaoDialog from the reply's "data" object, and the callback wraps the outcome in a
 * HongBaoResponseEvent posted through EventCenter, so listeners learn of both success and failure
 * through that one event type.
 */
package com.taobao.etao.detail.model;

import com.taobao.etao.detail.event.HongBaoResponseEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.json.SafeJSONArray;
import com.taobao.sns.json.SafeJSONObject;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;
import com.taobao.sns.views.dialog.DialogData;

import java.util.ArrayList;
import java.util.List;

public class HongBaoDialogDataModel extends RxMtopRequest<HongBaoDialogDataModel.HongBaoDialog> {

    @Override
    public HongBaoDialog decodeResult(SafeJSONObject jsonObject) {
        SafeJSONObject data = jsonObject.optJSONObject("data");

        return new HongBaoDialog(data);
    }

    public HongBaoDialogDataModel() {
        // The API name and version are fixed here, so every instance targets this one endpoint.
        ApiInfo apiInfo = ApiInfo.factory("mtop.etao.fe.chaojisheng.draw.hongbao", "1.0");
        setApiInfo(apiInfo);
    }

    public void getDialogData(String url,String scenario) {
        // appendParam returns the request, which lets the three calls chain; the caller's url
        // travels as the "content" parameter.
        appendParam("src", "android").appendParam("content", url).appendParam("scenario",scenario);
        sendRequest(new RxMtopResult<HongBaoDialog>() {
            @Override
            public void result(RxMtopResponse<HongBaoDialog> data) {
                HongBaoResponseEvent event = new HongBaoResponseEvent();
                // On failure dialogData keeps its default and isSuccess is false, so listeners
                // must check isSuccess before reading dialogData.
                if (data.isReqSuccess) {
                    event.dialogData = data.result;
                }
                event.isSuccess = data.isReqSuccess;
                EventCenter.getInstance().post(event);
            }
        });

    }

    public static class HongBaoDialog {

        public int mCode;
        public DialogData mMyDialog;

        public HongBaoDialog(SafeJSONObject data) {
            mCode = data.optInt("code");
            String title = data.optString("title");
            String content = data.optString("content");
            List<DialogData.Button> buttonList = new ArrayList<DialogData.Button>();
            SafeJSONArray array = data.optJSONArray("options");

            // Each entry of "options" becomes one button, in reply order, labelled by "desc" and
            // pointing at "url".
            for (int i = 0; i < array.length(); i++) {
                DialogData.Button button = new DialogData.Button(array.optJSONObject(i).optString("desc"), array.optJSONObject(i).optString("url"));
                buttonList.add(button);
            }
            mMyDialog = new DialogData(title, content, buttonList);
        }
    }
}
