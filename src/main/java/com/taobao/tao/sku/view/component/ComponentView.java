/*
 * Draws a list of SKU input components into a LinearLayout given at construction and relays their
 * actions upward. drawComponents clears the layout and hands the list to a ComponentsDrawEngine.
 * The engine is created lazily on the first non-empty draw and kept, so updateExtSkuComponent can
 * push models to the groups it built; before that first draw, updates are ignored. doAction
 * forwards notifications to mMainView, and every method first defers to $ipChange when it is set.
 */
package com.taobao.tao.sku.view.component;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.detail.sdk.model.sku.BaseSkuInputComponent;
import com.taobao.android.detail.sdk.model.sku.ExtSkuComponentModel;
import com.taobao.android.detail.sdk.utils.sku.CheckUtils;
import com.taobao.tao.sku.entity.dto.NotifyActionModel;
import com.taobao.tao.sku.presenter.components.IComponentPresenter;
import com.taobao.tao.sku.view.base.BaseSkuView;
import com.taobao.tao.sku.view.component.helper.ComponentsDrawEngine;

import java.util.ArrayList;

public class ComponentView extends BaseSkuView<IComponentPresenter> implements IComponentView {
    public transient static volatile IpChange $ipChange;

    private ComponentsDrawEngine drawEngine;
    private Context mContext;
    private LinearLayout mComponentsLayout;

    public ComponentView(Context mContext, LinearLayout mComponentsLayout) {
        this.mContext = mContext;
        this.mComponentsLayout = mComponentsLayout;
    }

    @Override
    public void drawComponents(ArrayList<BaseSkuInputComponent> components) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("drawComponents.(Ljava/util/ArrayList;)V", new Object[]{this, components});
            return;
        }
        // With no components, the view is hidden and the method returns before clearing, so
        // children from an earlier draw stay in the layout.
        if (CheckUtils.isEmpty(components)) {
            hideView(true);
            return;
        }

        if (mComponentsLayout != null) {
            // Emptying the layout makes the engine see zero children and reset its group list.
            // Without this, later updates would also reach groups from previous draws.
            mComponentsLayout.removeAllViews();
        }

        if (drawEngine == null) {
            // The engine captures mPresenter as it is at this first draw; a presenter assigned
            // later is not passed to the existing engine.
            drawEngine = new ComponentsDrawEngine(mComponentsLayout, mContext, mPresenter);
        }
        drawEngine.draw(components, this);
    }

    @Override
    public void doAction(NotifyActionModel notifyActionModel) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("doAction.(Lcom/taobao/tao/sku/entity/dto/NotifyActionModel;)V", new Object[]{this, notifyActionModel});
            return;
        }
        // Actions are dropped when no main view has been attached.
        if (mMainView != null) {
            mMainView.onAction(notifyActionModel);
        }
    }

    @Override
    public View getRootView() {
        IpChange change = $ipChange;
        if (change != null) {
            return (View) change.ipc$dispatch("getRootView.()Landroid/view/View;", new Object[]{this});
        }
        // The root is the container passed in, not a view created here.
        return mComponentsLayout;
    }


    @Override
    public void updateExtSkuComponent(ExtSkuComponentModel extSkuComponentModel) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("updateExtSkuComponent.(Lcom/taobao/android/detail/sdk/model/sku/ExtSkuComponentModel;)V", new Object[]{this, extSkuComponentModel});
            return;
        }
        if (drawEngine == null) {
            return;
        }
        drawEngine.update(extSkuComponentModel);
    }

    public static Object ipc$super(ComponentView view, String name, Object... args) {
        try {
            // No names are supported, so every call ends in InstantReloadException, or in a
            // NullPointerException when name is null; either is rethrown unchanged.
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/tao/sku/view/component/ComponentView"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
