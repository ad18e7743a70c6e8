package com.taobao.message.zhouyi.databinding.observable;

/**
 * Told when an Observable changes.
 */
public interface Observer {

    void update(Observable observable, Object arg);
}
