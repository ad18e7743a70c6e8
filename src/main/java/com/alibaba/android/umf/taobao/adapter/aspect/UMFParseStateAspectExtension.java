/*
 * Acts both as a parse extension and as the handler for "popupWindow" events, letting an event
 * choose which render tree the parser selects. handleEvent looks up the event's "code" field in
 * the component's codePopupWindowMap and stores the result, which getSelectRenderTree then
 * returns. beforeParse only records the runtime context; the other parse callbacks do nothing. A
 * stored key stays until a later event replaces it.
 */
package com.alibaba.android.umf.taobao.adapter.aspect;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.umf.datamodel.UMFRuntimeContext;
import com.alibaba.android.umf.datamodel.protocol.ultron.UltronProtocol;
import com.alibaba.android.umf.datamodel.service.parse.UMFParseIO;
import com.alibaba.android.umf.datamodel.service.render.UMFRenderIO;
import com.alibaba.android.umf.node.service.parse.ability.IUMFParseExtension;
import com.alibaba.android.umf.node.service.parse.state.RenderComponent;
import com.alibaba.android.umf.node.service.parse.state.tree.MultiTreeNode;
import com.alibaba.android.umf.taobao.adapter.render.event.ability.impl.AbsUMFEventExtension;
import com.alibaba.android.umf.taobao.adapter.render.event.model.UMFEventModel;

import java.util.Map;

public class UMFParseStateAspectExtension extends AbsUMFEventExtension implements IUMFParseExtension {

    /**
     * Overwritten on every beforeParse call and not read inside this class.
     */
    public UMFRuntimeContext runtimeContext;
    private String mPopupWindowKey;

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
        // An empty stored key is reported as null, the same as no selection.
        return TextUtils.isEmpty(mPopupWindowKey) ? null : mPopupWindowKey;
    }


    @Override
    public String getEventType() {
        return "popupWindow";
    }

    @Override
    public void handleEvent(@NonNull UMFEventModel eventModel) {
        // A missing or empty code returns early and leaves any earlier selection in place.
        String key = eventModel.getEventFields().getString("code");
        if (TextUtils.isEmpty(key)){
            return;
        }
        RenderComponent renderComponent = eventModel.getRenderComponent();
        Map<String, String> codePopupWindowMap = renderComponent.data.codePopupWindowMap;
        // Without a map the earlier selection is also kept.
        if (codePopupWindowMap == null){
            return;
        }
        // A code absent from the map stores null, so the next getSelectRenderTree returns null.
        mPopupWindowKey = codePopupWindowMap.get(key);
    }
}
