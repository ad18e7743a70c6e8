package com.taobao.message.lab.comfrm.inner;

import com.taobao.message.lab.comfrm.core.State;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The states of all components of a page, by key. It never changes: merge gives a new one.
 */
public class SharedState extends State {

    private final Map<String, State> mStateMap;

    public SharedState() {
        this(new HashMap<String, State>());
    }

    public SharedState(Map<String, State> stateMap) {
        mStateMap = Collections.unmodifiableMap(new HashMap<>(stateMap));
    }

    public static SharedState merge(SharedState state, Map<String, State> newState) {
        Map<String, State> map = new HashMap<>(state == null ? Collections.<String, State>emptyMap() : state.mStateMap);
        if (newState != null) {
            map.putAll(newState);
        }
        return new SharedState(map);
    }

    public State use(String key) {
        return mStateMap.get(key);
    }

    /**
     * The states under the given keys (a missing key maps to null).
     */
    public Map<String, State> use(List<String> keys) {
        Map<String, State> result = new HashMap<>();
        if (keys != null) {
            for (String key : keys) {
                result.put(key, mStateMap.get(key));
            }
        }
        return result;
    }
}
