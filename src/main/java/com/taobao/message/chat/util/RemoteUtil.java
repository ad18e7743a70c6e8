/*
 * Wraps an MTOP call in an RxJava Observable that, on success, emits the response data as a
 * JSONObject and completes. The four-argument overload packs its arguments into a Request and
 * passes a factory for it to the Func0 overload. That overload builds the request on each
 * subscription, sends it through CMRemoteBusiness with the environment's TTID and the user id, and
 * maps the listener callbacks onto the emitter. The subscription work runs on the IO scheduler.
 */
package com.taobao.message.chat.util;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.custom.appfrm.ThreadSafeEmitter;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.chain.core.functions.Func0;
import com.taobao.message.kit.util.Env;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class RemoteUtil {

    public static class Request {
        public String api = "";
        public String apiVersion = "1.0";
        public String param;
        public Object context;
        public Long   userId;

        /**
         * The context argument is stored in param, which becomes the request data; the context
         * field is left unset.
         */
        public Request(@NonNull String api, String apiVersion, String context, Long userId){
            this.api = api;
            this.apiVersion = apiVersion;
            this.param = context;
            this.userId = userId;

        }
    }

    public static Observable<JSONObject> requestRemote(final String api, final String apiVersion, final String param, final Long userId) {
          return requestRemote(new Func0<Request>() {
              @Override
              public Request call() {
                  Request request = new Request(api,apiVersion,param,userId);
                  return request;
              }
          });
    }



    public static Observable<JSONObject> requestRemote(final Func0<Request> requestFuc) {
        return Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(final ObservableEmitter<JSONObject> emitter) {
                // The factory runs on every subscription, so each subscriber sends its own network
                // request. A null Request ends the stream with an error, and nothing is sent.
                Request request = requestFuc.call();
                if (request == null) {
                    emitter.onError(new Exception("create request fail"));
                    return;
                }
                MtopRequest mtopRequest = new MtopRequest();
                mtopRequest.setApiName(request.api);
                mtopRequest.setVersion(request.apiVersion);
                mtopRequest.setData(request.param);
                CMRemoteBusiness remoteBusiness = (CMRemoteBusiness) CMRemoteBusiness.build(mtopRequest, Env.getTTID(), request.userId);
                remoteBusiness.registeListener(new IRemoteBaseListener() {
                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        ThreadSafeEmitter.tryOnError(emitter, new Exception("server down"));
                    }

                    @Override
                    public void onSuccess(int requestId, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        // If the subscriber has already disposed, the result is dropped. A failure
                        // while reading the JSON body is turned into an error event.
                        if (!emitter.isDisposed()) {
                            try {
                                emitter.onNext(mtopResponse.getDataJsonObject());
                                emitter.onComplete();
                            } catch (Exception e) {
                                ThreadSafeEmitter.tryOnError(emitter, e);
                            }
                        }
                    }

                    @Override
                    public void onError(int requestId, MtopResponse response, Object o) {
                        // The exception message for a business error is the response's ret code.
                        ThreadSafeEmitter.tryOnError(emitter, new Exception(response.getRetCode()));
                    }
                });
                // The call starts only after the listener is registered, so every outcome is
                // delivered to the emitter.
                remoteBusiness.startRequest();
            }
        }).subscribeOn(Schedulers.io());

    }

}
