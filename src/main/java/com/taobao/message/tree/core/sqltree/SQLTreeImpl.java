/*
 * Stores tree nodes in a nodeList table through a NodeSQLEngine and answers tree queries with SQL.
 * build must run first, since it sets up the version, the config, the per-type computed defaults
 * and the engine that every other method uses. Each node read or inserted gets its type's non-null
 * defaults for any computed keys it lacks, and is marked so the fill is done once.
 */
package com.taobao.message.tree.core.sqltree;

import com.taobao.android.cipherdb.CipherDBQueryResult;
import com.taobao.android.cipherdb.CipherResultSet;
import com.taobao.message.tree.config.TreeConfig;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.model.ComputedDefault;
import com.taobao.message.tree.core.model.ContentNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SQLTreeImpl implements Tree ,RawSQLSupport,SQLSupport{

    /**
     * Root nodes are stored with parentId set to the text 'null'.
     */
    private static final String SELECT_ROOT_SQL = "select * from nodeList where parentId = 'null'";

    private static final String SELECT_SINGLE_NODE_ID_SQL = "select * from nodeList where nodeId = ?";

    private static final String SELECT_LINK_SQL = "select * from nodeList where uniqueKey = ?";

    private static final String SELECT_SINGLE_PARENT_ID_SQL = "select * from nodeList where parentId = ?";

    private static final String SELECT_CHILD_SQL = "select * from nodeList where parentId = ?";

    /**
     * Starts at the given node and repeatedly joins on parentId, returning the node itself and
     * each ancestor it reaches.
     */
    private static final String SELECT_PATH_SQL = "with recursive " +
            "nodes as(" +
                "select * from nodeList where nodeId = ? " +
                "union all " +
                "select nodelist.* from nodeList join nodes on nodeList.nodeId = nodes.parentId" +
            ") " +
            "select * from nodes ";

    private static final String SELECT_ALL_SQL = "select * from nodeList ";

    /**
     * Roots get level 0 and each child its parent's level plus 1, and rows come out deepest first.
     * A root, its child and its grandchild return the grandchild (2) first and the root (0) last.
     */
    private static final String SELECT_LEVEL_ALL_SQL = "with recursive " +
            "    nodes as(" +
            "        select *, 0 as level from nodeList where parentId = 'null' " +
            "        union all " +
            "        select nodelist.*, (nodes.level + 1) as level " +
            "            from nodeList \n" +
            "            join nodes on nodeList.parentId = nodes.nodeId " +
            "   )" +
            "select * from nodes order by level desc";

    /**
     * Keyed by node type. A later entry for the same type in build replaces an earlier one.
     */
    public Map<String,ComputedDefault> mComputedDefaultMap = new HashMap<>();

    /**
     * Ext key that marks a node whose defaults are already filled.
     */
    private static final String KEY_DEFAULT_FILL = "__default";

    private TreeConfig mConfig;

    private String mTreeId;

    private String mVersion;

    private String mIdentifier;

    private NodeSQLEngine mEngine;

    public SQLTreeImpl(String treeId, String identifier){
        mTreeId = treeId;
        mIdentifier = identifier;
    }

    @Override
    public String getTreeId() {
        return mTreeId;
    }

    @Override
    public String getTreeVersion() {
        return mVersion;
    }

    @Override
    public TreeConfig getConfig() {
        return mConfig;
    }

    @Override
    public ContentNode getRootNode() {
        // When several rows have parentId 'null', only the first is returned.
        List<ContentNode> result = mEngine.query(SELECT_ROOT_SQL,null);
        if(result == null || result.isEmpty()){
            return null;
        }
        fillDefault(result);
        return result.get(0);
    }

    @Override
    public ContentNode getNode(String nodeId) {
        List<ContentNode> result = mEngine.query(SELECT_SINGLE_NODE_ID_SQL,new Object[]{nodeId});
        if(result == null || result.isEmpty()){
            return null;
        }
        fillDefault(result);
        return result.get(0);
    }

    @Override
    public ContentNode getParentNode(String nodeId) {
        throw new RuntimeException("Stub!");
    }

    @Override
    public List<ContentNode> getChildNodeList(String nodeId) {
        List<ContentNode> result = mEngine.query(SELECT_CHILD_SQL,new Object[]{nodeId});
        fillDefault(result);
        return result;
    }

    @Override
    public List<ContentNode> getPathNodeList(String nodeId) {
        List<ContentNode> result = mEngine.query(SELECT_PATH_SQL,new Object[]{nodeId});
        fillDefault(result);
        return result;
    }

    @Override
    public List<ContentNode> getAllNode() {
        List<ContentNode> result = mEngine.query(SELECT_ALL_SQL,null);
        fillDefault(result);
        return result;
    }

    @Override
    public List<ContentNode> getLevelAllNode() {
        List<ContentNode> result = mEngine.query(SELECT_LEVEL_ALL_SQL,null);
        fillDefault(result);
        return result;
    }

    @Override
    public Tree addNode(List<? extends ContentNode> addNodeList) {
        // Defaults are filled before insert, so the stored nodes carry them.
        fillDefault(addNodeList);
        mEngine.insert(addNodeList);
        return this;
    }

    private void fillDefault(List<? extends ContentNode> addNodeList){
        if(addNodeList == null){
            return;
        }
        for(ContentNode node : addNodeList){
            fillDefault(node);
        }
    }

    private void fillDefault(ContentNode node){
        if(node == null){
            return;
        }
        // A node already carrying the marker is left as it is.
        if(node.getExt() != null && node.getExt().containsKey(KEY_DEFAULT_FILL)){
            return;
        }
        Map<String,Object> computedDefault = null;
        ComputedDefault defaultComputed = mComputedDefaultMap.get(node.getType());
        if(defaultComputed != null){
            computedDefault = defaultComputed.getComputed();
        }

        if(computedDefault == null){
            return;
        }

        // Only non-null defaults for keys absent from the node are copied, so existing values win.
        // Defaults {a:1, b:null} on computed {a:2} leave a = 2 and add no b.
        for(String key : computedDefault.keySet()){
            if(computedDefault.get(key) != null &&
                    !node.getComputed().containsKey(key)) {
                node.getComputed().put(key,computedDefault.get(key));
            }
        }

        // A node without an ext map gets no marker, so it is filled again on each read, which only
        // adds still-missing keys.
        if(node.getExt() != null){
            node.getExt().put(KEY_DEFAULT_FILL,true);
        }
    }

    @Override
    public Tree updateObjectNode(List<String> keys, List<Object> values) {
        mEngine.updateObject(keys,values);
        return this;
    }

    @Override
    public Tree removeNode(List<String> nodeId) {
        mEngine.remove(nodeId);
        return this;
    }

    @Override
    public ContentNode getLinkNode(String linkId) {
        List<ContentNode> result = mEngine.query(SELECT_LINK_SQL,new Object[]{linkId});
        if(result == null || result.isEmpty()){
            return null;
        }
        fillDefault(result);
        return result.get(0);
    }

    @Override
    public boolean build(String version, List<? extends ContentNode> nodeList, TreeConfig config,List<ComputedDefault> computedDefaultList) {
        // If the engine fails to start, build returns false and nodeList is not inserted, but the
        // version, config and defaults are already set.
        mVersion = version;
        mConfig = config;
        if (computedDefaultList != null) {
            for(ComputedDefault delegate : computedDefaultList){
                mComputedDefaultMap.put(delegate.getNodeType(),delegate);
            }
        }

        // Every build creates a new engine under the same identifier.
        mEngine = new NodeSQLEngine(mIdentifier);
        if(!mEngine.start()){
            return false;
        }
        addNode(nodeList);
        return true;
    }

    @Override
    public void destory() {
        mEngine.destory();
    }

    @Override
    public List<ContentNode> queryBySQL(String sql, String[] param) {
        // Results from caller-supplied SQL also get the per-type defaults.
        List<ContentNode> result = mEngine.query(sql,param);
        fillDefault(result);
        return result;
    }

    @Override
    public void updateBatchBySQL(List<String> sqlList) {
        mEngine.updateBatch(sqlList);
    }

    @Override
    public void updateBySQL(String sql,Object[] param) {
        mEngine.updateSQL(sql,param);
    }

    @Override
    public CipherDBQueryResult rawQuery(String sql, Object[] params) {
        return mEngine.rawQuery(sql,params);
    }

    @Override
    public void recycle(String sql, CipherResultSet resultSet) {
        mEngine.recycle(sql,resultSet);
    }

    @Override
    public void cleanRecyclePool() {
        mEngine.cleanRecyclePool();
    }
}
