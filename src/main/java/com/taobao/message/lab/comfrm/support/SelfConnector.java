/*
 * Ties a component to a single state key used for both reading and writing. The component
 * therefore sees and publishes only its own state.
 */
package com.taobao.message.lab.comfrm.support;

import com.taobao.message.lab.comfrm.core.Connector;
import com.taobao.message.lab.comfrm.core.State;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  状态只从自己组件中读取，同时只发布在组件自己状态上
 */
public class SelfConnector implements Connector<State> {
    private String stateKey;
    public SelfConnector(String stateKey){
        this.stateKey = stateKey;
    }
    @Override
    public List<String> writeStateKey() {
        return Collections.singletonList(stateKey);
    }

    @Override
    public List<String> readStateKey() {
        return Collections.singletonList(stateKey);
    }

    @Override
    public Map<String, State> publishState(Map<String, State> nodeIdToStateMap, State runningState) {
        // Returns a fresh map holding only the running state under the key. The entries of the
        // incoming map are neither copied nor kept.
        Map<String, State> map = new HashMap<>();
        map.put(stateKey,runningState);
        return map;
    }

    @Override
    public State mapState(Map nodeIdToStateMap) {
        // A missing key and a key mapped to null both give null. Otherwise the stored value is
        // cast, which throws ClassCastException if it is not a State.
        if(nodeIdToStateMap.get(this.stateKey)==null){
            return null;
        }
        return (State)nodeIdToStateMap.get(this.stateKey);
    }

}
