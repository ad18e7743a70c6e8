/*
 * Kinds of list change that can be passed to ObserverListBinder.notify.
 */
package com.taobao.message.kit.dataprovider;

public enum OnListChangedType {
    onItemRangeChanged,
    onItemRangeInserted,
    onItemRangeRemoved
}
