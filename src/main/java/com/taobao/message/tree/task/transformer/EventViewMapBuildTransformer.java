/*
 * Passes each tree event through unchanged, after having ContentNodeUtil fill the view map for the
 * event's node list using this object's identifier.
 */
package com.taobao.message.tree.task.transformer;

import com.taobao.message.tree.event.TreeEvent;
import com.taobao.message.tree.util.BaseMutilUserObject;
import com.taobao.message.tree.util.ContentNodeUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

public class EventViewMapBuildTransformer extends BaseMutilUserObject implements ObservableTransformer<TreeEvent, TreeEvent> {
    public EventViewMapBuildTransformer() {
    }

    public EventViewMapBuildTransformer(String identifier){
        super(identifier);
    }


    @Override
    public ObservableSource<TreeEvent> apply(Observable<TreeEvent> upstream) {
        return upstream.map(new Function<TreeEvent, TreeEvent>() {
            @Override
            public TreeEvent apply(TreeEvent treeEvent) throws Exception {
                // Events without a node list are forwarded without any filling.
                if (treeEvent.getNodeList() != null){
                    ContentNodeUtil.fillViewMap(treeEvent.getNodeList(), getIdentifier());
                }
                // The same event instance is emitted.
                return treeEvent;
            }
        });
    }
}
