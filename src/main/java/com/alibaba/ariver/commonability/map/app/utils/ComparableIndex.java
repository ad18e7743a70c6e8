/*
 * Wraps every element of a list with its original position and sorts the wrappers by element
 * value, so callers get the sorted order together with where each value came from. sort() builds
 * the wrappers and compareTo() orders them by their values.
 */
package com.alibaba.ariver.commonability.map.app.utils;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Pairs a value with its position in the source list so the original indices survive sorting.
public class ComparableIndex<T extends Comparable> implements Comparable<ComparableIndex<T>> {
    /**
     * When non-null, each method below passes its arguments to this hook and returns its result
     * instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    public final int index;
    public final T value;

    private ComparableIndex(int index, T value) {
        this.index = index;
        this.value = value;
    }

    @Override
    public int compareTo(ComparableIndex<T> comparableIndex) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A null other wrapper compares as equal (0) rather than throwing.
            return comparableIndex != null ? this.value.compareTo(comparableIndex.value) : 0;
        }
        return ((Number) ipChange.ipc$dispatch("compareTo.(Lcom/alibaba/ariver/commonability/map/app/utils/ComparableIndex;)I", new Object[]{this, comparableIndex})).intValue();
    }

    public static <T extends Comparable> List<ComparableIndex<T>> sort(List<T> list) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (List) ipChange.ipc$dispatch("sort.(Ljava/util/List;)Ljava/util/List;", new Object[]{list});
        }
        // Builds a new list and leaves the input unchanged; for example, [30, 10, 20] yields
        // (1,30→index 1 value 10), (2,20), (0,30).
        ArrayList arrayList = new ArrayList();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            arrayList.add(new ComparableIndex(i, list.get(i)));
        }
        // Collections.sort is stable, so equal values keep their ascending index order.
        Collections.sort(arrayList);
        return arrayList;
    }
}
