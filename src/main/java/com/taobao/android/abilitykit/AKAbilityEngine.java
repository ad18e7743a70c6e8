/*
 * Per-engine ability registry. getAbility returns a cached instance when one exists. Otherwise it
 * builds one from this engine's builder, or from the global builder when the engine has none, and
 * caches it under the requested key. Registering a key drops its cached instance, so the next
 * lookup rebuilds it.
 */
package com.taobao.android.abilitykit;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 能力引擎: 能力 type 到构建器的注册表 (先查本引擎注册的, 再查 {@link AKAbilityCenter} 的全局注册),
 * 构建出的能力按 type 缓存; engineStorage 为本引擎内共享的数据.
 */
public class AKAbilityEngine {

    /**
     * Builders live in a concurrent map, while the instance cache is a plain map guarded by
     * synchronizing on itself.
     */
    private final Map<String, AKIBuilderAbility> abilityBuilders = new ConcurrentHashMap<>();
    private final Map<String, AKBaseAbility> abilities = new HashMap<>();
    private final JSONObject engineStorage = new JSONObject();

    public AKAbilityEngine() {
    }

    public void registerAbility(String type, AKIBuilderAbility builder) {
        if (type == null || builder == null) {
            return;
        }
        abilityBuilders.put(type, builder);
        synchronized (abilities) {
            // Without this removal, getAbility would keep returning the instance built by the
            // replaced builder.
            abilities.remove(type);
        }
    }

    /**
     * Registers an ability class under its id and its type name; each is built by the class's
     * no-argument constructor.
     */
    public void registerMegability(String abilityId, final Class<? extends AKBaseAbility> abilityClass, String type) {
        if (abilityClass == null) {
            return;
        }
        AKIBuilderAbility builder = new AKIBuilderAbility() {
            @Override
            public Object build(Object context) {
                try {
                    return abilityClass.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        };
        // Both keys share one builder, but each key caches its own instance, so looking up the id
        // and the type yields two separate objects.
        registerAbility(abilityId, builder);
        registerAbility(type, builder);
    }

    public AKBaseAbility getAbility(String type) {
        if (type == null) {
            return null;
        }
        synchronized (abilities) {
            AKBaseAbility ability = abilities.get(type);
            if (ability != null) {
                return ability;
            }
            AKIBuilderAbility builder = abilityBuilders.get(type);
            if (builder == null) {
                builder = AKAbilityCenter.getGlobalAbilityBuilder(type);
            }
            if (builder == null) {
                return null;
            }
            // Builds with a null context while holding the cache lock, so concurrent lookups wait.
            // A result that is not an AKBaseAbility, including null, is not cached, and the
            // builder is tried again on the next lookup.
            Object built = builder.build(null);
            if (!(built instanceof AKBaseAbility)) {
                return null;
            }
            ability = (AKBaseAbility) built;
            abilities.put(type, ability);
            return ability;
        }
    }

    public JSONObject getEngineStorage() {
        return engineStorage;
    }
}
