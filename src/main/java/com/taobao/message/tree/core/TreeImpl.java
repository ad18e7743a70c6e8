/*
 * Holds one tree of ContentNode objects, indexed three ways (by node id, by unique key, and by
 * parent id to an ordered children list), with all three indexes guarded by one
 * ReentrantReadWriteLock. build resets the indexes and picks the single node whose parent id is
 * the string "null" as the root. It then inserts every node through addNodeImpl, which fills
 * per-type computed defaults before indexing. Query methods take the read lock; addNode,
 * removeNode and updateObjectNode take the write lock and call private helpers that take no lock
 * of their own. build must run before any id-based query, because the index maps are created only
 * in initData.
 */
package com.taobao.message.tree.core;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.Env;
import com.taobao.message.tree.config.TreeConfig;
import com.taobao.message.tree.core.model.ComputedDefault;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.core.model.Node;
import com.taobao.message.tree.core.model.NodeImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class TreeImpl implements Tree {
    /**
     * When this field is non-null, each method passes its signature string and arguments to
     * ipc$dispatch and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    
    /**
     * Marker key written into a node's ext map once defaults are filled, so fillDefault skips that
     * node on later calls.
     */
    private static final String KEY_DEFAULT_FILL = "__default";
    private static final String TAG = "TreeImpl";

    /**
     * A single lock covers all index maps. Because it is reentrant, getParentNode and
     * getPathNodeList can call getNode while holding the read lock, build can call addNode while
     * holding the write lock, and removeNodeImpl can call getNode while the write lock is held.
     */
    private ReadWriteLock mReadWriteLock;
    
    private String mTreeId;
    private String mTreeVersion;
    private TreeConfig mConfig;
    
    /**
     * Set in build to the node whose parent id is "null"; initData resets it to null.
     */
    private ContentNode mRootNode;
    
    // 特别注意下面字段的并发访问
    private Map<String, ContentNode> mNodeMap;
    /**
     * Maps unique key to node; a later node with the same key overwrites the entry.
     */
    private Map<String, ContentNode> mUniqueMap;
    /**
     * Maps a raw parent id to its children in insertion order, so the root appears in the list
     * under "null".
     */
    private Map<String, List<ContentNode>> mChildNodeMap;
    /**
     * Maps node type to defaults; it is created once and initData does not clear it, so entries
     * from an earlier build stay unless the same type is supplied again.
     */
    private Map<String, ComputedDefault> mComputedDefaultMap = new HashMap<>();
    
    private String mIdentifier;
    
    public TreeImpl(String treeId, String identifier){
        mReadWriteLock = new ReentrantReadWriteLock();
        mTreeId = treeId;
        mIdentifier = identifier;
    }
    
    @Override
    public String getTreeId() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getTreeId.()Ljava/lang/String;", new Object[]{this});
        }
        return mTreeId;
    }
    
    @Override
    public String getTreeVersion() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getTreeVersion.()Ljava/lang/String;", new Object[]{this});
        }
        return mTreeVersion;
    }
    
    @Override
    public TreeConfig getConfig() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (TreeConfig) ipChange.ipc$dispatch("getConfig.()Lcom/taobao/message/tree/config/TreeConfig;", new Object[]{this});
        }
        return mConfig;
    }
    
    @Override
    public ContentNode getRootNode() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ContentNode) ipChange.ipc$dispatch("getRootNode.()Lcom/taobao/message/tree/core/model/ContentNode;", new Object[]{this});
        }
        return mRootNode;
    }
    
    @Override
    public ContentNode getNode(String nodeId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ContentNode) ipChange.ipc$dispatch("getNode.(Ljava/lang/String;)Lcom/taobao/message/tree/core/model/ContentNode;", new Object[]{this, nodeId});
        }
        lockRead();
        try {
            // Returns null for an id that is not in the tree.
            return mNodeMap.get(nodeId);
        } finally {
            unlockRead();
        }
    }
    
    @Override
    public ContentNode getParentNode(String nodeId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ContentNode) ipChange.ipc$dispatch("getParentNode.(Ljava/lang/String;)Lcom/taobao/message/tree/core/model/ContentNode;", new Object[]{this, nodeId});
        }
        lockRead();
        try {
            // Returns null when either the node or its parent id is absent from the tree.
            ContentNode node = getNode(nodeId);
            if (node == null) {
                return null;
            }
            return getNode(node.getParentId());
        } finally {
            unlockRead();
        }
    }
    
    @Override
    public List<ContentNode> getChildNodeList(String nodeId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getChildNodeList.(Ljava/lang/String;)Ljava/util/List;", new Object[]{this, nodeId});
        }
        lockRead();
        try {
            // Returns a copy, so callers can iterate it after the read lock is released while
            // writers change the tree.
            List<ContentNode> result = new ArrayList<>();
            List<ContentNode> children = mChildNodeMap.get(nodeId);
            if (children != null) {
                result.addAll(children);
            }
            // A missing child list and an empty one both give null, never an empty list.
            if (result.isEmpty()) {
                return null;
            } else {
                return result;
            }
        } finally {
            unlockRead();
        }
    }
    
    @Override
    public List<ContentNode> getPathNodeList(String nodeId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getPathNodeList.(Ljava/lang/String;)Ljava/util/List;", new Object[]{this, nodeId});
        }
        lockRead();
        try {
            List<ContentNode> result = new ArrayList<>();
            ContentNode node = getNode(nodeId);
            if (node == null) {
                return null;
            }
            
            // 最后一个 node
            String lastNodeId = null;
            // Collects leaf first: with root R, A (parent R) and B (parent A),
            // getPathNodeList("B") returns [B, A, R].
            while (node != null) {
                result.add(node);
                lastNodeId = node.getNodeId();
                node = getParentNode(lastNodeId);
            }
            // The walk must end at the root. If A's parent id names no indexed node, the loop
            // stops at A and this throws with lastNodeId A and A's parent id; "/N" is printed
            // where no id is known.
            if (lastNodeId != null && getRootNode() != null && lastNodeId.equals(getRootNode().getNodeId())) {
                return result;
            }else {
                String parentId = "/N";
                if (lastNodeId != null) {
                    Node lastNode = getNode(lastNodeId);
                    if (lastNode != null) {
                        parentId = lastNode.getParentId();
                    }
                }
                throw new IllegalStateException("The node's parent does not exist. lastNodeId: " 
                        + (lastNodeId != null ? lastNodeId : "/N") + "parentId: "
                        + parentId);
            }
        } finally {
            unlockRead();
        }
    }
    
    @Override
    public List<ContentNode> getAllNode() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getAllNode.()Ljava/util/List;", new Object[]{this});
        }
        lockRead();
        try {
            // Snapshot of all nodes in HashMap iteration order, not in tree order.
            return new ArrayList<>(mNodeMap.values());
        } finally {
            unlockRead();
        }
    }

    @Override
    public List<ContentNode> getLevelAllNode() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getLevelAllNode.()Ljava/util/List;", new Object[]{this});
        }
        // Same unordered snapshot as getAllNode.
        return getAllNode();
    }

    @Override
    public Tree addNode(List<? extends ContentNode> nodes) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Tree) ipChange.ipc$dispatch("addNode.(Ljava/util/List;)Lcom/taobao/message/tree/core/Tree;", new Object[]{this, nodes});
        }
        lockWrite();
        try {
            // The check sits inside try, so the write lock is released even when this throws.
            if (nodes == null) {
                throw new IllegalArgumentException("Contains an empty node. Build Tree Error.");
            }
            // Nodes are added one at a time; if addNodeImpl throws on a duplicate in debug mode,
            // the nodes before it stay in the tree.
            for (ContentNode node : nodes) {
                addNodeImpl(node);
            }
        } finally {
            unlockWrite();
        }
        return this;
    }

    @Override
    public Tree updateObjectNode(List<String> nodeId, List<Object> object) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Tree) ipChange.ipc$dispatch("updateObjectNode.(Ljava/util/List;Ljava/util/List;)Lcom/taobao/message/tree/core/Tree;", new Object[]{this, nodeId, object});
        }
        lockWrite();
        try{
            // The two lists are parallel by index: object.get(i) is set on the node with id
            // nodeId.get(i).
            for(int i=0;i<nodeId.size();i++){
                ContentNode node = getNode(nodeId.get(i));
                // An unknown id yields null, which fails instanceof and throws; nodes already
                // updated in earlier iterations keep their new objects.
                if(node instanceof NodeImpl){
                    ((NodeImpl)node).setObject(object.get(i));
                    if(node.getExt() != null){
                        // Drops the "__data" entry from ext once a new object is set.
                        node.getExt().remove("__data");
                    }
                }else{
                    throw new RuntimeException("MessageBox Stub!");
                }
            }
        }finally {
            unlockWrite();
        }

        return this;
    }

    @Override
    public Tree removeNode(List<String> nodeIds) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Tree) ipChange.ipc$dispatch("removeNode.(Ljava/util/List;)Lcom/taobao/message/tree/core/Tree;", new Object[]{this, nodeIds});
        }
        lockWrite();
        try {
            // Ids not in the tree are ignored. Children of a removed node stay in all indexes.
            for (String nodeId : nodeIds) {
                removeNodeImpl(nodeId);
            }
        } finally {
            unlockWrite();
        }
        return this;
    }
    
    @Override
    public ContentNode getLinkNode(String uniqueKey) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ContentNode) ipChange.ipc$dispatch("getLinkNode.(Ljava/lang/String;)Lcom/taobao/message/tree/core/model/ContentNode;", new Object[]{this, uniqueKey});
        }
        lockRead();
        try {
            // Returns the node most recently added with this key, or null.
            return mUniqueMap.get(uniqueKey);
        } finally {
            unlockRead();
        }
    }
    
    @Override
    public boolean build(String treeVersion, List<? extends ContentNode> nodes,
            TreeConfig config, List<ComputedDefault> computedDefaultList) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("build.(Ljava/lang/String;Ljava/util/List;Lcom/taobao/message/tree/config/TreeConfig;Ljava/util/List;)Z", new Object[]{this, treeVersion, nodes, config, computedDefaultList});
        }
        lockWrite();
        try {
            // Version and config are assigned before any validation, so they keep the new values
            // even when build throws.
            mTreeVersion = treeVersion;
            mConfig = config;
            if (computedDefaultList != null) {
                for (ComputedDefault item : computedDefaultList) {
                    // Items are keyed by node type; a later item with the same type replaces an
                    // earlier one.
                    mComputedDefaultMap.put(item.getNodeType(), item);
                }
            }
            // Clears the indexes and root, so a reused instance holds only the nodes of this
            // build.
            initData();
            for (ContentNode node : nodes) {
                // A second node with parent id "null" throws and names both ids.
                if ("null".equals(node.getParentId())) {
                    if (mRootNode != null) {
                        throw new IllegalArgumentException("Contains multiple root nodes. Build Tree Error. currentNodeId: " + node.getNodeId() + " rootNodeId: " + mRootNode.getNodeId());
                    }
                    mRootNode = node;
                }
            }
            
            // Re-acquires the write lock already held here, which the reentrant lock permits.
            addNode(nodes);
            // If no root is found this throws, but the nodes have already been indexed.
            if (mRootNode == null) {
                throw new IllegalArgumentException("The root node has not been found");
            }
            
            Env.isDebug();
            // Returns true on success; every failure surfaces as an exception rather than false.
            return true;
        } finally {
            unlockWrite();
        }
    }
    
    /**
     * 数据初始化，防止一个对象被多次build
     */
    private void initData() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initData.()V", new Object[]{this});
            return;
        }
        // The first call creates each map with initial capacity 8; later calls clear and reuse
        // them.
        if (mNodeMap == null) {
            mNodeMap = new HashMap<>(8);
        }else {
            mNodeMap.clear();
        }
        if (mUniqueMap == null) {
            mUniqueMap = new HashMap<>(8);
        }else {
            mUniqueMap.clear();
        }
        if (mChildNodeMap == null) {
            mChildNodeMap = new HashMap<>(8);
        }else {
            mChildNodeMap.clear();
        }
        mRootNode = null;
    }
    
    /**
     * 添加Node节点，注意，这里不用加任何锁，调用方内部加写锁
     * @param node
     */
    private void addNodeImpl(@NonNull ContentNode node) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addNodeImpl.(Lcom/taobao/message/tree/core/model/ContentNode;)V", new Object[]{this, node});
            return;
        }
        // On a duplicate node id, debug builds throw; otherwise the later node is dropped and the
        // first one kept.
        if (!checkNode(node)) {
            if (Env.isDebug()) {
                throw new IllegalArgumentException("node exist.");
            }
            return;
        }
        // Defaults are filled before indexing, so readers never see a node without them.
        fillDefault(node);
        mNodeMap.put(node.getNodeId(), node);
        mUniqueMap.put(node.getUniqueKey(), node);
        // The child list is keyed by the node's parent id even if that parent is not indexed yet,
        // so children may precede their parents in the input.
        List<ContentNode> list = mChildNodeMap.get(node.getParentId());
        if (list == null) {
            list = new ArrayList<ContentNode>();
            mChildNodeMap.put(node.getParentId(), list);
        }
        list.add(node);
    }
    
    /**
     * 节点补充computed默认参数
     * @param contentNode
     */
    private void fillDefault(ContentNode contentNode) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("fillDefault.(Lcom/taobao/message/tree/core/model/ContentNode;)V", new Object[]{this, contentNode});
            return;
        }
        if (contentNode == null) {
            return;
        }
        // A node already carrying the marker is left unchanged.
        if (contentNode.getExt() != null && contentNode.getExt().containsKey(KEY_DEFAULT_FILL)) {
            return;
        }
        Map defaultComputed = null;
        ComputedDefault defaultComputedDefault = mComputedDefaultMap.get(contentNode.getType());
        if (defaultComputedDefault != null) {
            defaultComputed =  defaultComputedDefault.getComputed();
        }
        if (defaultComputed == null) {
            return;
        }
        
        // Copies only non-null defaults whose key is absent. For example, defaults {a:1, c:3} and
        // computed {a:2} give computed {a:2, c:3}.
        for (String key: (Set<String>) defaultComputed.keySet()) {
            if (defaultComputed.get(key) != null && !contentNode.getComputed().containsKey(key)) {
                ((Map) contentNode.getComputed()).put(key, defaultComputed.get(key));
            }
        }
        
        // The marker is written only when ext exists; without it a later call repeats the copy,
        // which adds nothing new because every key is already present.
        if (contentNode.getExt() != null) {
            contentNode.getExt().put(KEY_DEFAULT_FILL, true);
        }
    }
    
    /**
     * 删除节点,注意，这里不用加任何锁，调用方加写锁
     * @param nodeId
     */
    private void removeNodeImpl(String nodeId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("removeNodeImpl.(Ljava/lang/String;)V", new Object[]{this, nodeId});
            return;
        }
        ContentNode node = getNode(nodeId);
        if (node != null) {
            mNodeMap.remove(nodeId);
            // The unique entry is removed only if it still points to this node. If X and Y share
            // key k and Y was added later, removing X leaves k mapped to Y.
            if (mUniqueMap.get(node.getUniqueKey()) == node) {
                mUniqueMap.remove(node.getUniqueKey());
            }
            List<ContentNode> list = mChildNodeMap.get(node.getParentId());
            // The parent's list is scanned from the end, and only the entry with the same node
            // id is removed.
            if (list != null) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    ContentNode item = list.get(i);
                    if (TextUtils.equals(nodeId, item.getNodeId())) {
                        list.remove(i);
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * 校验
     */
    private boolean checkNode(@NonNull Node node) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("checkNode.(Lcom/taobao/message/tree/core/model/Node;)Z", new Object[]{this, node});
        }
        // Returns true when the id is not yet indexed, meaning the node may be added.
        if (mNodeMap.containsKey(node.getNodeId())) {
            return false;
        } else {
            return true;
        }
    }

    private void lockRead() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("lockRead.()V", new Object[]{this});
            return;
        }
        // Pairs with unlockRead in each reader's finally block.
        mReadWriteLock.readLock().lock();
    }

    private void unlockRead() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unlockRead.()V", new Object[]{this});
            return;
        }
        mReadWriteLock.readLock().unlock();
    }
    
    private void lockWrite() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("lockWrite.()V", new Object[]{this});
            return;
        }
        // Pairs with unlockWrite in each writer's finally block.
        mReadWriteLock.writeLock().lock();
    }

    private void unlockWrite() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unlockWrite.()V", new Object[]{this});
            return;
        }
        mReadWriteLock.writeLock().unlock();
    }

    @Override
    public void destory() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("destory.()V", new Object[]{this});
            return;
        }
    }
}
