package com.taobao.message.tree.core;

import java.util.List;

import io.reactivex.Observable;

/**
 * A source of dynamic data (conversations, folders ...) that becomes nodes of the tree.
 */
public interface SourceAdapter {

    /**
     * Turns the change events of the source on or off.
     */
    void enableEvent(boolean enable);

    /**
     * The data of the source, read once.
     */
    Observable<List<DynamicData>> getContentNode();

    /**
     * Receives the data that came only after the tree was built without it.
     */
    void timeoutHandle(List<DynamicData> list);
}
