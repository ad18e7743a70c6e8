/*
 * Merges dynamic nodes under a rule node, using SQL carried in the merge rule's JSON data. check
 * tells whether one node falls inside the rule's condition query. handle creates a view from that
 * condition and records the view name in the rule's computed map. It then re-parents the matching
 * dynamic nodes to the rule node and runs any extra update statements. Both methods act only when
 * the tree implements SQLSupport and the data parses. Failures are rethrown in debug builds and
 * otherwise reported as a monitor stat.
 */
package com.taobao.message.tree.core.sqltree;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.TreeStretch;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.core.model.MergeRule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SQLMergeRuleHandler implements TreeStretch.Handler{
    /*
    1.拉取指定的SQLMergeRuleData
    2.创建视图
    3.根据视图拉取数据
    4.合并
     */
    @Override
    public boolean check(Tree tree, ContentNode rule,MergeRule mergeRule, ContentNode checkNode) {
        // A tree that does not implement SQLSupport, or rule data that parses to null, ends in
        // false.
        if(tree instanceof SQLSupport) {
            SQLSupport sqlSupport = (SQLSupport) tree;
            SQLMergeRuleData sqlMergeRuleData = parseData(mergeRule);
            if (sqlMergeRuleData != null) {
                // The condition becomes a subquery filtered by id, so the node matches only if the
                // condition's own result set contains a row with that nodeId.
                String sql = "select * from (" + sqlMergeRuleData.getCondition() + ") where nodeId = ?";
                try {
                    List<ContentNode> contentNodes = sqlSupport.queryBySQL(sql,new String[]{checkNode.getNodeId()});
                    // A null or empty result counts as no match.
                    if(contentNodes != null && contentNodes.size() > 0){
                        return true;
                    }
                }catch (Throwable throwable){
                    // Outside debug builds the failure is recorded, and the method falls through
                    // to return false.
                    if(Env.isDebug()){
                        throw throwable;
                    }
                    monitor("check",sql,rule,checkNode,null);
                }

            }
        }
        return false;
    }

    @Override
    public void handle(Tree tree, ContentNode rule , MergeRule mergeRule, List<ContentNode> dynamicNode) {
        if(tree instanceof SQLSupport) {
            SQLSupport sqlSupport = (SQLSupport) tree;
            SQLMergeRuleData sqlMergeRuleData = parseData(mergeRule);
            if (sqlMergeRuleData != null) {
                // A null condition skips view creation and re-parenting, but the sqlList
                // statements below still run.
                if (sqlMergeRuleData.getCondition() != null) {
                    /** 创建数据视图,这里得视图如果数据不正确的话也会生成 error sql **/
                    String sql = "CREATE VIEW IF NOT EXISTS '" + sqlMergeRuleData.getViewName() + "' AS " + sqlMergeRuleData.getCondition();
                    try {
                        // IF NOT EXISTS keeps a view that already has this name, so its definition
                        // is not replaced. A failure here does not stop the merge steps that
                        // follow.
                        sqlSupport.updateBySQL(sql,null);
                    }catch (Throwable throwable){
                        if(Env.isDebug()){
                            throw throwable;
                        }
                        monitor("view",sql,rule,null,dynamicNode);
                    }
                    /** 将对应动态节点挂到当前节点下 **/
                    rule.getComputedMap().put("_sqlViewName",sqlMergeRuleData.getViewName());
                    // A null list re-parents every node flagged dynamic = 1 that the view
                    // contains. A non-empty list limits this to the listed nodes. An empty list
                    // re-parents nothing.
                    if(dynamicNode == null){
                        String mergeSql = "UPDATE nodeList SET parentId=? WHERE getInteger(configPtr, 'dynamic', 0) = 1 AND (nodeList.nodeId IN (SELECT nodeId FROM '" + sqlMergeRuleData.getViewName() + "' ))";
                        try {
                            // The new parent id is the only bound argument.
                            sqlSupport.updateBySQL(mergeSql,new Object[]{rule.getNodeId()});
                        }catch (Throwable throwable){
                            if(Env.isDebug()){
                                throw throwable;
                            }
                            monitor("merge",mergeSql,rule,null,dynamicNode);
                        }
                    }else if(!dynamicNode.isEmpty()){
                        //只针对指定节点挂树
                        StringBuilder builder = new StringBuilder();
                        // The arguments follow placeholder order: the parent id first, then one id
                        // per node. For two nodes the list becomes "?,?" and the arguments are
                        // [ruleId, id1, id2].
                        List<Object> args = new ArrayList<>();
                        args.add(rule.getNodeId());
                        boolean head = true;
                        for(ContentNode node : dynamicNode){
                            if(!head){
                                builder.append(",");
                            }
                            builder.append("?");
                            args.add(node.getNodeId());
                            head = false;
                        }
                        String mergeSql = "UPDATE nodeList SET parentId=? WHERE getInteger(configPtr, 'dynamic', 0) = 1 AND (nodeList.nodeId IN (SELECT nodeId FROM '" + sqlMergeRuleData.getViewName() + "' )) AND nodeList.nodeId IN (" + builder.toString() + ")";
                        try {
                            sqlSupport.updateBySQL(mergeSql,args.toArray());
                        }catch (Throwable throwable){
                            if(Env.isDebug()){
                                throw throwable;
                            }
                            monitor("merge",mergeSql,rule,null,dynamicNode);
                        }
                    }
                }
                // These statements run even when the condition is null, and this method does not
                // catch their failures.
                if (sqlMergeRuleData.getSqlList() != null) {
                    updateBatch(sqlSupport, rule, sqlMergeRuleData.getSqlList());
                }
            }
        }
    }

    /**
     * Puts the checked node id and the dynamic list size into the dimensions only when they are
     * non-null. Each failure commits a failCount of 1. node must not be null, because its id is
     * always read.
     */
    private void monitor(String type,String sql,ContentNode node,ContentNode checkNode,List<ContentNode> dynamicNodeList){
        Map<String,String> map = new HashMap<>(8);
        map.put("type",type);
        map.put("sql",sql);
        map.put("nodeId",node.getNodeId());
        if(checkNode != null){
            map.put("checkNodeId",checkNode.getNodeId());
        }
        if(dynamicNodeList != null){
            map.put("dynamicNodeSize",String.valueOf(dynamicNodeList.size()));
        }
        Map<String,Double> valueMap = new HashMap<>(1);
        valueMap.put("failCount",1d);
        MsgMonitor.commitStat("MessageTree","sqlMergeFail",map,valueMap);
    }

    /**
     * Runs statements one at a time, with no bound parameters, and skips null entries.
     */
    private void updateBatch(SQLSupport sqlSupport, ContentNode rule, List<String> sqlList){
        if(sqlList == null){
            return;
        }
        for(String sql : sqlList){
            if(sql != null){
                sqlSupport.updateBySQL(sql,null);
            }
        }
    }

    @Nullable
    private SQLMergeRuleData parseData(MergeRule mergeRule){
        // Callers treat a null result as having no rule to apply.
        return JSON.parseObject(mergeRule.getData(), SQLMergeRuleData.class);
    }

}
