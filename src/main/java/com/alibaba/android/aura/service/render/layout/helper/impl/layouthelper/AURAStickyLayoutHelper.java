package com.alibaba.android.aura.service.render.layout.helper.impl.layouthelper;

import com.alibaba.android.ultron.ext.vlayout.layout.StickyLayoutHelper;

/**
 * The sticky layout of an AURA page: one item that sticks to the top (or bottom) of the list.
 */
public class AURAStickyLayoutHelper extends StickyLayoutHelper {

    public AURAStickyLayoutHelper(boolean stickyStart) {
        super(stickyStart);
    }
}
