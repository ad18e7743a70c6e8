package com.alibaba.android.umf.node.service.parse.ability;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.umf.datamodel.UMFRuntimeContext;
import com.alibaba.android.umf.datamodel.protocol.ultron.UltronProtocol;
import com.alibaba.android.umf.datamodel.service.parse.UMFParseIO;
import com.alibaba.android.umf.datamodel.service.render.UMFRenderIO;
import com.alibaba.android.umf.node.ability.IUMFExtension;
import com.alibaba.android.umf.node.service.parse.state.RenderComponent;
import com.alibaba.android.umf.node.service.parse.state.tree.MultiTreeNode;

/**
 * Hooks of the parse service: before it parses the protocol, once the render tree is built, for
 * each component it processes, after it made the render input; and which render tree (a popup's,
 * say) to show instead of the page's, if any.
 */
public interface IUMFParseExtension extends IUMFExtension {
    void beforeParse(@NonNull UMFParseIO parseIO, @NonNull UMFRuntimeContext umfRuntimeContext);

    void afterParse(@NonNull UMFRenderIO renderIO);

    void onRenderTreeBuilt(UltronProtocol ultronProtocol, @NonNull MultiTreeNode<RenderComponent> renderTree);

    void onRenderComponentProcess(RenderComponent renderComponent);

    @Nullable
    String getSelectRenderTree();
}
