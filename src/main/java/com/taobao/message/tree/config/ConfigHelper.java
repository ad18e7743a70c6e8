/*
 * Holds the default strategy and tree configuration as JSON strings in static fields and turns
 * them into model objects on demand. Callers register a LoadConfigCallback and use the setters to
 * supply the JSON. The first call to getTreeModel or getDefaultStrategyList runs that callback
 * exactly once, so the callback can fill the strings just before they are first read. getTreeModel
 * parses the tree JSON again on every call and returns the entry whose treeId matches. rebuild
 * feeds that model's nodes into a Tree. When the static $ipChange hook is set, each method hands
 * its arguments to ipc$dispatch and skips its own body.
 */
package com.taobao.message.tree.config;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.tree.ModuleEntry;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.core.model.NodeImpl;
import com.taobao.message.tree.core.model.Strategy;
import com.taobao.message.tree.util.ContentNodeUtil;

import java.util.List;

public class ConfigHelper {

    /**
     * When non-null, every method in this class forwards to it and returns its result in place of
     * running its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * JSON array text that getDefaultStrategyList parses into Strategy objects; it stays null
     * until setDefaultStrategy or the load callback sets it.
     */
    private static String defaultStrategy;

    private static String defaultTree;

    private static LoadConfigCallback loadConfigCallback;

    /**
     * Set to true before the callback runs, so the callback runs at most once, even if it throws
     * or calls back into this class.
     */
    private static volatile boolean loadConfigFlag;

    public static void rebuild(String identifier, Tree tree, String key) {
        IpChange ipChange = $ipChange;
        if(ipChange != null &&  ipChange instanceof IpChange){
            ipChange.ipc$dispatch("rebuild.(Ljava/lang/String;Lcom/taobao/message/tree/core/Tree;Ljava/lang/String;)V", new Object[]{identifier, tree, key});

            return;
        }
        // Null when the identifier is null or no configured tree has that treeId; the tree is then
        // left unchanged.
        TreeModel treeModel = getTreeModel(identifier);
        if (treeModel == null) {
            return;
        }
        // Outside fast mode, each NodeImpl gets its data object built up front from its type, its
        // unique key and the caller's key; in fast mode the nodes are passed on without objects.
        if (ModuleEntry.getFastMode() != true) {
            for (ContentNode node : treeModel.nodeList) {
                if (node instanceof NodeImpl) {
                    Object nodeObject = ContentNodeUtil.buildObj(node.getType(), node.getUniqueKey(), null, key);
                    ((NodeImpl) node).setObject(nodeObject);
                }
            }
        }
        tree.build(treeModel.treeVersion, treeModel.nodeList, treeModel.config, treeModel.computedDefaultList);

    }

    public static TreeModel getTreeModel(String identifier) {
        IpChange ipChange = $ipChange;
        if(ipChange != null &&  ipChange instanceof IpChange){
            return (TreeModel) ipChange.ipc$dispatch("getTreeModel.(Ljava/lang/String;)Lcom/taobao/message/tree/config/TreeModel;", new Object[]{identifier});

        }
        // Runs before the null check, so the load callback fires even for a null identifier.
        loadConfig();
        String jsonTree = defaultTree;
        if (identifier == null) {
            return null;
        }
        // The whole JSON is parsed on every call, so each call returns new TreeModel objects; when
        // two entries share a treeId, the first one wins.
        List<TreeModel> treeModelList = JSON.parseArray(jsonTree, TreeModel.class);
        if (treeModelList == null) {
            return null;
        }
        for (TreeModel treeModel : treeModelList) {
            if (identifier.equals(treeModel.treeId)) {
                return treeModel;
            }
        }

        return null;
    }

    public static List<Strategy> getDefaultStrategyList() {
        IpChange ipChange = $ipChange;
        if(ipChange != null &&  ipChange instanceof IpChange){
            return (List<Strategy>) ipChange.ipc$dispatch("getDefaultStrategyList.()Ljava/util/List;", new Object[]{});

        }
        loadConfig();
        String jsonStr = defaultStrategy;
        // Returns whatever the parser yields; Computer treats a null list as no strategies.
        List<Strategy> defaultStrategyList = JSON.parseArray(jsonStr, Strategy.class);
        return defaultStrategyList;
    }

    @Keep
    public static void setDefaultStrategy(String defaultStrategy) {
        IpChange ipChange = $ipChange;
        if(ipChange != null &&  ipChange instanceof IpChange){
            ipChange.ipc$dispatch("setDefaultStrategy.(Ljava/lang/String;)V", new Object[]{defaultStrategy});

            return;
        }
        ConfigHelper.defaultStrategy = defaultStrategy;
    }

    @Keep
    public static void setDefaultTreeConfig(String defaultTree) {
        IpChange ipChange = $ipChange;
        if(ipChange != null &&  ipChange instanceof IpChange){
            ipChange.ipc$dispatch("setDefaultTreeConfig.(Ljava/lang/String;)V", new Object[]{defaultTree});

            return;
        }
        ConfigHelper.defaultTree = defaultTree;
    }

    public static void setLoadConfigCallback(LoadConfigCallback callback) {
        IpChange ipChange = $ipChange;
        if(ipChange != null &&  ipChange instanceof IpChange){
            ipChange.ipc$dispatch("setLoadConfigCallback.(Lcom/taobao/message/tree/config/ConfigHelper$LoadConfigCallback;)V", new Object[]{callback});

            return;
        }
        // Only takes effect if set before the first getTreeModel or getDefaultStrategyList call,
        // because loadConfig runs the callback only once.
        ConfigHelper.loadConfigCallback = callback;
    }

    private static void loadConfig(){
        IpChange ipChange = $ipChange;
        if(ipChange != null &&  ipChange instanceof IpChange){
            ipChange.ipc$dispatch("loadConfig.()V", new Object[]{});

            return;
        }
        // The callback runs inside the class lock, so concurrent first callers wait until it has
        // finished and none of them reads the strings before they are filled.
        synchronized (ConfigHelper.class) {
            if(!loadConfigFlag){
                loadConfigFlag = true;
                if(loadConfigCallback != null){
                    loadConfigCallback.onLoad();
                }
            }
        }
    }

    public interface LoadConfigCallback{
        void onLoad();
    }
}
