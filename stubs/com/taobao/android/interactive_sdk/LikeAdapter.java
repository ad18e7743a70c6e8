/* Stand-in for the interactive SDK's like adapter (outside SDK): like, unlike, dislike, undislike and like-state
 * requests of a target in a namespace, sent through the mtop gateway on a background thread; the listener (may be
 * null) is told on the main thread with the response, or with the kind of failure, its code and message. */
package com.taobao.android.interactive_sdk;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.interactive_sdk.adapter.ILikeAdapter;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;

public enum LikeAdapter {
    INSTANCE;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public void like(long namespace, long targetId, String origin, ILikeAdapter.ISocialBusinessListener listener) {
        JSONObject params = new JSONObject();
        params.put("namespace", namespace);
        params.put("targetId", targetId);
        params.put("origin", origin);
        send("mtop.taobao.social.like.add", params, listener);
    }

    public void cancelLike(long namespace, long targetId, ILikeAdapter.ISocialBusinessListener listener) {
        JSONObject params = new JSONObject();
        params.put("namespace", namespace);
        params.put("targetId", targetId);
        send("mtop.taobao.social.like.remove", params, listener);
    }

    public void checkLikeState(long targetId, long namespace, ILikeAdapter.ISocialBusinessListener listener) {
        JSONObject params = new JSONObject();
        params.put("namespace", namespace);
        params.put("targetIds", String.valueOf(targetId));
        send("mtop.taobao.social.like.countandstatus", params, listener);
    }

    public void dislike(String namespace, String targetId, String origin, ILikeAdapter.ISocialBusinessListener listener) {
        JSONObject params = new JSONObject();
        params.put("namespace", namespace);
        params.put("targetId", targetId);
        params.put("origin", origin);
        send("mtop.taobao.social.dislike.add", params, listener);
    }

    public void cancelDislike(String namespace, String targetId, ILikeAdapter.ISocialBusinessListener listener) {
        JSONObject params = new JSONObject();
        params.put("namespace", namespace);
        params.put("targetId", targetId);
        send("mtop.taobao.social.dislike.remove", params, listener);
    }

    private static void send(String api, JSONObject params, final ILikeAdapter.ISocialBusinessListener listener) {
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
                            listener.onSuccess(response, null);
                        } else if (response == null || response.isNetworkError()) {
                            listener.onError(ILikeAdapter.ErrorType.NETWORK_ERROR, response == null ? "" : response.getRetCode(), response == null ? "" : response.getRetMsg());
                        } else if (response.isSystemError()) {
                            listener.onError(ILikeAdapter.ErrorType.SYSTEM_ERROR, response.getRetCode(), response.getRetMsg());
                        } else {
                            listener.onError(ILikeAdapter.ErrorType.BUSINESS_ERROR, response.getRetCode(), response.getRetMsg());
                        }
                    }
                });
            }
        }, "ict-like").start();
    }
}
