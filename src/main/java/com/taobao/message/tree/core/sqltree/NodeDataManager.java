package com.taobao.message.tree.core.sqltree;

import java.util.Map;

/**
 * Keeps the maps of the nodes (config, data, computed) in memory and hands out a number for each,
 * which the node table stores and the SQL functions look up.
 */
public interface NodeDataManager {

    long registerData(Map data);

    void unregisterData(long ptr);

    Map getData(long ptr);
}
