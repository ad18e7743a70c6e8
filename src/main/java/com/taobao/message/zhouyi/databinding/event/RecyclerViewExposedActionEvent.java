/*
 * Carries one list position, set at construction and read back through getExposedPosition. The
 * getter defers to the static $ipChange hook when it is set.
 */
package com.taobao.message.zhouyi.databinding.event;

import com.android.alibaba.ip.runtime.IpChange;

public class RecyclerViewExposedActionEvent {
    public static transient volatile IpChange $ipChange;

    /**
     * position
     */
    private int position;

    public RecyclerViewExposedActionEvent(int position) {
        this.position = position;
    }

    /**
     * Returns the field named position. The getter's name differs from the field's.
     */
    public int getExposedPosition() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number)ipChange.ipc$dispatch("getExposedPosition.()I", new Object[]{this})).intValue();
        }

        return position;
    }
}
