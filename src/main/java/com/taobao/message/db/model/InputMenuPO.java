/*
 * Holds one input_menu row for InputMenuPODao. The DAO builds instances with the seven-argument
 * constructor in column order, refills them through the setters, and sets id through setId after
 * an insert.
 */
package com.taobao.message.db.model;

/**
 * One row of the "input_menu" table.
 */
public class InputMenuPO {
    /**
     * Stays null until the DAO writes back the generated row id. A null id is what makes the
     * insert let SQLite assign _id.
     */
    private Long id;
    /**
     * The DAO stores queryKey in the TARGET_ID column, and the pair (queryKey, bizType) must be
     * unique in the table whenever both values are non-null.
     */
    private String queryKey;
    private String bizType;
    private String label;
    private String menuJson;
    /**
     * requestInterval and lastUpdateTime are primitives to match their NOT NULL columns, so they
     * default to 0 instead of null.
     */
    private int requestInterval;
    private long lastUpdateTime;

    public InputMenuPO() {
    }

    /**
     * The argument order is the same as the cursor column order that InputMenuPODao.readEntity
     * passes in.
     */
    public InputMenuPO(Long id, String queryKey, String bizType, String label, String menuJson, int requestInterval, long lastUpdateTime) {
        this.id = id;
        this.queryKey = queryKey;
        this.bizType = bizType;
        this.label = label;
        this.menuJson = menuJson;
        this.requestInterval = requestInterval;
        this.lastUpdateTime = lastUpdateTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getQueryKey() {
        return queryKey;
    }

    public void setQueryKey(String queryKey) {
        this.queryKey = queryKey;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getMenuJson() {
        return menuJson;
    }

    public void setMenuJson(String menuJson) {
        this.menuJson = menuJson;
    }

    public int getRequestInterval() {
        return requestInterval;
    }

    public void setRequestInterval(int requestInterval) {
        this.requestInterval = requestInterval;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

}
