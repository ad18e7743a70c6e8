/* Stand-in for the video player SDK's like adapter of the app (outside SDK): sends like, unlike and count-and-status
 * requests through the mtop gateway on a background thread and tells the listener on the main thread, with the
 * answer's "data" as a fastjson object, or the error code and message. */
package com.taobao.avplayer;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.avplayer.common.IDWLikeAdapter;
import com.taobao.avplayer.common.IDWLikeListener;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;

public class DWTBLikeAdapter implements IDWLikeAdapter {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @Override
    public void like(long namespace, long targetId, String origin, IDWLikeListener listener) {
        JSONObject params = new JSONObject();
        params.put("namespace", namespace);
        params.put("targetId", targetId);
        params.put("origin", origin);
        send("mtop.taobao.social.like.add", params, listener);
    }

    @Override
    public void cancelLike(long namespace, long targetId, IDWLikeListener listener) {
        JSONObject params = new JSONObject();
        params.put("namespace", namespace);
        params.put("targetId", targetId);
        send("mtop.taobao.social.like.remove", params, listener);
    }

    @Override
    public void getCountAndStatus(long namespace, String targetIds, IDWLikeListener listener) {
        JSONObject params = new JSONObject();
        params.put("namespace", namespace);
        params.put("targetIds", targetIds);
        send("mtop.taobao.social.like.countandstatus", params, listener);
    }

    private static void send(String api, JSONObject params, final IDWLikeListener listener) {
        final MtopRequest request = new MtopRequest();
        request.setApiName(api);
        request.setVersion("1.0");
        request.setData(params.toJSONString());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final MtopResponse response = new MtopBuilder(request, null).syncRequest();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (response != null && response.isApiSuccess()) {
                            JSONObject answer = response.getBytedata() == null ? null : JSON.parseObject(new String(response.getBytedata()));
                            listener.onSuccess(answer == null ? null : answer.getJSONObject("data"));
                        } else {
                            listener.onError(response == null ? "" : response.getRetCode() + ":" + response.getRetMsg());
                        }
                    }
                });
            }
        }, "dw-like").start();
    }
}
