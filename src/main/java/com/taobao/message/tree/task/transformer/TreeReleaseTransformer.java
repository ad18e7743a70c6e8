/*
 * Releases a tree named by an init package. The code looks up the tree in this identifier's
 * TreeManager. If it exists, its stretch state is released through TreeStretch, and then the
 * manager drops the tree. The stream emits true whether or not a tree was found.
 */
package com.taobao.message.tree.task.transformer;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.TreeManager;
import com.taobao.message.tree.core.TreeStretch;
import com.taobao.message.tree.task.DataPackage;
import com.taobao.message.tree.task.InitData;
import com.taobao.message.tree.util.BaseMutilUserObject;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

/**
 * release tree
 *
 */
public class TreeReleaseTransformer extends BaseMutilUserObject implements ObservableTransformer<DataPackage<InitData>, Boolean> {
    private static final String TAG = "TreeInitTransformer";
    public TreeReleaseTransformer(String identifier) {
        super(identifier);
    }

    @Override
    public ObservableSource<Boolean> apply(Observable<DataPackage<InitData>> upstream) {
        return upstream
                .map(new Function<DataPackage<InitData>, Boolean>() {
                    @Override
                    public Boolean apply(DataPackage<InitData> initDataDataPackage) throws Exception {
                        long startTime = System.nanoTime();
                        // Reading the tree id dereferences getData, so a package without data
                        // fails here and the stream ends with an error.
                        String treeId = initDataDataPackage.getData().getTreeId();
                        MessageLog.e(TAG, "TreeInit start. treeId: " + treeId);
                        //get Tree
                        TreeManager treeManager = ModuleManager.getInstance().get(TreeManager.class, getIdentifier());
                        Tree tree = treeManager.getTree(treeId);
                        // An unknown tree id releases nothing but still produces true. When the
                        // tree exists, the stretch release runs before releaseTree.
                        if(tree != null) {
                            new TreeStretch().release(tree, getIdentifier());
                            treeManager.releaseTree(treeId);
                        }
                        return true;
                    }
                });
    }
}
