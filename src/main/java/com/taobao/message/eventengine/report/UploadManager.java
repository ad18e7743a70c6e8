/*
 * Turns a batch of client events into one network report and tells the subscriber which events the
 * server accepted. `upload` wraps the list in a single-item Observable and flat-maps it into an
 * `Observable.create` source. That source's `subscribe` serialises the events to JSON, sends them
 * with `asyncRequest` over connection 1 under `mIdentifier`, and emits exactly one list before
 * completing. The list is the original events on success, or an empty list when serialisation
 * fails or the response is not accepted. Callers therefore judge success by emptiness rather than
 * by `onError`. No request is made until subscription, and each new subscription sends the batch
 * again.
 */
package com.taobao.message.eventengine.report;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.eventengine.core.ClientEvent;
import com.taobao.message.eventengine.mtop.report.MtopTaobaoDgwAmpClientEventsRequest;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.util.MessageLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadManager {
    /**
     * When this static field is non-null, each method that checks it forwards its arguments
     * through `ipc$dispatch` and returns that result instead of running its own body; every
     * anonymous class below repeats the same check on its own field.
     */
    public static transient volatile IpChange $ipChange;

    private final static String TAG = "UploadManager";
    /**
     * Sent as the first argument of `asyncRequest`, so every report from this instance carries the
     * identifier it was built with.
     */
    public String mIdentifier;

    public UploadManager(String identifier) {
        mIdentifier = identifier;
    }

    /**
     * A null list gives an Observable that completes without emitting anything, unlike the failure
     * paths below, which emit an empty list.
     */
    public Observable<List<ClientEvent>> upload(List<ClientEvent> events) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Observable) ipChange.ipc$dispatch("upload.(Ljava/util/List;)Lio/reactivex/Observable;", new Object[]{this, events});
        } else if (events == null) {
            return Observable.empty();
        } else {
            // Flat-mapping a single `just` item defers all payload building and sending until
            // something subscribes.
            return Observable.just(events).flatMap(new Function<List<ClientEvent>, ObservableSource<List<ClientEvent>>>() {
                public static transient volatile IpChange $ipChange;

                public ObservableSource<List<ClientEvent>> apply(final List<ClientEvent> eventList) throws Exception {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return (ObservableSource) ipChange.ipc$dispatch("apply.(Ljava/util/List;)Lio/reactivex/ObservableSource;", new Object[]{this, eventList});
                    }
                    return Observable.create(new ObservableOnSubscribe<List<ClientEvent>>() {
                        public static transient volatile IpChange $ipChange;

                        public void subscribe(ObservableEmitter<List<ClientEvent>> emitter) throws Exception {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null && (ipChange instanceof IpChange)) {
                                ipChange.ipc$dispatch("subscribe.(Lio/reactivex/ObservableEmitter;)V", new Object[]{this, emitter});
                                return;
                            }

                            MtopTaobaoDgwAmpClientEventsRequest request = new MtopTaobaoDgwAmpClientEventsRequest();
                            List<Map<String, Object>> reportData = new ArrayList<Map<String, Object>>();

                            // Each event becomes a map holding `serviceType`, `eventName` and
                            // `eventId`, plus a nested `data` map.
                            for (ClientEvent clientEvent : eventList) {
                                Map<String, Object> eventInfo = new HashMap<String, Object>();
                                eventInfo.put("serviceType", clientEvent.getServiceType());
                                eventInfo.put("eventName", clientEvent.getEventName());
                                eventInfo.put("eventId", clientEvent.getEventId());

                                Map<String, Object> paramsMap = new HashMap<>();
                                // The params map is attached before it is filled; the later puts
                                // still reach the payload because `eventInfo` holds the same map
                                // object.
                                eventInfo.put("data", paramsMap);

                                if (clientEvent.getExt() != null) {
                                    paramsMap.putAll(clientEvent.getExt());
                                }
                                // These puts run after the ext copy, so an ext entry named
                                // `eventName`, `eventId` or `eventTime` is overwritten by the
                                // event's own field.
                                paramsMap.put("eventName", clientEvent.getEventName());
                                paramsMap.put("eventId", clientEvent.getEventId());
                                paramsMap.put("eventTime", clientEvent.getEventTime());

                                reportData.add(eventInfo);
                            }

                            try {
                                request.setEvents(JSON.toJSONString(reportData));
                            } catch (Throwable throwable) {
                                MessageLog.e(TAG, throwable.toString());
                                emitter.onNext(new ArrayList<ClientEvent>());
                                emitter.onComplete();
                                return;
                            }

                            // The emitter is completed from inside this listener, so the
                            // Observable finishes only once the network result arrives, on
                            // whatever thread delivers it.
                            ConnectionAdapterManager.instance().getConnection(1).asyncRequest(mIdentifier, request.toRequestMap(), new IResultListener(){
                                public static transient volatile IpChange $ipChange;

                                public void onResult(int resultCode, Map<String, Object> resultInfo) {
                                    IpChange ipChange = $ipChange;
                                    if (ipChange != null && (ipChange instanceof IpChange)) {
                                        ipChange.ipc$dispatch("onResult.(ILjava/util/Map;)V", new Object[]{this, new Integer(resultCode), resultInfo});
                                        return;
                                    }
                                    // Success needs both code 200 and a non-null, non-empty result
                                    // map; a 200 with an empty map still counts as a failure.
                                    if (200 == resultCode && resultInfo != null && !resultInfo.isEmpty()) {
                                        MessageLog.d(TAG, resultCode + "", "resultCode=" + resultCode, "resultInfo success");
                                        // Emits the same list instance that was passed to
                                        // `upload`, not a copy.
                                        emitter.onNext(eventList);
                                        emitter.onComplete();
                                    } else {
                                        MessageLog.e(TAG, resultCode + "", "resultCode=" + resultCode, "resultInfo error");
                                        emitter.onNext(new ArrayList<ClientEvent>());
                                        emitter.onComplete();
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }
    }
}
