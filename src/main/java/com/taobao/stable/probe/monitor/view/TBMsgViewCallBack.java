package com.taobao.stable.probe.monitor.view;

/**
 * Receives the result of a view-tree analysis: the analysed element, or the error that stopped it.
 */
public interface TBMsgViewCallBack<T> {
    void onData(T element);

    void onError(Throwable throwable);
}
