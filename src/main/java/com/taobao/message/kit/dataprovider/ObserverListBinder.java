/*
 * Turns range-change callbacks from an observable list into one notify call that carries the set
 * of affected items. Inserts, moves, removals and whole-list changes do nothing here.
 */
package com.taobao.message.kit.dataprovider;

import androidx.databinding.ObservableList;

import java.util.HashSet;

/**
 * Collects the changed items of an ObservableList&lt;SRC&gt; and passes them to notify().
 */
public abstract class ObserverListBinder<SRC, DIST> extends ObservableList.OnListChangedCallback<ObservableList<SRC>> {

    private static final String TAG = "ObserverListBinder";

    @Override
    public void onChanged(ObservableList<SRC> sender) {

    }

    @Override
    public void onItemRangeChanged(ObservableList<SRC> sender, int positionStart, int itemCount) {
        notify(OnListChangedType.onItemRangeChanged, getChangedListSet(sender, positionStart, itemCount));
    }

    @Override
    public void onItemRangeInserted(ObservableList<SRC> sender, int positionStart, int itemCount) {

    }

    @Override
    public void onItemRangeMoved(ObservableList<SRC> sender, int fromPosition, int toPosition, int itemCount) {

    }

    @Override
    public void onItemRangeRemoved(ObservableList<SRC> sender, int positionStart, int itemCount) {

    }



    /**
     * Reads positions positionStart up to positionStart + itemCount - 1. For example, a start of 2
     * and a count of 3 reads indices 2, 3 and 4. Items that are equal merge into one entry, and
     * the set does not keep their order.
     */
    private HashSet<SRC> getChangedListSet(ObservableList<SRC> sender, int positionStart, int itemCount) {
        HashSet<SRC> stringHashSet = new HashSet<>();
        for (int i = positionStart; i < positionStart + itemCount; i++) {
            SRC src = sender.get(i);
            stringHashSet.add(src);
        }
        return stringHashSet;
    }

    /**
     * Does nothing by default. Subclasses override it to act on the change.
     */
    public void notify(OnListChangedType onListChangedType, HashSet<SRC> changedList) {

    }
}
