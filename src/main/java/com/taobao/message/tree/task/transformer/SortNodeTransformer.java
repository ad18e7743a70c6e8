/*
 * Sorts each emitted list of content nodes in place, in the reverse of SortHelper's raw node
 * comparator order, and passes the same list object downstream.
 */
package com.taobao.message.tree.task.transformer;

import com.taobao.message.tree.core.SortHelper;
import com.taobao.message.tree.core.model.ContentNode;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.List;

public class SortNodeTransformer implements ObservableTransformer<List<ContentNode>,List<ContentNode>>{
    @Override
    public ObservableSource<List<ContentNode>> apply(Observable<List<ContentNode>> upstream) {
        return upstream.map(new Function<List<ContentNode>, List<ContentNode>>() {
            @Override
            public List<ContentNode> apply(List<ContentNode> pack) throws Exception {
                // Collections.sort mutates the caller's list, so an unmodifiable list throws
                // UnsupportedOperationException here and fails the stream.
                Collections.sort(pack,new SortHelper.ReversedComparatorWrapper(new SortHelper.RawNodeComparator()));
                return pack;
            }
        });
    }
}
