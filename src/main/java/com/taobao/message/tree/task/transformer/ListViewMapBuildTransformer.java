/*
 * Runs ContentNodeUtil.fillViewMap, with this object's identifier, over every node list that
 * passes through the stream, as an RxJava map stage.
 */
package com.taobao.message.tree.task.transformer;

import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.util.BaseMutilUserObject;
import com.taobao.message.tree.util.ContentNodeUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.List;

public class ListViewMapBuildTransformer extends BaseMutilUserObject implements ObservableTransformer<List<ContentNode>, List<ContentNode>>{

    public ListViewMapBuildTransformer() {
        super();
    }

    public ListViewMapBuildTransformer(String identifier) {
        super(identifier);
    }

    @Override
    public ObservableSource<List<ContentNode>> apply(Observable<List<ContentNode>> upstream) {
        return upstream.map(new Function<List<ContentNode>, List<ContentNode>>() {
            @Override
            public List<ContentNode> apply(List<ContentNode> nodeList) throws Exception {
                ContentNodeUtil.fillViewMap(nodeList, getIdentifier());
                // The same list instance is emitted, so downstream sees whatever fillViewMap
                // changed in the list or its nodes.
                return nodeList;
            }
        });
    }
}
