package com.taobao.message.zhouyi.databinding;

import com.taobao.message.zhouyi.databinding.observable.Observer;

/**
 * A value that views are bound to: setting it tells its observers; the tag names who set it, so
 * that a two-way bound view does not take back its own change.
 */
public interface IObserableField<T> {

    T get();

    void set(T value);

    void set(Object value, String tag);

    String getTag();

    boolean isDoubbleBinding();

    void notifyDataChange();

    void addObserver(Observer observer);

    void deleteObservers();
}
