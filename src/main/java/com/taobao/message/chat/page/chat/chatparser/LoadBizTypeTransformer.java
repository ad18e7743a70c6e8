/*
 * Fills in a chat context's bizType and targetId when bizType is still -1, by looking up its ccode
 * with a remote call and falling back to a local cache when that call fails. It then maps the new
 * bizType to an entity type and a data source type. Contexts that already carry a bizType pass
 * through untouched. Each successful lookup is written back to LoadBizTypeStore, which also serves
 * the fallback.
 */
package com.taobao.message.chat.page.chat.chatparser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.util.RemoteUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.util.Env;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import java.util.Collections;

public class LoadBizTypeTransformer implements ObservableTransformer<ChatIntentContext, ChatIntentContext> {
    @Override
    public ObservableSource<ChatIntentContext> apply(Observable<ChatIntentContext> upstream) {
        return upstream.flatMap(context -> {
            // -1 marks an unresolved bizType, and only that value triggers the network lookup.
            if (context.bizType == -1) {
                JSONObject postParam = new JSONObject();
                // The single ccode is sent as a JSON array serialized to a string, so the
                // parameter holds text like ["abc"] rather than a nested array.
                postParam.put("cCodes", JSON.toJSONString(Collections.singletonList(context.ccode)));
                postParam.put("accessKey", Env.getMtopAccessKey(context.dataSourceType));
                postParam.put("accessSecret", Env.getMtopAccessToken(context.dataSourceType));
                // Long.valueOf throws if the account's user id is not numeric, and the account is
                // looked up by the context's identifier.
                return RemoteUtil.requestRemote("mtop.com.taobao.wireless.amp2.transformcode", "1.0",
                        postParam.toJSONString(), Long.valueOf(AccountContainer.getInstance().getAccount(context.identifier).getUserId()))
                        .onErrorResumeNext(e -> {
                            // The cached object must have the same shape as the remote result,
                            // keyed by ccode. With no cache entry, the original error goes on
                            // downstream.
                            org.json.JSONObject cacheResult = LoadBizTypeStore.get(context.ccode);
                            if (cacheResult == null) {
                                return Observable.error(e);
                            } else {
                                return Observable.just(cacheResult);
                            }
                        })
                        .map(object -> {
                                // If the result has no entry for this ccode, the context is
                                // returned with bizType still -1.
                                org.json.JSONObject transformResult = object.optJSONObject(context.ccode);
                                if (transformResult != null) {
                                    // bizType arrives as a string, and a non-numeric value makes
                                    // Integer.valueOf throw, which fails the stream.
                                    context.bizType = Integer.valueOf(transformResult.getString("bizType"));
                                    context.targetId = transformResult.getString("targetId");
                                    // This runs for cache hits too, so the cache is rewritten with
                                    // the same values.
                                    LoadBizTypeStore.put(context.ccode, context.bizType, context.targetId);
                                    ICvsBizTypeMapperProvider.Types convertTypes = ConfigManager.getInstance().getCvsBizTypeMapperProvider().getTypesFromBizTypeAllowDegrade(String.valueOf(context.bizType));
                                    // When the mapper finds no types, entityType and
                                    // dataSourceType keep their earlier values.
                                    if (convertTypes != null) {
                                        context.entityType = convertTypes.entityType;
                                        context.dataSourceType = convertTypes.dataSourceType;
                                    }
                                }
                                return context;
                        });
            } else {
                return Observable.just(context);
            }
        });
    }
}
