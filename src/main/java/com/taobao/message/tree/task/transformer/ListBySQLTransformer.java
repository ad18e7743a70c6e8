/*
 * Runs a caller-supplied SQL query against one tree and emits the matching nodes, as an RxJava map
 * stage. Each payload names both the tree and the SQL. The tree comes from the TreeManager
 * registered under this object's identifier, and the result is wrapped again with the incoming
 * namespace, task and context id. The map throws, and the stream errors, when the tree is missing,
 * the SQL is null or the tree does not implement SQLSupport.
 */
package com.taobao.message.tree.task.transformer;

import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.TreeManager;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.core.sqltree.SQLSupport;
import com.taobao.message.tree.task.DataPackage;
import com.taobao.message.tree.task.ListBySQLData;
import com.taobao.message.tree.task.exception.NotFindTreeException;
import com.taobao.message.tree.util.BaseMutilUserObject;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

public class ListBySQLTransformer extends BaseMutilUserObject implements ObservableTransformer<DataPackage<ListBySQLData>, DataPackage<List<ContentNode>>> {

    public ListBySQLTransformer() {
        super();
    }

    public ListBySQLTransformer(String in) {
        super(in);
    }

    @Override
    public ObservableSource<DataPackage<List<ContentNode>>> apply(Observable<DataPackage<ListBySQLData>> upstream) {
        return upstream.map(new Function<DataPackage<ListBySQLData>, DataPackage<List<ContentNode>>>() {
            @Override
            public DataPackage<List<ContentNode>> apply(DataPackage<ListBySQLData> listDataDataPackage) throws Exception {
                String treeId = listDataDataPackage.getData().getTreeId();
                String sql = listDataDataPackage.getData().getSql();
                Tree tree = ModuleManager.getInstance().get(TreeManager.class, getIdentifier()).getTree(treeId);
                // The tree is checked before the SQL, so a package with a missing tree and a null
                // SQL reports the missing tree.
                if(tree == null){
                    throw new NotFindTreeException("not find tree: " + treeId);
                }
                if(sql == null){
                    throw new InvalidParameterException("sql is null");
                }
                // Rows are added into a new ArrayList, so the emitted list is a different list
                // object from the one queryBySQL returns.
                List<ContentNode> nodes = new ArrayList<>();
                if(tree instanceof SQLSupport) {
                    List<ContentNode> _nodes = ((SQLSupport)tree).queryBySQL(sql,null);
                    nodes.addAll(_nodes);
                }else{
                    // Unlike ListTransformer, there is no in-memory fallback; SQL queries need a
                    // tree that implements SQLSupport.
                    throw new RuntimeException("not support sql");
                }
                return new DataPackage<List<ContentNode>>(listDataDataPackage.getNamespace(), listDataDataPackage.getTask(), listDataDataPackage.getContextId(), nodes);
            }
        });
    }
}
