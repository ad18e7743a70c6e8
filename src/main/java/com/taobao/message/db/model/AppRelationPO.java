/*
 * Holds one app relation record as a mutable bean: an optional Long id, two strings and an int
 * status. It is filled either by the all-fields constructor or by setters after the no-argument
 * constructor.
 */
package com.taobao.message.db.model;

/**
 * One row of the "app_relation" table.
 */
public class AppRelationPO {
    private Long id;
    private String appId;
    private String groupType;
    /**
     * status is a primitive, so it reads 0 after the no-argument constructor if nothing sets it,
     * and it can never be null.
     */
    private int status;

    public AppRelationPO() {
    }

    public AppRelationPO(Long id, String appId, String groupType, int status) {
        this.id = id;
        this.appId = appId;
        this.groupType = groupType;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
