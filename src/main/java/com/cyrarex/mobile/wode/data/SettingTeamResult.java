/*
 * Holds entries both as a flat list and as a list of groups. Each list is set separately, and
 * nothing here keeps the two in step.
 */
package com.cyrarex.mobile.wode.data;

import java.util.List;

/**
 * “我的”页入口分组
 */
public class SettingTeamResult {

    private List<SettingItem> items;
    private List<List<SettingItem>> teamList;

    public List<SettingItem> getItems() {
        return items;
    }

    public void setItems(List<SettingItem> items) {
        this.items = items;
    }
    public List<List<SettingItem>> getTeamList() {
        return teamList;
    }

    public void setTeamList(List<List<SettingItem>> teamList) {
        this.teamList = teamList;
    }
}
