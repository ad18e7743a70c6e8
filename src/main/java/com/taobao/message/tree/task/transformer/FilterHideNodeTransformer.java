/*
 * Removes hidden nodes from every emitted list. Each list is expanded into its nodes, the nodes
 * for which ContentNodeUtil.isHide is true are dropped, and the rest are collected into a new
 * list.
 */
package com.taobao.message.tree.task.transformer;

import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.util.ContentNodeUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.List;

public class FilterHideNodeTransformer implements ObservableTransformer<List<ContentNode>, List<ContentNode>> {
    @Override
    public ObservableSource<List<ContentNode>> apply(Observable<List<ContentNode>> upstream) {
        // Emits exactly one filtered list per input list. An empty or all-hidden input yields an
        // empty list rather than no emission.
        return upstream.flatMap(new Function<List<ContentNode>, ObservableSource<List<ContentNode>>>() {
            @Override
            public ObservableSource<List<ContentNode>> apply(List<ContentNode> contentNodes) throws Exception {
                // fromIterable walks the list in order, so the surviving nodes keep their original
                // relative order.
                return Observable.fromIterable(contentNodes).filter(new Predicate<ContentNode>() {
                    @Override
                    public boolean test(ContentNode contentNode) throws Exception {
                        return !ContentNodeUtil.isHide(contentNode);
                    }
                }).toList().toObservable();
            }
        });
    }
}
