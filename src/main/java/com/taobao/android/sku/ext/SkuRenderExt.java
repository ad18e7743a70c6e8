package com.taobao.android.sku.ext;

import com.alibaba.android.ultron.vfw.instance.UltronInstance;
import com.taobao.android.sku.AliXSkuCore;

/**
 * The host's hook into the AliX sku panel's rendering: a creator set by the host wraps the panel's
 * render listener (and gives the callback of the V3 panel); none set leaves the panel's own.
 */
public class SkuRenderExt {
    private static final SkuRenderExt INSTANCE = new SkuRenderExt();
    private Creator mCreator;

    public static SkuRenderExt getInstance() {
        return INSTANCE;
    }

    public void setCreator(Creator creator) {
        mCreator = creator;
    }

    public Creator getCreator() {
        return mCreator;
    }

    /** The panel's render listener as the host wraps it, the panel's own where no creator is set. */
    public UltronInstance.ExRenderListener wrap(UltronInstance.ExRenderListener listener, AliXSkuCore core) {
        return mCreator == null ? listener : mCreator.create(listener, core);
    }

    public interface Creator {
        UltronInstance.ExRenderListener create(UltronInstance.ExRenderListener listener, AliXSkuCore aliXSkuCore);

        SKURendCallback createV3();
    }

    /** Told when the V3 panel has rendered, with its data. */
    public interface SKURendCallback {
        void onRendered(Object data);
    }
}
