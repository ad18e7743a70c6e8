package com.taobao.message.tree.core.sqltree;

import java.util.List;

/**
 * The data of an SQL merge rule: the view that selects the nodes to merge (its name and select
 * statement) and further statements to run after the merge.
 */
public class SQLMergeRuleData {

    private String viewName;

    private String condition;

    private List<String> sqlList;

    public String getViewName() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public List<String> getSqlList() {
        return sqlList;
    }

    public void setSqlList(List<String> sqlList) {
        this.sqlList = sqlList;
    }
}
