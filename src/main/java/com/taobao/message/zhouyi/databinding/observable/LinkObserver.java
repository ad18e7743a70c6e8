package com.taobao.message.zhouyi.databinding.observable;

/**
 * An observer that keeps a linked field up to date; kept apart from the view observers.
 */
public interface LinkObserver extends Observer {
}
