package com.taobao.message.lab.comfrm.core;

import java.util.List;
import java.util.Map;

/**
 * Connects a held component to the shared state: which keys it reads and writes, how the read
 * states become its state, and how its state is published back under keys.
 */
public interface Connector<T extends State> {

    List<String> readStateKey();

    List<String> writeStateKey();

    State mapState(Map<String, State> nodeIdToStateMap);

    Map<String, State> publishState(Map<String, State> nodeIdToStateMap, State runningState);
}
