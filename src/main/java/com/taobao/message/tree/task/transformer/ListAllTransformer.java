/*
 * Turns each list request into every node of one tree, as an RxJava map stage. For each package it
 * looks up the tree named in the payload through the TreeManager registered under this object's
 * identifier. It then emits a new package that keeps the incoming namespace, task and context id
 * and carries the node list as its data.
 */
package com.taobao.message.tree.task.transformer;

import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.TreeManager;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.task.DataPackage;
import com.taobao.message.tree.task.ListData;
import com.taobao.message.tree.task.exception.NotFindTreeException;
import com.taobao.message.tree.util.BaseMutilUserObject;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.List;

public class ListAllTransformer extends BaseMutilUserObject implements ObservableTransformer<DataPackage<ListData>, DataPackage<List<ContentNode>>>{

    public ListAllTransformer() {
        super();
    }

    public ListAllTransformer(String identifier){
        super(identifier);
    }

    @Override
    public ObservableSource<DataPackage<List<ContentNode>>> apply(Observable<DataPackage<ListData>> upstream) {
        return upstream.map(new Function<DataPackage<ListData>, DataPackage<List<ContentNode>>>() {
            @Override
            public DataPackage<List<ContentNode>> apply(DataPackage<ListData> listDataDataPackage) throws Exception {
                String treeId = listDataDataPackage.getData().getTreeId();
                // The manager is fetched again for every item, so the identifier given at
                // construction decides which TreeManager serves the lookup.
                Tree tree = ModuleManager.getInstance().get(TreeManager.class, getIdentifier()).getTree(treeId);
                if(tree == null){
                    // An exception thrown inside map reaches subscribers as onError and ends the
                    // stream, so later packages are not processed.
                    throw new NotFindTreeException("not find tree: " + treeId);
                }
                List<ContentNode> nodes = tree.getAllNode();
                return new DataPackage<List<ContentNode>>(listDataDataPackage.getNamespace(), listDataDataPackage.getTask(), listDataDataPackage.getContextId(), nodes);
            }
        });
    }
}
