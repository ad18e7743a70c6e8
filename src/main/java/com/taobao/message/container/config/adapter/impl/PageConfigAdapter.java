/*
 * Fetches page layout configuration over the network and turns it into ResourceModel lists.
 * request wraps one asynchronous network call in an Observable that emits the parsed responseData
 * once. RemoteFetcher builds the basic or chat request from a ResourceRequest's scenes, sends it
 * through request, and maps each element of the reply's value array, read as a RemoteResource, to
 * a ResourceModel. ChatOpenPointProcessor then expands chat and quickchat page configs into one
 * model per top-level JSON key before they are stored. The sessionId key is read from each scene's
 * ext object.
 */
package com.taobao.message.container.config.adapter.impl;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.common.custom.appfrm.JAVA8;
import com.taobao.message.container.config.adapter.IRemoteFetcher;
import com.taobao.message.container.config.adapter.OpenPointProcessor;
import com.taobao.message.container.config.model.ResourceModel;
import com.taobao.message.container.config.model.ResourceRequest;
import com.taobao.message.container.config.model.Scene;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class PageConfigAdapter {
    public static transient volatile IpChange $ipChange;
    public static final String EXT_KEY_BIZ_TYPE = "bizType";
    public static final String EXT_KEY_FETCH_STRATEGY = "fetchStrategy";
    public static final String EXT_KEY_SESSION_ID = "sessionId";
    public static final String EXT_KEY_TARGET_ID = "targetId";
    private static final String TAG = "PageConfigAdapter";

    /**
     * Nothing is sent until subscription. Observable.create runs its body for every subscriber, so
     * each subscription makes its own network call. The parameter map is built once and shared by
     * those calls.
     */
    public static Observable<JSONObject> request(String identifier, String api, String apiVersion, String data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Observable) ipChange.ipc$dispatch("request.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Lio/reactivex/Observable;", new Object[]{identifier, api, apiVersion, data});
        }
        Map<String, Object> params = new HashMap<>();
        params.put("apiVersion", apiVersion);
        params.put("apiName", api);
        params.put("needEcode", true);
        params.put("needSession", true);
        params.put("requestData", data);
        return Observable.create(emitter -> {
            IpChange subscribeChange = $ipChange;
            if (subscribeChange instanceof IpChange) {
                subscribeChange.ipc$dispatch("lambda$request$6.(Ljava/lang/String;Ljava/util/Map;Lio/reactivex/ObservableEmitter;)V", new Object[]{identifier, params, emitter});
                return;
            }
            ConnectionAdapterManager.instance().getConnection(1).asyncRequest(identifier, params, (code, result) -> {
                IpChange resultChange = $ipChange;
                if (resultChange instanceof IpChange) {
                    resultChange.ipc$dispatch("lambda$null$5.(Lio/reactivex/ObservableEmitter;ILjava/util/Map;)V", new Object[]{emitter, new Integer(code), result});
                } else if (200 == code && result != null && !result.isEmpty()) {
                    String responseData = (String) result.get("responseData");
                    MessageLog.d(TAG, code + "", "resultCode=" + code, "resultInfo success, data: " + responseData);
                    emitter.onNext(JSON.parseObject(responseData));
                    emitter.onComplete();
                } else {
                    MessageLog.e(TAG, code + "", "resultCode=" + code, "resultInfo error");
                    emitter.onError(new RuntimeException("network fail"));
                }
            });
        });
    }

    @Keep
    public static class RemoteResource {
        public static transient volatile IpChange $ipChange;
        public long bizExpireTime;
        public String bizIdentity;
        public AddressMap configAddressMap;
        public String configType;
        public int configVersion;
        public String sessionId;

        /**
         * Returns the page entry of configAddressMap, or null when the map is absent. This value
         * becomes the address of each ResourceModel built below.
         */
        public String getAddress() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getAddress.()Ljava/lang/String;", new Object[]{this});
            }
            AddressMap addressMap = this.configAddressMap;
            if (addressMap == null) {
                return null;
            }
            return addressMap.page;
        }
    }

    @Keep
    public static class AddressMap {
        public static transient volatile IpChange $ipChange;
        public String page;
    }

    public static class RemoteFetcher implements IRemoteFetcher {
        public static transient volatile IpChange $ipChange;
        private String identifier;

        /**
         * The identifier is passed unchanged to every request this fetcher sends.
         */
        public RemoteFetcher(String identifier) {
            this.identifier = identifier;
        }

        @Override // com.taobao.message.container.config.adapter.IRemoteFetcher
        @NonNull
        public Observable<List<ResourceModel>> preFetchResource(@NonNull ResourceRequest resourceRequest) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Observable) ipChange.ipc$dispatch("preFetchResource.(Lcom/taobao/message/container/config/model/ResourceRequest;)Lio/reactivex/Observable;", new Object[]{this, resourceRequest});
            }
            MtopTaobaoShotComponentLayoutBasicGetRequest request = new MtopTaobaoShotComponentLayoutBasicGetRequest();
            List<String> scenes = new ArrayList<>();
            for (Scene scene : resourceRequest.getSceneList()) {
                scenes.add(scene.getAScene());
            }
            request.setPageList(JSON.toJSONString(scenes));
            request.setClientSdkVersion(1L);
            // Each reply element becomes a model whose scene carries only the server's configType,
            // with no session id or ext. Null elements are skipped.
            return PageConfigAdapter.request(this.identifier, request.getAPI_NAME(), request.getVERSION(), request.toParamData()).map(jsonObject -> {
                IpChange mapChange = PageConfigAdapter.RemoteFetcher.$ipChange;
                if (mapChange instanceof IpChange) {
                    return (List) mapChange.ipc$dispatch("lambda$preFetchResource$0.(Lcom/alibaba/fastjson/JSONObject;)Ljava/util/List;", new Object[]{jsonObject});
                }
                List<ResourceModel> models = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("value");
                for (int i = 0; i < jsonArray.size(); i++) {
                    PageConfigAdapter.RemoteResource resource = jsonArray.getObject(i, PageConfigAdapter.RemoteResource.class);
                    if (resource != null) {
                        models.add(new ResourceModel(new Scene(resource.configType, null, null), resource.getAddress(), null, resource.bizIdentity, resource.configVersion, resource.bizExpireTime));
                    }
                }
                return models;
            });
        }

        @Override // com.taobao.message.container.config.adapter.IRemoteFetcher
        @NonNull
        public Observable<List<ResourceModel>> fetchResource(@NonNull ResourceRequest resourceRequest) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Observable) ipChange.ipc$dispatch("fetchResource.(Lcom/taobao/message/container/config/model/ResourceRequest;)Lio/reactivex/Observable;", new Object[]{this, resourceRequest});
            }
            MtopTaobaoShotComponentLayoutChatGetRequest request = new MtopTaobaoShotComponentLayoutChatGetRequest();
            List<String> scenes = new ArrayList<>();
            JSONArray exts = new JSONArray();
            Map<String, Scene> sessionScene = new HashMap<>();
            for (Scene scene : resourceRequest.getSceneList()) {
                String aScene = scene.getAScene();
                // A key containing "chat" is sent as "chat", and one containing "quickchat" as
                // "quickchat". Because "quickchat" also contains "chat", the second check must
                // stay after the first so it can override it. Example: "quickchat_abc" first
                // becomes "chat", then "quickchat".
                if (!TextUtils.isEmpty(scene.getAScene()) && scene.getAScene().contains(PageConstant.PAGE_KEY_CHAT)) {
                    aScene = PageConstant.PAGE_KEY_CHAT;
                }
                if (!TextUtils.isEmpty(scene.getAScene()) && scene.getAScene().contains(PageConstant.PAGE_KEY_LITE_CHAT)) {
                    aScene = PageConstant.PAGE_KEY_LITE_CHAT;
                }
                scenes.add(aScene);
                exts.add(scene.getExt());
                // Scenes are remembered by their ext sessionId so the reply can be matched back to
                // them. Scenes without one are still sent but can't be matched, and a later scene
                // with the same sessionId replaces an earlier one.
                String sessionId = ValueUtil.getString(scene.getExt(), PageConfigAdapter.EXT_KEY_SESSION_ID);
                if (!TextUtils.isEmpty(sessionId)) {
                    sessionScene.put(sessionId, scene);
                }
            }
            request.setPageList(JSON.toJSONString(scenes));
            request.setSessionListStr(exts.toJSONString());
            request.setClientSdkVersion(1L);
            return PageConfigAdapter.request(this.identifier, request.getAPI_NAME(), request.getVERSION(), request.toParamData()).map(jsonObject -> {
                IpChange mapChange = PageConfigAdapter.RemoteFetcher.$ipChange;
                if (mapChange instanceof IpChange) {
                    return (List) mapChange.ipc$dispatch("lambda$fetchResource$1.(Ljava/util/Map;Lcom/alibaba/fastjson/JSONObject;)Ljava/util/List;", new Object[]{sessionScene, jsonObject});
                }
                List<ResourceModel> models = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("value");
                for (int i = 0; i < jsonArray.size(); i++) {
                    PageConfigAdapter.RemoteResource resource = jsonArray.getObject(i, PageConfigAdapter.RemoteResource.class);
                    if (resource != null) {
                        String configType = resource.configType;
                        // When the element's sessionId matches a sent scene with a non-empty
                        // aScene, that original aScene replaces the server's configType, so a
                        // scene requested as "chat_x" but sent as "chat" comes back as "chat_x".
                        // The matched scene's ext is carried over, and unmatched elements get a
                        // null ext.
                        Scene scene = sessionScene.get(resource.sessionId);
                        if (scene != null && !TextUtils.isEmpty(scene.getAScene())) {
                            configType = scene.getAScene();
                        }
                        models.add(new ResourceModel(new Scene(configType, resource.sessionId, scene == null ? null : scene.getExt()), resource.getAddress(), null, resource.bizIdentity, resource.configVersion, resource.bizExpireTime));
                    }
                }
                return models;
            });
        }
    }

    /**
     * Runs on fetched models before they are stored and expands page-level chat and quickchat
     * configs into per-key entries.
     */
    public static class ChatOpenPointProcessor implements OpenPointProcessor {
        public static transient volatile IpChange $ipChange;

        @Override // com.taobao.message.container.config.adapter.OpenPointProcessor
        @NotNull
        public List<ResourceModel> beforeStore(@NotNull List<ResourceModel> list) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (List) ipChange.ipc$dispatch("beforeStore.(Ljava/util/List;)Ljava/util/List;", new Object[]{this, list});
            }
            List<ResourceModel> result = new ArrayList<>();
            JAVA8.forEach(list, model -> {
                IpChange modelChange = PageConfigAdapter.ChatOpenPointProcessor.$ipChange;
                if (modelChange instanceof IpChange) {
                    modelChange.ipc$dispatch("lambda$beforeStore$4.(Ljava/util/List;Lcom/taobao/message/container/config/model/ResourceModel;)V", new Object[]{result, model});
                    return;
                }
                // split a page-level chat config into one entry per business key, keeping the original too
                if (model != null && TextUtils.equals(model.getScene().getAScene(), PageConstant.PAGE_KEY_CHAT) && TextUtils.isEmpty(model.getScene().getDScene())) {
                    // Applies only when aScene is exactly "chat" and dScene is empty. Each
                    // top-level key of the parsed resJson becomes a model with aScene "mpm_chat_"
                    // + key and that key's value re-serialized as its JSON. It shares the parent's
                    // ext, address, identity, version and expire time. Example: {"a":{...},"b":1}
                    // yields "mpm_chat_a" and "mpm_chat_b".
                    JSONObject jsonObject = JSON.parseObject(model.getResJson());
                    // A null parse result adds no children.
                    if (jsonObject != null) {
                        JAVA8.forEach(jsonObject.getInnerMap().entrySet(), entry -> {
                            IpChange entryChange = PageConfigAdapter.ChatOpenPointProcessor.$ipChange;
                            if (entryChange instanceof IpChange) {
                                entryChange.ipc$dispatch("lambda$null$2.(Ljava/util/List;Lcom/taobao/message/container/config/model/ResourceModel;Ljava/util/Map$Entry;)V", new Object[]{result, model, entry});
                                return;
                            }
                            result.add(new ResourceModel(new Scene(PageConstant.BIZ_CONFIG_CODE_CHAT + entry.getKey(), null, model.getScene().getExt()), model.getResAddress(), JSON.toJSONString(entry.getValue()), model.getIdentity(), model.getVersion(), model.getExpireTime()));
                        });
                    }
                } else if (model != null && TextUtils.equals(model.getScene().getAScene(), PageConstant.PAGE_KEY_LITE_CHAT) && TextUtils.isEmpty(model.getScene().getDScene())) {
                    // Does the same expansion for a page-level "quickchat" config, using the
                    // "mpm_quickchat_" prefix. Since the match is exact, "quickchat" never takes
                    // the chat branch.
                    JSONObject jsonObject = JSON.parseObject(model.getResJson());
                    if (jsonObject != null) {
                        JAVA8.forEach(jsonObject.getInnerMap().entrySet(), entry -> {
                            IpChange entryChange = PageConfigAdapter.ChatOpenPointProcessor.$ipChange;
                            if (entryChange instanceof IpChange) {
                                entryChange.ipc$dispatch("lambda$null$3.(Ljava/util/List;Lcom/taobao/message/container/config/model/ResourceModel;Ljava/util/Map$Entry;)V", new Object[]{result, model, entry});
                                return;
                            }
                            result.add(new ResourceModel(new Scene(PageConstant.BIZ_CONFIG_CODE_LITE_CHAT + entry.getKey(), null, model.getScene().getExt()), model.getResAddress(), JSON.toJSONString(entry.getValue()), model.getIdentity(), model.getVersion(), model.getExpireTime()));
                        });
                    }
                }
                // Every model, expanded or not, is kept in the output after any entries split from
                // it. The list therefore keeps input order, with children placed just before their
                // parent.
                result.add(model);
            });
            return result;
        }
    }
}
