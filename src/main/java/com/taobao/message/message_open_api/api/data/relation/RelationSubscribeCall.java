/*
 * Subscribes a JS caller to relation change events for one account and data source, and detaches
 * again on unsubscribe. call checks the event key, the identifier and the data source. It then
 * attaches a RelationEventObserver for that key to the facade's relation service. If an
 * AppRelationService is registered, it also adds a listener that forwards app relation events with
 * their own type. Both registrations are kept in fields, so unsubscribe must run on the same
 * instance that handled call.
 */
package com.taobao.message.message_open_api.api.data.relation;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.ext.relation.apprelation.AppRelationService;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.constant.RelationConstant;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.message_open_api.api.ISubscribeCall;
import com.taobao.message.message_open_api.api.data.param.JSBaseParams;
import com.taobao.message.message_open_api.bean.SubscribeEvent;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.RelationEventObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Call(name = "dataAPI.relation.subscribe")
public class RelationSubscribeCall implements ISubscribeCall<SubscribeEvent<List>> {

    /**
     * Set only after the relation service was found. It stays null if call failed or was never
     * made.
     */
    private RelationEventObserver mEventObserver;

    /**
     * Set together with mAppEventListener and cleared together with it in unsubscribe. The pair
     * records exactly which service holds which listener.
     */
    private AppRelationService mAppRelationService;

    private EventListener mAppEventListener;

    /**
     * 原始事件名称和标准事件向的映射
     */
    private static Map<String, String> mCompatMapping = new HashMap<>();

    //初始化兼容表
    static {
        // Maps legacy event names to the standard relation constants. Both "update" and "black"
        // map to EVENT_RELATION_UPDATE, so the standard name alone cannot tell them apart.
        mCompatMapping.put("event.data.relation.arrive", RelationConstant.Event.EVENT_RELATION_ADD);
        mCompatMapping.put("event.data.relation.delete", RelationConstant.Event.EVENT_RELATION_DELETE);
        mCompatMapping.put("event.data.relation.update", RelationConstant.Event.EVENT_RELATION_UPDATE);
        mCompatMapping.put("event.data.relation.black", RelationConstant.Event.EVENT_RELATION_UPDATE);
        mCompatMapping.put("event.data.relation.appArrive", RelationConstant.Event.EVENT_APP_RELATION_ADD);
        mCompatMapping.put("event.data.relation.appDelete", RelationConstant.Event.EVENT_APP_RELATION_DELETE);
        mCompatMapping.put("event.data.relation.appUpdate", RelationConstant.Event.EVENT_APP_RELATION_UPDATE);
    }

    @Override
    public void call(String host, JSONObject paramMap, Map<String,Object> extras, IObserver<SubscribeEvent<List>> observer) {
        // The key is required. A missing or empty key reports ERR_CODE_EVENT_KEY_NULL and returns
        // before any parameter parsing or lookup.
        final String key = paramMap.getString("key");
        if(TextUtils.isEmpty(key)){
            observer.onError(new CallException(ErrorCodes.ERR_CODE_EVENT_KEY_NULL, "event key is null!!!"));
            return;
        }

        final JSBaseParams jsBaseParams = JSBaseParams.obtain(paramMap);
        // The identifier normally has a fallback from obtain, but dataSource has none. In
        // practice, a request without "dataSource" fails here with "param error".
        if(TextUtils.isEmpty(jsBaseParams.identifier) || TextUtils.isEmpty(jsBaseParams.dataSource)){
            observer.onError(new CallException("-1", "param error"));
            return;
        }

        IDataSDKServiceFacade relationService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, jsBaseParams.identifier, jsBaseParams.dataSource);
        if(relationService == null || relationService.getRelationService() == null){
            observer.onError(new CallException("-1", "service null "));
        } else {
            // The key-filtered observer is attached before the app listener is looked up. If no
            // AppRelationService exists, the subscription still delivers relation events.
            mEventObserver = new RelationEventObserver(key, observer);
            mEventObserver.subscribe(relationService.getRelationService());

            AppRelationService appRelationService = GlobalContainer.getInstance().get(AppRelationService.class, jsBaseParams.identifier, jsBaseParams.dataSource);
            if(appRelationService != null) {
                // This listener forwards every app relation event with its own type without using
                // key. It is held in a field so that unsubscribe can remove it.
                mAppRelationService = appRelationService;
                mAppEventListener = new EventListener() {
                    @Override
                    public void onEvent(Event<?> event) {
                        // Content that is not a List is logged and dropped. The caller's observer
                        // sees nothing for that event.
                        if(event.content instanceof List) {
                            // The event keeps its own type, so the caller gets app relation events
                            // under their original names, whatever key it subscribed with.
                            SubscribeEvent<List> subscribeEvent = SubscribeEvent.obtain(event.type, ((List)event.content));
                            observer.onNext(subscribeEvent);
                        } else {
                            MessageLog.e("RelationSubscribeCall", "event.content is not List!!!");
                        }
                    }
                };
                appRelationService.addEventListener(mAppEventListener);
            }

        }
    }

    @Override
    public void unsubscribe() {
        // The null checks let unsubscribe run before call, or after a call that ended in an error,
        // without failing.
        if (mEventObserver != null) {
            mEventObserver.unsubscribe();
        }
        // The app references are nulled after removal, so a repeated unsubscribe does not try to
        // remove the listener again.
        if (mAppRelationService != null && mAppEventListener != null) {
            mAppRelationService.removeEventListener(mAppEventListener);
            mAppRelationService = null;
            mAppEventListener = null;
        }
    }
}
