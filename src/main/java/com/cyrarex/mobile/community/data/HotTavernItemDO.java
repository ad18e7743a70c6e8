/*
 * Holds up to three TavernDO slots, numbered 0 to 2, in one PinnedTitleBaseDO item. Each getter
 * returns null until its setter has been called.
 */
package com.cyrarex.mobile.community.data;

import com.cyrarex.mobile.common.view.pull.data.PinnedTitleBaseDO;

public class HotTavernItemDO extends PinnedTitleBaseDO {
    /**
     * The fields are declared in the order 1, 2, 0, but each slot is read and written only through
     * its own numbered accessor.
     */
    private TavernDO tavern1;
    private TavernDO tavern2;
    private TavernDO tavern0;

    public HotTavernItemDO() {
    }

    public TavernDO getTavern0() {
        return this.tavern0;
    }

    public void setTavern0(TavernDO tavern0) {
        this.tavern0 = tavern0;
    }

    public TavernDO getTavern1() {
        return tavern1;
    }

    public void setTavern1(TavernDO tavern1) {
        this.tavern1 = tavern1;
    }

    public TavernDO getTavern2() {
        return tavern2;
    }

    public void setTavern2(TavernDO tavern2) {
        this.tavern2 = tavern2;
    }
}
