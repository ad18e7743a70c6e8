/*
 * Handles the "props_writeback" rule type by producing a single component, keyed by the action's
 * target, whose fields start from the map cloneMap returns for the action's fields and are then
 * overlaid with the user input. checkValid rejects actions where either map is null; operation
 * needs both, since it calls putAll with userInput. As in the other classes, each method first
 * hands off to $ipChange.ipc$dispatch when that field is set.
 */
package com.alibaba.android.umf.node.service.data.rule.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.umf.datamodel.protocol.ultron.base.Component;
import com.alibaba.android.umf.datamodel.service.rule.UMFRuleAction;
import com.alibaba.android.umf.node.service.data.rule.ability.IUMFRuleExtension;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class PropsWritebackRule extends BaseRule {
    public static transient volatile IpChange $ipChange;
    /**
     * Rule type name that this class handles.
     */
    public static final String TYPE = "props_writeback";

    @Override
    public Map<String, Component> operation(@NonNull UMFRuleAction umfRuleAction, @Nullable IUMFRuleExtension callBack) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Map) ipChange.ipc$dispatch("operation.(Lcom/alibaba/android/umf/datamodel/service/rule/UMFRuleAction;Lcom/alibaba/android/umf/node/service/data/rule/ability/IUMFRuleExtension;)Ljava/util/Map;", new Object[]{this, umfRuleAction, callBack});
        }
        Map<String, Component> components = new HashMap<>();
        Component component = new Component();
        component.fields = cloneMap(umfRuleAction.fields);
        // Keys in userInput overwrite the same keys from fields: fields {a:1, b:2} with userInput
        // {b:3} gives {a:1, b:3}.
        component.fields.putAll(umfRuleAction.userInput);
        // The result always holds exactly one entry; HashMap accepts a null target as its key.
        components.put(umfRuleAction.target, component);
        return components;
    }

    @Override
    public boolean checkValid(@NonNull UMFRuleAction umfRuleAction) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("checkValid.(Lcom/alibaba/android/umf/datamodel/service/rule/UMFRuleAction;)Z", new Object[]{this, umfRuleAction});
        }
        // Both maps must be present, because operation reads fields and passes userInput to
        // putAll.
        if (umfRuleAction.userInput == null) {
            return false;
        }
        if (umfRuleAction.fields == null) {
            return false;
        }
        return true;
    }

    // No super-method call is routed here, so any name reports an InstantReloadException
    public static Object ipc$super(PropsWritebackRule rule, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/android/umf/node/service/data/rule/impl/PropsWritebackRule"));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any Throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
