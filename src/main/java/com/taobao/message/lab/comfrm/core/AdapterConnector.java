package com.taobao.message.lab.comfrm.core;

import java.util.List;
import java.util.Map;

/**
 * Like Connector, for the items of a list: the item index picks the part of the read state.
 */
public interface AdapterConnector {

    List<String> readStateKey();

    List<String> writeStateKey();

    State mapState(Map<String, State> nodeIdToStateMap, int index);

    Map<String, State> publishState(Map<String, State> nodeIdToStateMap, State runningState, int index);
}
