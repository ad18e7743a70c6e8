package com.taobao.message.tree.core;

import java.util.List;

/**
 * The sources of dynamic data of one account.
 */
public interface SourceManager {

    void registerSourceAdapter(String name, SourceAdapter adapter);

    void unregisterSourceAdapter(String name);

    /**
     * Reads every source (waiting a while for each) and turns their events on.
     */
    List<DynamicData> initAllSource();

    /**
     * Turns the events of every source off.
     */
    void releaseAllSource();
}
