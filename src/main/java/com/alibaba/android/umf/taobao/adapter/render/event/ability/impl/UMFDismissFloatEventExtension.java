/*
 * Handles events of type dismissFloat by dismissing the float view stored in the event's runtime
 * context under the key nutFloatView, the same key the Rax component creator reads.
 */
package com.alibaba.android.umf.taobao.adapter.render.event.ability.impl;

import androidx.annotation.NonNull;

import com.alibaba.android.umf.datamodel.UMFRuntimeContext;
import com.alibaba.android.umf.node.service.render.event.extension.AbsUMFEventExtension;
import com.alibaba.android.umf.node.service.render.event.model.UMFEventModel;
import com.alibaba.android.umf.taobao.adapter.widget.floatview.INUTFloatView;

public class UMFDismissFloatEventExtension extends AbsUMFEventExtension {

    @Override
    @NonNull
    public String getEventType() {
        return "dismissFloat";
    }

    @Override
    protected void handleEvent(@NonNull UMFEventModel model) {
        UMFRuntimeContext context = model.getRuntimeContext();
        INUTFloatView view = context.getInnerContextObj("nutFloatView", INUTFloatView.class);
        // With no float view registered in this context, the event is a silent no-op.
        if(view == null){
            return;
        }
        view.dismiss();
    }
}
