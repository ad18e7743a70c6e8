/* Stand-in for the ability hub (outside SDK): dispatches a call "namespace.name" to an ability registered
   here; with none registered (the default) the call answers "not found" through its result and callback. */
package com.alibaba.ability.hub;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityContext;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.result.ExecuteResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AbilityHubAdapter {

    public interface Ability {
        ExecuteResult execute(String name, AbilityContext context, Map<String, ?> params, IOnCallbackListener callback);
    }

    private static final Map<String, Ability> sAbilities = new ConcurrentHashMap<>();
    private final AbilityEnv env;

    public AbilityHubAdapter(AbilityEnv env) {
        this.env = env;
    }

    public static void register(String namespace, Ability ability) {
        sAbilities.put(namespace, ability);
    }

    public ExecuteResult syncCall(String namespace, String name, AbilityContext context, Map<String, ?> params,
                                  IOnCallbackListener callback) {
        Ability ability = namespace == null ? null : sAbilities.get(namespace);
        if (ability == null) {
            return new ExecuteResult(ExecuteResult.NOT_FOUND, "ability " + namespace + "." + name + " not found", null);
        }
        return ability.execute(name, context, params, callback);
    }

    public void asyncCall(String namespace, String name, AbilityContext context, Map<String, ?> params,
                          IOnCallbackListener callback, boolean keepAlive) {
        ExecuteResult result = syncCall(namespace, name, context, params, callback);
        if (result != null && callback != null) {
            callback.onCallback(result);
        }
    }

    public AbilityEnv getEnv() {
        return env;
    }

    public void destroy() {
    }
}
