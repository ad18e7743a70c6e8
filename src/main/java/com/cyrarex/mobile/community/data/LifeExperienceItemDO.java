/*
 * Holds up to three LifeExperienceDO slots, numbered 0 to 2, in one PinnedTitleBaseDO item, with
 * plain getters and setters and no checks.
 */
package com.cyrarex.mobile.community.data;

import com.cyrarex.mobile.common.view.pull.data.PinnedTitleBaseDO;

public class LifeExperienceItemDO extends PinnedTitleBaseDO {
    /**
     * This one declaration makes three fields. Each starts as null and stays null until its setter
     * runs, so readers must handle an empty slot.
     */
    private LifeExperienceDO experience1, experience2, experience0;

    public LifeExperienceItemDO() {
    }

    public LifeExperienceDO getExperience0() {
        return experience0;
    }

    public void setExperience0(LifeExperienceDO experience0) {
        this.experience0 = experience0;
    }

    public LifeExperienceDO getExperience1() {
        return experience1;
    }

    public void setExperience1(LifeExperienceDO experience1) {
        this.experience1 = experience1;
    }

    public LifeExperienceDO getExperience2() {
        return experience2;
    }

    public void setExperience2(LifeExperienceDO experience2) {
        this.experience2 = experience2;
    }
}
