package com.alibaba.android.ultron.vfw.viewholder;

import com.alibaba.android.ultron.vfw.core.ViewEngine;

/**
 * Makes a view holder provider for a view engine.
 */
public interface ViewHolderProviderCreator {
    IViewHolderProvider create(ViewEngine viewEngine);
}
