/*
 * Implements the parse extension callbacks as no-ops, apart from beforeParse, which stores the
 * runtime context in a public field each time parsing starts. getSelectRenderTree always returns
 * null, so this extension never picks a render tree. Unlike the popup-window aspect extension, it
 * handles no events and keeps no selection state.
 */
package com.alibaba.android.umf.taobao.adapter.parse.ability;

import androidx.annotation.NonNull;

import com.alibaba.android.umf.datamodel.UMFRuntimeContext;
import com.alibaba.android.umf.datamodel.protocol.ultron.UltronProtocol;
import com.alibaba.android.umf.datamodel.service.parse.UMFParseIO;
import com.alibaba.android.umf.datamodel.service.render.UMFRenderIO;
import com.alibaba.android.umf.node.service.parse.ability.IUMFParseExtension;
import com.alibaba.android.umf.node.service.parse.state.RenderComponent;
import com.alibaba.android.umf.node.service.parse.state.tree.MultiTreeNode;

public class UMFParseExtension implements IUMFParseExtension {

    /**
     * Replaced on each beforeParse call, so it holds the context of the latest parse.
     */
    public UMFRuntimeContext runtimeContext;

    @Override
    public void beforeParse(@NonNull UMFParseIO parseIO,
                            @NonNull UMFRuntimeContext umfRuntimeContext) {
        this.runtimeContext = umfRuntimeContext;
    }

    @Override
    public void afterParse(@NonNull UMFRenderIO renderIO) {
    }

    @Override
    public void onRenderTreeBuilt(UltronProtocol ultronProtocol, @NonNull MultiTreeNode<RenderComponent> renderTree) {

    }

    @Override
    public void onRenderComponentProcess(RenderComponent renderComponent) {

    }

    @Override
    public String getSelectRenderTree() {
        return null;
    }
}
