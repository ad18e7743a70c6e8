/*
 * Labels each rendered list item for accessibility tools in debug builds. When a component's row
 * appears, if the build is debuggable and AccessibilityUtils reports accessibility as open, the
 * row's view is marked important for accessibility and given the component key as its content
 * description, so each row can be told apart by that key. All other lifecycle callbacks do
 * nothing.
 */
package com.telnenor.order.buyv2.extension.mobius;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.aura.AURAExtensionManager;
import com.alibaba.android.aura.AURAFlowData;
import com.alibaba.android.aura.AURAGlobalData;
import com.alibaba.android.aura.AURAUserContext;
import com.alibaba.android.aura.annotation.AURAExtensionImpl;
import com.alibaba.android.aura.callback.IAURAErrorCallback;
import com.alibaba.android.aura.datamodel.render.AURARenderComponent;
import com.alibaba.android.aura.service.render.extension.IAURARenderComponentLifeCycleExtension;
import com.alibaba.android.aura.util.AURADebugUtils;
import com.alibaba.android.ultron.vfw.util.AccessibilityUtils;

@AURAExtensionImpl(code = "aura.impl.component.lifeCycle.mobius")
public final class AURAMobiusComponentLifeCycleExtension implements IAURARenderComponentLifeCycleExtension {


    @Override
    public void onAppear(RecyclerView.ViewHolder viewHolder, int position, AURARenderComponent component) {
        // Both conditions must hold, so release builds, and debug builds without accessibility on,
        // leave views unchanged.
        if (AURADebugUtils.isDebuggable() && AccessibilityUtils.isAccessibilityOpen) {
            final View view = viewHolder.itemView;
            // The view is forced to YES so accessibility services report it even if it would
            // otherwise be skipped.
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            view.setContentDescription(component.key);
        }
    }

    @Override
    public void onDisappear(RecyclerView.ViewHolder viewHolder, int position, AURARenderComponent component) {

    }

    @Override
    public void onCreate(@NonNull AURAUserContext userContext, @NonNull AURAExtensionManager extensionManager) {

    }

    @Override
    public void onDataChanged(@NonNull AURAFlowData flowData, @NonNull AURAGlobalData globalData, @NonNull IAURAErrorCallback callback) {

    }

    @Override
    public void onDestroy() {

    }
}
