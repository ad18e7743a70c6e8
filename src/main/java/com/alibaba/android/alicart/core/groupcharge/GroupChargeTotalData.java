package com.alibaba.android.alicart.core.groupcharge;

import java.util.List;

/**
 * The checked cart items split into the groups that must be settled apart, in the order they are listed.
 */
public class GroupChargeTotalData {
    private String title;
    private List<GroupChargeData> groupChargeDatas;

    /** The note shown above the groups. */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<GroupChargeData> getGroupChargeDatas() {
        return groupChargeDatas;
    }

    public void setGroupChargeDatas(List<GroupChargeData> groupChargeDatas) {
        this.groupChargeDatas = groupChargeDatas;
    }
}
