package com.alibaba.android.ultron.vfw.viewholder;

import com.alibaba.android.ultron.vfw.core.ViewEngine;

/**
 * Makes the view holder of a natively drawn component type; registered under the type with the
 * view engine.
 */
public interface IViewHolderCreator {
    AbsViewHolder create(ViewEngine viewEngine);
}
