/*
 * Serializable data holder for one input menu: its label, query key, last update time, refresh
 * interval, identifier type and menu items. The model decides whether a stored menu is still fresh
 * by adding requestInterval to lastUpdateTime and comparing the sum with the current timestamp.
 */
package com.taobao.message.uibiz.chat.selfhelpmenu.model;

import java.io.Serializable;
import java.util.List;

public class MPInputMenu implements Serializable{

    private String label;
    private String queryKey;
    /**
     * Added to requestInterval and compared with the time provider's timestamp, so both must share
     * one unit; with 1000 and 500 the menu counts as fresh up to timestamp 1500.
     */
    private long lastUpdateTime;
    private int requestInterval;
    private String identifierType;
    private List<MPInputMenuItem> menuItemList;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getQueryKey() {
        return queryKey;
    }

    public void setQueryKey(String queryKey) {
        this.queryKey = queryKey;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getRequestInterval() {
        return requestInterval;
    }

    public void setRequestInterval(int requestInterval) {
        this.requestInterval = requestInterval;
    }

    public String getIdentifierType() {
        return identifierType;
    }

    public void setIdentifierType(String identifierType) {
        this.identifierType = identifierType;
    }

    public List<MPInputMenuItem> getMenuItemList() {
        return menuItemList;
    }

    public void setMenuItemList(List<MPInputMenuItem> menuItemList) {
        this.menuItemList = menuItemList;
    }
}
