package com.alibaba.android.umf.node.service.data.rule.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.umf.datamodel.protocol.ultron.UltronDeltaProtocol;
import com.alibaba.android.umf.datamodel.protocol.ultron.base.Component;
import com.alibaba.android.umf.datamodel.service.rule.UMFRuleAction;
import com.alibaba.android.umf.node.service.data.rule.Rule;
import com.alibaba.android.umf.node.service.data.rule.ability.IUMFRuleExtension;

import java.util.HashMap;
import java.util.Map;

/**
 * A rule that checks its action first: an invalid action gives no delta (and a warning to the
 * extension); a valid one gives the components its operation changed.
 */
public abstract class BaseRule implements Rule {

    @Override
    @Nullable
    public UltronDeltaProtocol fire(@NonNull UMFRuleAction umfRuleAction, @Nullable IUMFRuleExtension callBack) {
        if (!checkValid(umfRuleAction)) {
            if (callBack != null) {
                callBack.onWarn("invalid rule action, type=" + umfRuleAction.type + ", target=" + umfRuleAction.target);
            }
            return null;
        }
        try {
            UltronDeltaProtocol delta = new UltronDeltaProtocol();
            Map<String, Component> components = operation(umfRuleAction, callBack);
            if (components != null) {
                delta.data.putAll(components);
            }
            return delta;
        } catch (Throwable e) {
            if (callBack != null) {
                callBack.onError(e);
            }
            return null;
        }
    }

    /** The components (by key) that the action changes. */
    @Nullable
    public abstract Map<String, Component> operation(@NonNull UMFRuleAction umfRuleAction, @Nullable IUMFRuleExtension callBack);

    public abstract boolean checkValid(@NonNull UMFRuleAction umfRuleAction);

    /** A copy of the map whose nested maps are copied too, so changes to it leave the action alone. */
    @NonNull
    protected Map<String, Object> cloneMap(@Nullable Map<String, Object> source) {
        Map<String, Object> copy = new HashMap<>();
        if (source == null) {
            return copy;
        }
        for (Map.Entry<String, Object> entry : source.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<String, Object> nested = (Map<String, Object>) value;
                value = cloneMap(nested);
            }
            copy.put(entry.getKey(), value);
        }
        return copy;
    }
}
