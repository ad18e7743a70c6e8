/*
 * Keeps content-tree nodes in a per-engine in-memory SQL table. Each row holds a node's id,
 * parent, type and unique key plus four long handles to maps registered with the NodeDataManager
 * for this engine's identifier: config, computed, data and computed data. start() must run first.
 * It opens the database, runs the one-time static callback, registers the SQL functions and
 * creates the table. insert registers maps and frees the handles of rows it replaces, remove frees
 * handles before deleting rows, and query rebuilds NodeImpl objects from the handles. Failures are
 * rethrown in debug builds and otherwise logged or counted through monitor; after destory or a
 * failed open, the data methods return early.
 */
package com.taobao.message.tree.core.sqltree;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cipherdb.CipherDBQueryResult;
import com.taobao.android.cipherdb.CipherResultSet;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.sqlite.CipherDBEx;
import com.taobao.message.sqlite.SQLiteCustomFunction;
import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.core.model.NodeImpl;
import com.taobao.message.tree.core.sqltree.udf.DictUDF;
import com.taobao.message.tree.core.sqltree.udf.GetIntegerUDF;
import com.taobao.message.tree.core.sqltree.udf.GetJsonIntegerUDF;
import com.taobao.message.tree.core.sqltree.udf.GetJsonTextUDF;
import com.taobao.message.tree.core.sqltree.udf.GetJsonXKeyIntegerUDF;
import com.taobao.message.tree.core.sqltree.udf.GetJsonXKeyTextUDF;
import com.taobao.message.tree.core.sqltree.udf.GetTextUDF;
import com.taobao.message.tree.core.sqltree.udf.PutIntegerUDF;
import com.taobao.message.tree.core.sqltree.udf.PutTextUDF;
import com.taobao.message.tree.core.sqltree.udf.UrlEncodeUDF;
import com.taobao.message.tree.util.ContentNodeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NodeSQLEngine {

    private static final String TAG = "NodeSQLEngine";

    /**
     * These positions follow the column order of CREATE_TABLE_SQL. getNode, collectNodePtrs,
     * updateObject and remove read "select *" rows by position, so a column added or moved in the
     * table must be reflected here.
     */
    private static final int COLUMN_INDEX_NODE_ID               = 0;
    private static final int COLUMN_INDEX_PARENT_ID             = 1;
    private static final int COLUMN_INDEX_TYPE                  = 2;
    private static final int COLUMN_INDEX_UNIQUE_KEY            = 3;
    private static final int COLUMN_INDEX_CONFIG_PTR            = 4;
    private static final int COLUMN_INDEX_COMPUTED_PTR          = 5;
    private static final int COLUMN_INDEX_DATA_PTR              = 6;
    private static final int COLUMN_INDEX_COMPUTED_DATA_PTR     = 7;


    /**
     * Shared by every engine and read by registerUDF during start(). A function added after an
     * engine has started is not registered in that engine, only in engines started later.
     */
    private static final List<SQLiteCustomFunction> globalFuncList = new ArrayList<>();
    public static void registerCustomFunction(SQLiteCustomFunction function){
        globalFuncList.add(function);
    }
    public interface LoadCustomFunctionCallback {
        void onLoad();
    }

    /**
     * nodeId is the primary key and uniqueKey is unique. The insert-or-replace statement therefore
     * removes every existing row that clashes on either key. That can be two different rows, which
     * is why insert collects old handles by both keys.
     */
    private static final String CREATE_TABLE_SQL = "create table nodeList(nodeId text, parentId text, type text, uniqueKey text, configPtr int, computedPtr int, dataPtr int, computedDataPtr int, PRIMARY KEY (nodeId), UNIQUE (uniqueKey))";
    private static final String INSERT_CONTENT_NODE_SQL = "insert or replace into nodeList(nodeId, parentId, type, uniqueKey, configPtr, computedPtr, dataPtr, computedDataPtr) values(?, ?, ?, ?, ?, ?, ?, ?)";

    private CipherDBEx mDB;
    private boolean isDestory = false;
    private String mIdentifier;

    /**
     * Each engine opens its own ":memory:" database, so its rows exist only in this process until
     * destory closes it.
     */
    public NodeSQLEngine(String id){
        this.mIdentifier = id;
        mDB = new CipherDBEx(":memory:", 1, "MessageSQLEngine");
        mDB.setThreadSafe(false);
    }

    /**
     * A non-null result from open is treated as an error. The engine is then marked destroyed so
     * later calls do nothing, and start returns false. loadCustomFunction runs before registerUDF
     * so that a callback adding functions to globalFuncList has them registered here. The return
     * value comes from createTable.
     */
    public boolean start(){
        boolean ret = false;
        if(mDB.open(2, null) != null){
            monitor("openDB", "");
            isDestory = true;
            return ret;
        }
        loadCustomFunction();
        registerUDF();
        ret = createTable();
        return ret;
    }

    /**
     * The flag is set before closing so that later insert, query and update calls return early
     * instead of touching a closed database.
     */
    public void destory(){
        isDestory = true;
        mDB.close();
    }

    /**
     * The variable-argument functions are registered with -1, SQLite's convention for any argument
     * count; putInteger and putText take exactly three arguments, and dict and urlEncode take one.
     * Every function except urlEncode receives mIdentifier, the same key this engine uses to look
     * up its NodeDataManager. Global functions are registered after the built-ins.
     */
    private void registerUDF(){
        mDB.registerCustomFunction(new SQLiteCustomFunction("getInteger", -1, new GetIntegerUDF(mIdentifier )));
        mDB.registerCustomFunction(new SQLiteCustomFunction("getText", -1, new GetTextUDF(mIdentifier )));
        mDB.registerCustomFunction(new SQLiteCustomFunction("getJsonInteger", -1, new GetJsonIntegerUDF(mIdentifier )));
        mDB.registerCustomFunction(new SQLiteCustomFunction("getJsonText", -1, new GetJsonTextUDF(mIdentifier )));
        mDB.registerCustomFunction(new SQLiteCustomFunction("getJsonXKeyInteger", -1, new GetJsonXKeyIntegerUDF(mIdentifier )));
        mDB.registerCustomFunction(new SQLiteCustomFunction("getJsonXKeyText", -1, new GetJsonXKeyTextUDF(mIdentifier )));
        mDB.registerCustomFunction(new SQLiteCustomFunction("putInteger", 3, new PutIntegerUDF(mIdentifier )));
        mDB.registerCustomFunction(new SQLiteCustomFunction("putText", 3, new PutTextUDF(mIdentifier )));
        mDB.registerCustomFunction(new SQLiteCustomFunction("dict", 1, new DictUDF(mIdentifier )));
        mDB.registerCustomFunction(new SQLiteCustomFunction("urlEncode", 1, new UrlEncodeUDF()));

        for (SQLiteCustomFunction function : globalFuncList){
            mDB.registerCustomFunction(function);
        }
    }
    /**
     * Any error from the CREATE statement is reported and makes start return false.
     */
    private boolean createTable(){
        com.taobao.android.cipherdb.CipherDBUpdateResult result =mDB.execUpdate(CREATE_TABLE_SQL);
        if(result.cipherDBError != null){
            monitor("createTable", "");
            return false;
        }
        return true;
    }

    /**
     * All rows are written in one transaction. setTransactionSuccessful is reached only if no
     * exception escapes the loop, such as the debug rethrow or a failure while parsing or
     * registering. endTransaction runs in the finally block either way.
     */
    public void insert(List<? extends ContentNode> list){
        if(isDestory) return;
        mDB.beginTransaction();
        try {
            long configPtr;
            long computedPtr;
            long dataPtr;
            long computedDataPtr;
            String nodeId;
            String parentId;
            String type;
            String uniqueKey;
            Map config = null;
            Map data  = null;
            NodeDataManager manager = ModuleManager.getInstance().get(NodeDataManager.class, mIdentifier);
            List<Long> replacedPtrs = new ArrayList<>();
            for(ContentNode node : list){
                nodeId = node.getNodeId();
                parentId = node.getParentId();
                type = node.getType();
                uniqueKey = node.getUniqueKey();

                // A null parse result is replaced with an empty map, so every row gets a config
                // handle that getNode can serialize.
                config = JSONObject.parseObject(node.getConfigData());
                if(config == null){
                    config = new HashMap(2);
                }

                data = ContentNodeUtil.getData(node, mIdentifier);
                if(data == null){
                    data  = new HashMap(16);
                }

                //每个node都要求包含config,computed,data
                configPtr = manager.registerData(config);
                // Unlike config and data, the two computed maps are registered exactly as the node
                // returns them, with no empty-map fallback. getNode checks exactly these two for
                // null when it reads them back.
                computedPtr = manager.registerData((Map) node.getComputed());
                dataPtr = manager.registerData(data);
                computedDataPtr = manager.registerData(node.getComputedMap());
                // Handles of rows that the replace will delete are read before the write, since
                // afterwards the rows and their handles are gone. For example, inserting nodeId
                // "a" with uniqueKey "k" while row "a" and a row "b" keyed "k" both exist collects
                // eight handles.
                List<Long> oldPtrs = new ArrayList<>();
                collectNodePtrs(nodeId, uniqueKey, oldPtrs);
                com.taobao.android.cipherdb.CipherDBUpdateResult updateResult;
                try{
                    updateResult = mDB.execUpdate(INSERT_CONTENT_NODE_SQL, new Object[]{nodeId, parentId, type, uniqueKey, configPtr, computedPtr, dataPtr, computedDataPtr});
                } catch (Throwable e){
                    // On an exception the four new handles are released. Debug builds rethrow,
                    // ending the transaction without the success mark. Release builds report the
                    // failure and skip the node, leaving the old row and its handles in place.
                    unregisterPtrs(manager, configPtr, computedPtr, dataPtr, computedDataPtr);
                    if(Env.isDebug()){
                        throw e;
                    }
                    monitor("insertNode", INSERT_CONTENT_NODE_SQL);
                    continue;
                }
                // A reported error gets the same cleanup but no monitor call. The old handles are
                // not queued because the old row was not replaced.
                if(updateResult != null && updateResult.cipherDBError != null){
                    unregisterPtrs(manager, configPtr, computedPtr, dataPtr, computedDataPtr);
                    continue;
                }
                // Old handles are queued only after a successful write, so only rows that were
                // actually replaced lose their maps.
                replacedPtrs.addAll(oldPtrs);
            }
            mDB.setTransactionSuccessful();
            // Old maps are released only after every node has been processed. An earlier rethrow
            // therefore leaves them registered.
            for(Long ptr : replacedPtrs){
                manager.unregisterData(ptr);
            }
        } finally {
            mDB.endTransaction();
        }
    }

    /**
     * Releases the four handles registered for one node whose row could not be written.
     */
    private void unregisterPtrs(NodeDataManager manager, long configPtr, long computedPtr, long dataPtr, long computedDataPtr){
        manager.unregisterData(configPtr);
        manager.unregisterData(computedPtr);
        manager.unregisterData(dataPtr);
        manager.unregisterData(computedDataPtr);
    }

    /**
     * Appends four handles for each row matching either key. That gives up to two rows, so up to
     * eight values, in config, computed, data, computed-data order. A failed query is logged and
     * leaves the list unchanged, so the insert proceeds without releasing anything.
     */
    private void collectNodePtrs(String nodeId, String uniqueKey, List<Long> ptrs){
        CipherDBQueryResult result = null;
        try {
            result = mDB.execQuery("select * from nodeList where nodeId = ? or uniqueKey = ?", new Object[]{nodeId, uniqueKey});
        } catch (Throwable e){
            MessageLog.e(TAG, e.toString());
        }
        if(result == null || result.cipherDBError != null || result.cipherResultSet == null){
            return;
        }
        CipherResultSet rs = result.cipherResultSet;
        try {
            while (rs.next()) {
                ptrs.add(rs.getLong(COLUMN_INDEX_CONFIG_PTR));
                ptrs.add(rs.getLong(COLUMN_INDEX_COMPUTED_PTR));
                ptrs.add(rs.getLong(COLUMN_INDEX_DATA_PTR));
                ptrs.add(rs.getLong(COLUMN_INDEX_COMPUTED_DATA_PTR));
            }
        } finally {
            try{
                rs.close();
            }catch (Throwable e){
                MessageLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Pairs nodeIds[i] with objects[i] for every index of objects, so nodeIds must be at least as
     * long. A repeated id keeps the last object.
     */
    public void updateObject(List<String> nodeIds, List<Object> objects) {
        if(isDestory) return;

        if(nodeIds == null || objects == null){
            return;
        }
        Map<String, Object> idObjectMap = new HashMap<>();
        for(int i = 0; i < objects.size(); ++i){
            idObjectMap.put(nodeIds.get(i), objects.get(i));
        }
        // Builds a quoted literal list and doubles single quotes: ids a and o'b become 'a','o''b'.
        // A null id becomes the text 'null'.
        StringBuilder sb1 = new StringBuilder();
        for(String nodeId : nodeIds){
            if(sb1.length() > 0){
                sb1.append(',');
            }
            sb1.append('\'');
            sb1.append(String.valueOf(nodeId).replace("'", "''"));
            sb1.append('\'');
        }
        String sql = "select * from nodeList where nodeId in ("+sb1.toString()+")";
        CipherDBQueryResult result = null;
        try {
            result = mDB.execQuery(sql, null);
        }catch (Throwable e) {
            if (Env.isDebug()) {
                throw e;
            }
            monitor("updateNode", sql);
        }
        if (result == null || result.cipherDBError != null || result.cipherResultSet == null) {
            MessageLog.e(TAG, sql + "- update node error.");
            if(Env.isDebug()) {
                throw new RuntimeException("update node error.");
            }
            monitor("updateNode", sql);
            return;
        }

        CipherResultSet rs = result.cipherResultSet;
        NodeImpl newNode;
        try {
            NodeDataManager manager = ModuleManager.getInstance().get(NodeDataManager.class, mIdentifier);
            while (rs.next()) {
                newNode = this.getNode(rs, manager);
                if(newNode == null){
                    continue;
                }
                // The stored object is attached first, so ContentNodeUtil.getData derives the new
                // data from it. The map behind the row's data handle is then refilled in place.
                // The handle stays valid, and anyone already holding that map sees the new
                // contents; a null result leaves it empty.
                newNode.setObject(idObjectMap.get(newNode.getNodeId()));

                Map map2 = ContentNodeUtil.getData(newNode, mIdentifier);
                long dataPtr = rs.getLong(COLUMN_INDEX_DATA_PTR);
                Map map = manager.getData(dataPtr);
                if(map != null){
                    map.clear();
                    if(map2 != null){
                        map.putAll(map2);
                    }
                } else {
                    MessageLog.e(TAG, "data map error");
                    if(Env.isDebug()){
                        throw new RuntimeException("data map error");
                    }
                }
            }
        }finally {
            if(rs != null){
                try{
                    rs.close();
                }catch (Throwable e){
                    MessageLog.e(TAG, e.toString());
                }
            }
        }
    }

    /**
     * Handles are released before the delete, while the select can still read them. If the select
     * fails, the method returns before deleting, so the rows stay. Ids are quoted the same way as
     * in updateObject.
     */
    public void remove(List<String> nodeIds){
        if(isDestory) return;
        StringBuilder sb = new StringBuilder();
        for(String nodeId : nodeIds){
            if(sb.length() > 0){
                sb.append(',');
            }
            sb.append('\'');
            sb.append(String.valueOf(nodeId).replace("'", "''"));
            sb.append('\'');
        }
        String tmp = sb.toString();
        String sql = "select * from nodeList where nodeId in ("+tmp+")";
        CipherDBQueryResult result = null;
        try {
            result = mDB.execQuery(sql, null);
        }catch (Throwable e){
            MessageLog.e(TAG, sql+"-"+e.toString());
            if(Env.isDebug()){
                throw e;
            }
            monitor("removeNode", sql);
        }
        if(result == null || result.cipherDBError != null || result.cipherResultSet == null){
            MessageLog.e(TAG, "remove node error");
            if(Env.isDebug()){
                throw new RuntimeException("remove node error");
            }
            monitor("removeNode", sql);
            return;
        }
        //recycle mem
        CipherResultSet rs = result.cipherResultSet;
        long configPtr, computedPtr, dataPtr, computedDataPtr;
        try {
            NodeDataManager manager = ModuleManager.getInstance().get(NodeDataManager.class, mIdentifier);
            while (rs.next()) {
                configPtr = rs.getLong(COLUMN_INDEX_CONFIG_PTR);
                computedPtr = rs.getLong(COLUMN_INDEX_COMPUTED_PTR);
                dataPtr = rs.getLong(COLUMN_INDEX_DATA_PTR);
                computedDataPtr = rs.getLong(COLUMN_INDEX_COMPUTED_DATA_PTR);
                manager.unregisterData(configPtr);
                manager.unregisterData(computedPtr);
                manager.unregisterData(dataPtr);
                manager.unregisterData(computedDataPtr);
            }
        }finally {
            if(rs != null){
                try{
                    rs.close();
                }catch (Throwable e){
                    MessageLog.e(TAG, e.toString());
                }
            }
        }

        // Reuses the same quoted id list, so the delete targets exactly the rows whose handles
        // were just released.
        sql = "delete from nodeList where nodeId in ("+tmp+")";
        try {
            mDB.execUpdate(sql);
        }catch (Throwable e){
            MessageLog.e(TAG, sql+"-"+e.toString());
            if(Env.isDebug()){
                throw e;
            }
            monitor("removeNode", sql);
        }

    }

    /**
     * getNode reads columns by position, so the caller's SQL must return nodeList columns in table
     * order, as "select * from nodeList ..." does. Returns null when destroyed or on any query
     * error, and an empty list when no row matches.
     */
    public List<ContentNode> query(String sql, Object[] args){
        if(isDestory) return null;
        CipherDBQueryResult result = null;
        try {
            result = mDB.execQuery(sql, args);
        }catch (Throwable e){
            MessageLog.e(TAG, sql+"-"+e.toString());
            if(Env.isDebug()){
                throw e;
            }
            monitor("queryNode", sql);
        }
        if(result == null || result.cipherDBError != null || result.cipherResultSet == null){
            MessageLog.e(TAG, sql + "-query error");
            monitor("queryNode", sql);
            return null;
        }
        CipherResultSet rs = result.cipherResultSet;
        List<ContentNode> ret = new ArrayList<>();
        try {
            NodeDataManager manager = ModuleManager.getInstance().get(NodeDataManager.class, mIdentifier);
            while (rs.next()) {
                ret.add(getNode(rs, manager));
            }
        } finally {
            if(rs != null){
                try{
                    rs.close();
                }catch (Throwable e){
                    MessageLog.e(TAG, e.toString());
                }
            }
        }
        return ret;
    }

    /**
     * Rebuilds a node from one row. The config map is serialized back to a JSON string, and the
     * node object is built from the type, unique key and data map. The computed maps are attached
     * only when their handles still resolve. Three of the handles are exposed through ext under
     * the keys "__configPtr", "__dataPtr" and "computedDataPtr" so callers can reach the
     * registered maps; the computed handle is not stored there.
     */
    private NodeImpl getNode(CipherResultSet rs, NodeDataManager manager) {
        String nodeId = rs.getString(COLUMN_INDEX_NODE_ID);
        String parentId = rs.getString(COLUMN_INDEX_PARENT_ID);
        String type = rs.getString(COLUMN_INDEX_TYPE);
        String uniqueKey = rs.getString(COLUMN_INDEX_UNIQUE_KEY);
        long configPtr = rs.getLong(COLUMN_INDEX_CONFIG_PTR);
        long computedPtr = rs.getLong(COLUMN_INDEX_COMPUTED_PTR);
        long dataPtr = rs.getLong(COLUMN_INDEX_DATA_PTR);
        long computedDataPtr = rs.getLong(COLUMN_INDEX_COMPUTED_DATA_PTR);
        Map configMap = manager.getData(configPtr);
        Map dataMap = manager.getData(dataPtr);
        String configJson = JSONObject.toJSONString(configMap);
        Object nodeObject = ContentNodeUtil.buildObj(type, uniqueKey, dataMap, mIdentifier);
        NodeImpl ret = new NodeImpl(nodeId, parentId, type, configJson, uniqueKey, nodeObject);
        Map computeMap = manager.getData(computedPtr);
        if(computeMap != null)
            ret.setComputed(computeMap);
        Map computedDataMap = manager.getData(computedDataPtr);
        if (computedDataMap != null) {
            ret.setComputedData(computedDataMap);
        }
        ret.getExt().put("__configPtr", configPtr);
        ret.getExt().put("__dataPtr", dataPtr);
        ret.getExt().put("computedDataPtr", computedDataPtr);
        return ret;
    }

    /**
     * The statements are joined with no separator and run as one batch, so each string must end
     * its own statement, for example with ';'.
     */
    public void updateBatch(List<String> sqls){
        if(isDestory) return;
        if(null == sqls){
            return;
        }
        StringBuilder sb = new StringBuilder();
        for(String sql : sqls){
            sb.append(sql);
        }
        String sql = sb.toString();
        try{
            mDB.execBatchUpdate(sql);
        }catch (Throwable e){
            MessageLog.e(TAG, sql+"-updateBatch error"+e.toString());
            if(Env.isDebug()){
                throw e;
            }
            monitor("updateNode", sql);
        }
    }

    /**
     * Runs one parameterized update; a null statement is ignored. Failures follow the same
     * debug-rethrow or monitor rule as the other writers.
     */
    public void updateSQL(String sql, Object[] args){
        if(isDestory) return;
        if(null == sql){
            return;
        }
        try{
            mDB.execUpdate(sql, args);
        }catch (Throwable e){
            MessageLog.e(TAG, sql+"-update error"+e.toString());
            if(Env.isDebug()){
                throw e;
            }
            monitor("updateNode", sql);
        }
    }

    /**
     * Returns the database result as is, with its result set left open for the caller to close or
     * pass to recycle. Only Exception is caught here, not Throwable.
     */
    public CipherDBQueryResult rawQuery(String sql, Object[] args) {
        if(isDestory) return null;
        try {
            return mDB.execQuery(sql, args);
        } catch (Exception e) {
            MessageLog.e(TAG, "rawQuery:"+e.toString());
            if(Env.isDebug()){
                throw e;
            }
            monitor("queryRaw", sql);
            return null;
        }
    }

    /**
     * Formats rows as text: every column value is followed by "|" and every row by a newline. Rows
     * (1, x) and (2, y) give "1|x|\n2|y|\n". No rows give an empty string, and an error gives
     * null.
     */
    public String queryCommand(String sql, Object[] args){
        if(isDestory) return null;
        CipherDBQueryResult result = null;
        try{
            result = mDB.execQuery(sql, args);
        }catch (Throwable e){
            MessageLog.e(TAG, "queryCommand:"+e.toString());
            if(Env.isDebug()){
                throw e;
            }
            monitor("queryCustom", sql);
        }
        if(result == null || result.cipherDBError != null || result.cipherResultSet == null){
            MessageLog.e(TAG, "queryCommand error");
            monitor("queryCustom", sql);
            return null;
        }
        CipherResultSet rs = result.cipherResultSet;
        StringBuilder sb = new StringBuilder();
        try {
            while (rs.next()) {
                for(int index = 0; index < rs.getColumnCount(); ++index){
                    sb.append(rs.getString(index));
                    sb.append("|");
                }
                sb.append("\n");
            }
        } finally {
            if(rs != null){
                try{
                    rs.close();
                }catch (Throwable e){
                    MessageLog.e(TAG, e.toString());
                }
            }
        }
        return sb.toString();
    }

    /**
     * Each call commits one failure count under "MessageTree"/"sqlNodeEngine", with the operation
     * type and SQL as dimensions.
     */
    private void monitor(String type, String sql){
        Map dimensions = new HashMap(2);
        dimensions.put("type", type);
        dimensions.put("sql", sql);

        Map measures = new HashMap(1);
        measures.put("failCount", Double.valueOf(1.0));
        MsgMonitor.commitStat("MessageTree", "sqlNodeEngine", dimensions, measures);
    }


    /**
     * The flag is static, so the callback runs at most once per process: on the first start()
     * after a successful open, across all engines. The flag is set before the callback runs, so a
     * callback that throws is not retried.
     */
    private static volatile boolean loadCustomFunctionFlag = false;
    private static void loadCustomFunction(){
        synchronized (NodeSQLEngine.class){
            if(!loadCustomFunctionFlag){
                loadCustomFunctionFlag = true;
                if(null != loadCustomFunctionCallback){
                    loadCustomFunctionCallback.onLoad();
                }
            }
        }
    }

    /**
     * Read only by loadCustomFunction. It must be set before the first engine's start(), or it is
     * never invoked.
     */
    private static LoadCustomFunctionCallback loadCustomFunctionCallback = null;

    /**
     * 自定义sql函数时预留的底层回调入口
     * 注册: registerCustomFunction
     */
    public static void setLoadCustomFunctionCallback(LoadCustomFunctionCallback callback){
        loadCustomFunctionCallback = callback;
    }

    /**
     * Delegates to the database wrapper with no isDestory check, unlike the query and update
     * methods.
     */
    public void recycle(String name, CipherResultSet cipherResultSet) {
        mDB.recycle(name, cipherResultSet);
    }

    public void cleanRecyclePool(){
        mDB.cleanRecyclePool();
    }

}
