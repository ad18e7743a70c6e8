/*
 * Holds the shop description of one expression, keyed by expressionId, together with its package
 * id pid. Its description matches the one that ExpressionMainEntity's accessors leave null. Fields
 * are public, and the accessors store and return them unchanged, with no checks.
 */
package com.taobao.message.db.model.expression;

/**
 * One row of the "expression_shop" table.
 */
public class ExpressionShopEntity {
    public Long expressionId;
    public Long pid;
    public String description;

    public ExpressionShopEntity() {
    }

    public ExpressionShopEntity(Long expressionId, Long pid, String description) {
        this.expressionId = expressionId;
        this.pid = pid;
        this.description = description;
    }

    public Long getExpressionId() {
        return expressionId;
    }

    public void setExpressionId(Long expressionId) {
        this.expressionId = expressionId;
    }

    public Long getPid() {
        return pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
