/*
 * Runs fixed SQL queries over nodeList for stretch-related nodes. One query finds nodes whose
 * config has a 'stretch' value, ordered by 'stretchPriority'. The other finds nodes with a
 * 'prepareStretch' value. Trees without SQLSupport get an empty list.
 */
package com.taobao.message.tree.core.sqltree;

import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.TreeExtendQuery;
import com.taobao.message.tree.core.model.ContentNode;

import java.util.Collections;
import java.util.List;

public class SQLTreeExtendQuery implements TreeExtendQuery {

    public static final int ORDER_BY_ASC = 0;

    public static final int ORDER_BY_DESC = 1;

    /**
     * The '-1' default marks a missing key, so only nodes that set 'stretch' are listed. A missing
     * priority sorts as 0.
     */
    private static final String SQL_STRETCH_NODE_PRIORITY_ASC = "select * from nodeList where getText(configPtr, 'stretch', '-1') != '-1' order by getInteger(configPtr, 'stretchPriority', 0) asc";

    private static final String SQL_STRETCH_NODE_PRIORITY_DESC = "select * from nodeList where getText(configPtr, 'stretch', '-1') != '-1' order by getInteger(configPtr, 'stretchPriority', 0) desc";

    private static final String SQL_PREPARE_STRETCH = "select * from nodeList where getText(configPtr, 'prepareStretch', '-1') != '-1'";

    @Override
    public List<ContentNode> listStretchOrderByPriority(Tree tree, int order) {
        if(tree instanceof SQLSupport){
            // Any value other than ORDER_BY_ASC gives descending order.
            if(order == ORDER_BY_ASC){
                return  ((SQLSupport)tree).queryBySQL(SQL_STRETCH_NODE_PRIORITY_ASC, null);
            }else {
                return  ((SQLSupport)tree).queryBySQL(SQL_STRETCH_NODE_PRIORITY_DESC, null);
            }
        }
        return Collections.emptyList();
    }

    @Override
    public List<ContentNode> listPrepareStretch(Tree tree) {
        if(tree instanceof SQLSupport){
            return ((SQLSupport)tree).queryBySQL(SQL_PREPARE_STRETCH,null);
        }
        return Collections.emptyList();
    }
}
