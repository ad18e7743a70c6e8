/*
 * In debuggable builds with accessibility switched on, marks each list item that appears as
 * important for accessibility and labels it with its component's key. The other lifecycle
 * callbacks are required by the interface and do nothing.
 */
package com.taobao.android.purchase.aura.extension.mobius;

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
    public void onAppear(RecyclerView.ViewHolder holder, int position, AURARenderComponent component) {
        // Both guards return early, so release builds and sessions without accessibility leave
        // item views untouched.
        if (!AURADebugUtils.isDebuggable()) {
            return;
        }

        if (!AccessibilityUtils.isAccessibilityOpen) {
            return;
        }

        // Holders are recycled, so each appearance rewrites the description with the key of the
        // component now bound; onDisappear does not reset it.
        View itemView = holder.itemView;
        itemView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        //这里需要设置为唯一值，这样才有用
        itemView.setContentDescription(component.key);
    }

    @Override
    public void onDisappear(RecyclerView.ViewHolder holder, int position, AURARenderComponent component) {

    }

    @Override
    public void onCreate(@NonNull AURAUserContext userContext, @NonNull AURAExtensionManager extensionManager) {

    }

    @Override
    public void onDataChanged(@NonNull AURAFlowData localData, @NonNull AURAGlobalData globalData, @NonNull IAURAErrorCallback errorCallback) {

    }

    @Override
    public void onDestroy() {

    }
}
