/*
 * Keeps the trees for one identifier in a ConcurrentHashMap keyed by tree id. initTree creates a
 * TreeImpl, passes it to ConfigHelper.rebuild with the same identifier, and then registers it,
 * replacing and destroying any tree with that id. releaseTree unregisters a tree and then destroys
 * it. getTree and getAllTree read the map without extra locking.
 */
package com.taobao.message.tree.core;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.tree.config.ConfigHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TreeManagerImpl implements TreeManager{
    public static transient volatile IpChange $ipChange;

    /**
     * Per-key reads and replacements are atomic; iteration sees a weakly consistent view.
     */
    public Map<String, Tree> mTreeMap;
    
    public String mIdentifier;
    
    public TreeManagerImpl(String identifier){
        mTreeMap = new ConcurrentHashMap<>();
        mIdentifier = identifier;
    }

    @Override
    public boolean initTree(String treeId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("initTree.(Ljava/lang/String;)Z", new Object[]{this, treeId});
        }

        //创建Tree
        TreeImpl tree = new TreeImpl(treeId, mIdentifier);
        //build
        ConfigHelper.rebuild(treeId, tree, mIdentifier);
        // The tree is published only after rebuild returns. An existing tree with the same id is
        // replaced and then destroyed.
        Tree oldTree = mTreeMap.put(treeId, tree);
        if(oldTree != null){
            oldTree.destory();
        }
        // Returns true whenever rebuild returns normally; if rebuild throws, the put below never
        // runs and any previous tree stays registered.
        return true;
    }

    @Override
    public void releaseTree(String treeId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("releaseTree.(Ljava/lang/String;)V", new Object[]{this, treeId});
            return;
        }
        Tree tree = mTreeMap.remove(treeId);
        if(tree != null){
            // destory runs after the tree is unregistered.
            tree.destory();
        }
    }

    @Override
    public Tree getTree(String treeId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Tree) ipChange.ipc$dispatch("getTree.(Ljava/lang/String;)Lcom/taobao/message/tree/core/Tree;", new Object[]{this, treeId});
        }
        // Returns null for an id that was never initialized or has been released.
        return mTreeMap.get(treeId);
    }

    @Override
    public List<Tree> getAllTree() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getAllTree.()Ljava/util/List;", new Object[]{this});
        }
        // Copies the trees into a new list, so later registrations do not change what the caller
        // holds.
        List<Tree> treeList = new ArrayList<>();
        for(Tree tree : mTreeMap.values()){
            treeList.add(tree);
        }
        return treeList;
    }
}
