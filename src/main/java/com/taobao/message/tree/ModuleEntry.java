/*
 * Wires up the message tree module for one identity through the process-wide ModuleManager. start
 * registers each per-identity service, using SQL-backed tree manager and extend query; delayStart
 * then checks once whether SQLite can open a database, registers non-SQL tree implementations
 * under the same keys if it cannot, picks the folder source adapter from fastMode, and declares
 * the monitor metrics. delayStart relies on the SourceManager that start registered, so start must
 * run first for the same identity. The static flags are shared by every identity in the process.
 */
package com.taobao.message.tree;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.sqlite.CipherDBEx;
import com.taobao.message.tree.config.ConfigHelper;
import com.taobao.message.tree.core.NodeAdapterManager;
import com.taobao.message.tree.core.NodeAdapterManagerImpl;
import com.taobao.message.tree.core.NodeIdAllocator;
import com.taobao.message.tree.core.NodeIdAllocatorImpl;
import com.taobao.message.tree.core.SourceManager;
import com.taobao.message.tree.core.SourceManagerImpl;
import com.taobao.message.tree.core.TreeExtendQuery;
import com.taobao.message.tree.core.TreeExtendQueryImpl;
import com.taobao.message.tree.core.TreeManager;
import com.taobao.message.tree.core.TreeManagerImpl;
import com.taobao.message.tree.core.compute.CommonNodeFuncFactory;
import com.taobao.message.tree.core.compute.NodeFuncFactory;
import com.taobao.message.tree.core.sqltree.NodeDataManager;
import com.taobao.message.tree.core.sqltree.NodeDataManagerImpl;
import com.taobao.message.tree.core.sqltree.SQLTreeExtendQuery;
import com.taobao.message.tree.core.sqltree.SQLTreeManagerImpl;
import com.taobao.message.tree.db.FolderDaoWrapperImpl;
import com.taobao.message.tree.db.IFolderDaoWrapper;
import com.taobao.message.tree.event.TreeEventManager;
import com.taobao.message.tree.event.TreeEventManagerImpl;
import com.taobao.message.tree.facade.TreeOpFacadeImpl;
import com.taobao.message.tree.facade.TreeOpFacadeInterface;
import com.taobao.message.tree.folder.FastFolderSourceAdapter;
import com.taobao.message.tree.folder.FolderRepository;
import com.taobao.message.tree.folder.FolderRepositoryImpl;
import com.taobao.message.tree.folder.FolderSourceAdapter;
import com.taobao.message.tree.ticker.RefreshNodeTicker;
import com.taobao.message.tree.ticker.RefreshNodeTickerImpl;
import com.taobao.message.zhouyi.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class ModuleEntry {
    /**
     * Volatile so a value written through a setter on one thread is read by getters on other
     * threads without locking.
     */
    private static volatile boolean initBlock = false;
    private static volatile boolean fastMode = true;
    private static volatile boolean timeoutRefresh = false;
    private static volatile boolean sqlRecycle = true;
    /**
     * True means the SQLite check has not run yet; disableSQL or the first isSQLAvailable call
     * clears it.
     */
    private static volatile boolean checkFlag = true;
    /**
     * Starts true and keeps that value until the check runs or disableSQL sets it false.
     */
    private static volatile boolean sqlAvailable = true;
    private static volatile boolean tickerFlag = false;


    public static void setTimeoutRefresh(boolean timeoutRefresh) {
        ModuleEntry.timeoutRefresh = timeoutRefresh;
    }

    public static boolean getTimeoutRefresh() {
        return ModuleEntry.timeoutRefresh;
    }

    public static void setSqlRecycle(boolean sqlRecycle) {
        ModuleEntry.sqlRecycle = sqlRecycle;
    }

    public static boolean getSQLRecycle() {
        return ModuleEntry.sqlRecycle;
    }

    public static void setFastMode(boolean fastMode) {
        ModuleEntry.fastMode = fastMode;
    }

    public static boolean getFastMode() {
        return ModuleEntry.fastMode;
    }

    public static void setInitBlock(boolean initBlock) {
        ModuleEntry.initBlock = initBlock;
    }

    public static boolean getInitBlock() {
        return ModuleEntry.initBlock;
    }

    public static boolean getTickerFlag() {
        return ModuleEntry.tickerFlag;
    }

    public static void setTickerFlag(boolean tickerFlag) {
        ModuleEntry.tickerFlag = tickerFlag;
    }

    /**
     * A null identity registers nothing; each service is keyed by the interface class plus this
     * identity, so different identities get separate instances.
     */
    public static void start(String parentIdentity) {
        if (parentIdentity == null) {
            return;
        }
        // the trees' config is the one that ships with the app (assets/message_tree/treeConfig, a JSON array of
        // trees as ConfigFormat's "treeConfig"), read when a tree is first built
        ConfigHelper.setLoadConfigCallback(() -> ConfigHelper.setDefaultTreeConfig(FileUtil.readAsset("message_tree/treeConfig")));
        ModuleManager.getInstance().register(TreeOpFacadeInterface.class, parentIdentity, new TreeOpFacadeImpl(parentIdentity));
        ModuleManager.getInstance().register(SourceManager.class, parentIdentity, new SourceManagerImpl(parentIdentity));
        ModuleManager.getInstance().register(NodeDataManager.class, parentIdentity, new NodeDataManagerImpl());
        ModuleManager.getInstance().register(NodeIdAllocator.class, parentIdentity, new NodeIdAllocatorImpl());
        ModuleManager.getInstance().register(NodeAdapterManager.class, parentIdentity, new NodeAdapterManagerImpl());
        ModuleManager.getInstance().register(TreeEventManager.class, parentIdentity, new TreeEventManagerImpl(parentIdentity));
        ModuleManager.getInstance().register(IFolderDaoWrapper.class, parentIdentity, new FolderDaoWrapperImpl(parentIdentity));
        ModuleManager.getInstance().register(FolderRepository.class, parentIdentity, new FolderRepositoryImpl(parentIdentity));
        ModuleManager.getInstance().register(TreeOpFacadeInterface.class, parentIdentity, new TreeOpFacadeImpl(parentIdentity));
        ModuleManager.getInstance().register(NodeFuncFactory.class, parentIdentity, new CommonNodeFuncFactory());
        ModuleManager.getInstance().register(RefreshNodeTicker.class, parentIdentity, new RefreshNodeTickerImpl(parentIdentity));
        // The SQL-backed tree manager and query are the defaults; delayStart registers
        // TreeManagerImpl and TreeExtendQueryImpl under these same two keys when SQLite turns out
        // to be unavailable.
        ModuleManager.getInstance().register(TreeManager.class, parentIdentity, new SQLTreeManagerImpl(parentIdentity));
        ModuleManager.getInstance().register(TreeExtendQuery.class, parentIdentity, new SQLTreeExtendQuery());
    }

    /**
     * A null identity returns before any check, adapter or metric registration.
     */
    public static void delayStart(String parentIdentity) {
        if (parentIdentity == null) {
            return;
        }
        // The first call anywhere in the process runs the SQLite check; each later call, for any
        // identity, reuses the cached answer, so every identity gets the same branch.
        if (isSQLAvailable()) {
            MsgMonitor.commitSuccess("MessageTree", "sqlAvailable");
        } else {
            // Fallback path: the non-SQL implementations are registered for this identity and the
            // failure is reported with code "0".
            ModuleManager.getInstance().register(TreeManager.class, parentIdentity, new TreeManagerImpl(parentIdentity));
            ModuleManager.getInstance().register(TreeExtendQuery.class, parentIdentity, new TreeExtendQueryImpl());
            MsgMonitor.commitFail("MessageTree", "sqlAvailable", "0", "SQLITE: not available");
        }
        // fastMode defaults to true, so FastFolderSourceAdapter is used unless setFastMode(false)
        // was called before this point; either adapter is registered under the name "default".
        if (ModuleEntry.getFastMode()) {
            ModuleManager.getInstance().get(SourceManager.class, parentIdentity).registerSourceAdapter("default", new FastFolderSourceAdapter(parentIdentity));
        } else {
            ModuleManager.getInstance().get(SourceManager.class, parentIdentity).registerSourceAdapter("default", new FolderSourceAdapter(parentIdentity));
        }
        // Each metric below is declared with its dimension names and measure names under the
        // "MessageTree" module before values are committed against it.
        List<String> dimension1 = new ArrayList<>();
        dimension1.add("stat");
        dimension1.add("preview");
        List<String> measure1 = new ArrayList<>();
        measure1.add("successCount");
        measure1.add("failCount");
        measure1.add("processTime");
        // initStat and refreshStat share one schema: dimensions stat and preview, measures
        // successCount, failCount and processTime.
        MsgMonitor.register("MessageTree", "initStat", dimension1, measure1);
        List<String> dimension2 = new ArrayList<>();
        dimension2.add("stat");
        dimension2.add("preview");
        List<String> measure2 = new ArrayList<>();
        measure2.add("successCount");
        measure2.add("failCount");
        measure2.add("processTime");
        MsgMonitor.register("MessageTree", "refreshStat", dimension2, measure2);
        List<String> dimension3 = new ArrayList<>();
        dimension3.add("sql");
        dimension3.add("nodeId");
        dimension3.add("uniqueKey");
        dimension3.add("strategyName");
        dimension3.add("args");
        List<String> measure3 = new ArrayList<>();
        measure3.add("failCount");
        // Failures computing a node through SQL, keyed by the statement, node, unique key,
        // strategy and arguments, counted by failCount only.
        MsgMonitor.register("MessageTree", "sqlComputeFail", dimension3, measure3);
        List<String> dimension4 = new ArrayList<>();
        dimension4.add("type");
        dimension4.add("sql");
        dimension4.add("nodeId");
        dimension4.add("checkNodeId");
        dimension4.add("dynamicNodeSize");
        List<String> measure4 = new ArrayList<>();
        measure4.add("failCount");
        // Failures merging SQL results, keyed by type, statement, node, the checked node and the
        // dynamic node count.
        MsgMonitor.register("MessageTree", "sqlMergeFail", dimension4, measure4);
        List<String> dimension5 = new ArrayList<>();
        dimension5.add("type");
        dimension5.add("sql");
        List<String> measure5 = new ArrayList<>();
        measure5.add("failCount");
        // Failures in the SQL node engine, keyed only by type and statement.
        MsgMonitor.register("MessageTree", "sqlNodeEngine", dimension5, measure5);
    }

    /**
     * Clearing checkFlag first means a later isSQLAvailable skips the check and returns false; if
     * the check already ran, its cached result is overwritten with false.
     */
    public static void disableSQL() {
        ModuleEntry.checkFlag = false;
        ModuleEntry.sqlAvailable = false;
    }

    // The availability check runs only once; later calls return the cached result.
    public static synchronized boolean isSQLAvailable() {
        // Synchronized so that, with threads racing on the first call, only one runs the check;
        // for example, the first call sees checkFlag true, clears it, stores the result, and the
        // second call returns that stored value directly.
        if (checkFlag) {
            checkFlag = false;
            sqlAvailable = isSQLAvailableImpl();
        }
        return sqlAvailable;
    }

    // Opens an in-memory database to verify that the SQLite engine can be loaded.
    public static boolean isSQLAvailableImpl() {
        try {
            // Success is judged only by the constructor returning; catching Throwable rather than
            // Exception makes Errors raised during construction also yield false.
            new CipherDBEx(":memory:", 1, "MsgAvailableCheck");

        } catch (Throwable throwable) {
            // The failure goes both to the module log and to standard error before false is
            // returned.
            MessageLog.e("MessageTree", throwable.toString());
            System.err.println("MessageTree isSQLAvailable: " + throwable.toString());
            return false;
        }
        return true;
    }


}
