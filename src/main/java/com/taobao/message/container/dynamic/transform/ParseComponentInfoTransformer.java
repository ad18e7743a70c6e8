/*
 * Turns each upstream JSON object into a stream of ComponentInfo beans, one per element of its
 * "component" array, so objects with a missing or empty array emit nothing.
 */
package com.taobao.message.container.dynamic.transform;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.message.container.common.component.ComponentInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public class ParseComponentInfoTransformer implements ObservableTransformer<JSONObject, ComponentInfo> {
    @Override
    public ObservableSource<ComponentInfo> apply(Observable<JSONObject> upstream) {
        return upstream
                .map(jsonObject -> {
                    // getJSONArray returns null for an absent key; for example
                    // {"component":[{...},{...}]} yields two ComponentInfo emissions, while {}
                    // yields an empty array and no emissions.
                    JSONArray components = jsonObject.getJSONArray("component");
                    // map must not emit null; an empty array is dropped by the filter below
                    return components != null ? components : new JSONArray();
                })
                .filter(jsonArray -> jsonArray != null && jsonArray.size() > 0)
                .flatMapIterable(jsonArray -> jsonArray)
                .map(jsonObject -> TypeUtils.castToJavaBean(jsonObject, ComponentInfo.class));
    }
}
