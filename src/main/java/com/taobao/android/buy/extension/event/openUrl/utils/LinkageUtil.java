/*
 * Builds rule-engine input for linkage rules from a render component and the event it fired, and
 * flattens Intent extras into a string-valued JSON object. The two-argument getAdjustRulesIO
 * forwards to the three-argument form with no previous fields, which packs everything into one
 * "props_writeback" action.
 */
package com.taobao.android.buy.extension.event.openUrl.utils;

import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.aura.datamodel.render.AURARenderComponent;
import com.alibaba.android.aura.datamodel.render.AURARenderComponentData;
import com.alibaba.android.aura.datamodel.rule.AURARuleInput;
import com.alibaba.android.aura.service.event.AURAEventIO;
import com.alibaba.android.aura.service.event.AURAEventModel;
import com.alibaba.android.umf.datamodel.protocol.ultron.base.Event;
import com.alibaba.android.umf.datamodel.service.rule.UMFRuleAction;
import com.alibaba.android.umf.datamodel.service.rule.UMFRuleIO;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

/**
 * 联动规则工具类
 *
 */
public class LinkageUtil {

    /**
     * 构建联动规则的输入参数
     */
    @NonNull
    public static UMFRuleIO getAdjustRulesIO(@NonNull AURARenderComponent triggerComponent,
                                             @NonNull AURAEventIO aurTriggerEvent) {
        // Passing null means inputData.fields is never assigned, so the action's input carries
        // only the trigger event.
        return getAdjustRulesIO(triggerComponent, aurTriggerEvent, null);
    }

    /**
     * 将混杂的Bundle数据获取，并封装成Fields数据
     * @return 封装结果
     */
    @Nullable
    public static JSONObject transferBundleData(@NonNull Intent intent) {
        // getExtras returns null when the intent carries no extras, and in that case the method
        // returns null rather than an empty object.
        BaseBundle bundle = intent.getExtras();
        if (bundle == null) {
            return null;
        }
        Set<String> keySet = bundle.keySet();
        JSONObject jsonFields = new JSONObject();
        for (String nameKey : keySet) {
            // 空字符串不添加
            if (TextUtils.isEmpty(nameKey)) {
                continue;
            }
            Object bundleV = bundle.get(nameKey);
            // 空Object不添加
            if (bundleV == null) {
                continue;
            }
            // Each value is stored as String.valueOf of the extra, so an Integer extra 5 becomes
            // "5" and the original types are lost.
            jsonFields.put(nameKey, String.valueOf(bundleV));
        }
        return jsonFields;
    }

    /**
     * Copies the trigger event into a protocol Event and the component's current fields and events
     * into originData, targeting the component key; the returned UMFRuleIO holds exactly one
     * action.
     */
    @NonNull
    public static UMFRuleIO getAdjustRulesIO(@NonNull AURARenderComponent triggerComponent,
                                             @NonNull AURAEventIO aurTriggerEvent,
                                             @Nullable JSONObject oldFields) {
        AURAEventModel eventModel = aurTriggerEvent.getEventModel();

        Event triggerEvent = new Event();
        triggerEvent.fields = eventModel.getEventFields();
        triggerEvent.id = eventModel.getEventId();
        triggerEvent.tag = eventModel.getEventFlag();
        // The event type comes from the event IO, while id, tag and fields come from its model.
        triggerEvent.type = aurTriggerEvent.getEventType();

        UMFRuleAction action = new UMFRuleAction();
        action.target = triggerComponent.key;
        action.type = "props_writeback";
        // originData and inputData are taken from the action and filled in place rather than
        // replaced by new objects.
        AURARuleInput originData = action.originData;
        AURARenderComponentData componentData = triggerComponent.data;
        originData.fields = componentData.fields;
        originData.events = componentData.events;
        // Events are keyed by the event flag, each mapping to a one-element list; a flag "x"
        // yields {"x": [triggerEvent]}.
        HashMap events = new HashMap<>();
        events.put(aurTriggerEvent.getEventModel().getEventFlag(), Collections.singletonList(triggerEvent));
        AURARuleInput inputData = action.inputData;
        inputData.events = events;
        if (oldFields != null) {
            inputData.fields = oldFields;
        }

        // The action list is a singleton list, which cannot be added to later.
        return new UMFRuleIO(Collections.singletonList(action));
    }
}
