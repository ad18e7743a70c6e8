/*
 * Returns the upstream as is, so every package of content node lists passes through with no
 * grouping or reordering by type.
 */
package com.taobao.message.tree.task.transformer;

import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.task.DataPackage;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import java.util.List;

public class GroupByTypeTransformer implements ObservableTransformer<DataPackage<List<ContentNode>>, DataPackage<List<ContentNode>>> {

    @Override
    public ObservableSource<DataPackage<List<ContentNode>>> apply(Observable<DataPackage<List<ContentNode>>> upstream) {
        return upstream;
    }
}
