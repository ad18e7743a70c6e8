/*
 * Connector for components that neither read nor write shared state. Every method returns null, so
 * it declares no keys, publishes no map and maps no state.
 */
package com.taobao.message.lab.comfrm.support;

import com.taobao.message.lab.comfrm.core.Connector;
import com.taobao.message.lab.comfrm.core.State;

import java.util.List;
import java.util.Map;

/**
 * 没有状态读写
 */
public class NonConnector implements Connector {
    @Override
    public Map<String, State> publishState(Map fromState, State state) {
        return null;
    }

    @Override
    public List<String> readStateKey() {
        return null;
    }

    @Override
    public List<String> writeStateKey() {
        return null;
    }

    @Override
    public State mapState(Map fromState) {
        return null;
    }
}
