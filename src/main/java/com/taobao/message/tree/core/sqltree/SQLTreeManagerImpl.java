package com.taobao.message.tree.core.sqltree;

import com.taobao.message.tree.config.ConfigHelper;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.TreeManagerImpl;

public class SQLTreeManagerImpl extends TreeManagerImpl{

    public SQLTreeManagerImpl(String identifier) {
        super(identifier);
    }

    /**
     * The tree enters mTreeMap only after ConfigHelper.rebuild returns, and true is always
     * returned. An existing tree with the same id is replaced and then destroyed.
     */
    @Override
    public boolean initTree(String treeId) {
        SQLTreeImpl tree = new SQLTreeImpl(treeId,mIdentifier);
        ConfigHelper.rebuild(treeId,tree,mIdentifier);
        Tree oldTree = mTreeMap.put(treeId,tree);
        if(oldTree != null){
            oldTree.destory();
        }
        return true;
    }
}
