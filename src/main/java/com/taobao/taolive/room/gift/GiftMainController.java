/*
 * Wraps a BaseGiftController behind the IComponent lifecycle so the host frame can drive the gift
 * panel. Each override first reads the static $ipChange. When it holds an IpChange, the call goes
 * to ipc$dispatch with a signature string, the receiver and the arguments; otherwise the local
 * body runs. Locally, resume, pause, show, hide and destroy pass through to the wrapped
 * controller, and video status 5 closes the gift list and hides the panel. Name lookup matches
 * only this component, while the child-component and view methods do nothing or return null.
 */
package com.taobao.taolive.room.gift;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.frame.IComponent;

public class GiftMainController implements IComponent {
    /**
     * Shared by every instance; once it holds an IpChange, each method below forwards to it and
     * skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Assigned once in the constructor and never reassigned in this class; every lifecycle call
     * below is relayed to it.
     */
    private BaseGiftController mBaseGiftController;

    /**
     * Only creates the controller; unlike the ViewStub overload, initView is never called here.
     */
    public GiftMainController(Context context, String roomId, String accountId, boolean landscape) {
        this.mBaseGiftController = new BaseGiftController(context, roomId, accountId, landscape);
    }

    public GiftMainController(Context context, String roomId, String accountId, boolean landscape, ViewStub viewStub) {
        // Chaining first guarantees mBaseGiftController is assigned before initView receives the
        // stub.
        this(context, roomId, accountId, landscape);
        BaseGiftController baseGiftController = this.mBaseGiftController;
        if (baseGiftController != null) {
            baseGiftController.initView(viewStub);
        }
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.IComponent
    public void onCreate() {
        IpChange ipChange = $ipChange;
        // Creation has no local effect, because the controller was already built in the
        // constructor.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("onCreate.()V", new Object[]{this});
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.IComponent
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            BaseGiftController baseGiftController = this.mBaseGiftController;
            if (baseGiftController == null) {
                return;
            }
            // Resume goes straight to the controller; the null check returns quietly if no
            // controller is held.
            baseGiftController.onResume();
            return;
        }
        ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.IComponent
    public String getComponentName() {
        IpChange ipChange = $ipChange;
        // The name is the runtime simple class name, so a subclass reports its own name and this
        // class reports "GiftMainController".
        return (ipChange == null || !(ipChange instanceof IpChange)) ? getClass().getSimpleName() : (String) ipChange.ipc$dispatch("getComponentName.()Ljava/lang/String;", new Object[]{this});
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.IComponent
    public IComponent getComponentByName(String name) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // No children are kept, so lookup can only find this component: a null or a different
            // name returns null.
            if (name == null || !name.equals(getComponentName())) {
                return null;
            }
            return this;
        }
        return (IComponent) ipChange.ipc$dispatch("getComponentByName.(Ljava/lang/String;)Lcom/taobao/gardelix/aliliveframework/frame/IComponent;", new Object[]{this, name});
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.IComponent
    public View getViewByName(String name) {
        IpChange ipChange = $ipChange;
        // No views are exposed by name, so the result is null unless the call is forwarded.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? null : (View) ipChange.ipc$dispatch("getViewByName.(Ljava/lang/String;)Landroid/view/View;", new Object[]{this, name});
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.IComponent
    public View getComponentView() {
        IpChange ipChange = $ipChange;
        // No root view is exposed either; the panel's views stay inside the wrapped controller.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? null : (View) ipChange.ipc$dispatch("getComponentView.()Landroid/view/View;", new Object[]{this});
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.IComponent
    public void hide() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            BaseGiftController baseGiftController = this.mBaseGiftController;
            if (baseGiftController == null) {
                return;
            }
            baseGiftController.hide();
            return;
        }
        ipChange.ipc$dispatch("hide.()V", new Object[]{this});
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.IComponent
    public void show() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            BaseGiftController baseGiftController = this.mBaseGiftController;
            if (baseGiftController == null) {
                return;
            }
            baseGiftController.show();
            return;
        }
        ipChange.ipc$dispatch("show.()V", new Object[]{this});
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.IComponent
    public void onStop() {
        IpChange ipChange = $ipChange;
        // Stop has no local effect; onPause is the call that reaches the controller.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("onStop.()V", new Object[]{this});
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.IComponent
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            BaseGiftController baseGiftController = this.mBaseGiftController;
            if (baseGiftController == null) {
                return;
            }
            baseGiftController.onPause();
            return;
        }
        ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.IComponent
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            BaseGiftController baseGiftController = this.mBaseGiftController;
            if (baseGiftController == null) {
                return;
            }
            // Destroy maps to the controller's destroy method, not to a method named onDestroy.
            baseGiftController.destroy();
            return;
        }
        ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.IComponent
    public void addComponent(IComponent iComponent) {
        IpChange ipChange = $ipChange;
        // Child management has no local effect and nothing is stored, which is consistent with
        // getComponentByName returning only this.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("addComponent.(Lcom/taobao/gardelix/aliliveframework/frame/IComponent;)V", new Object[]{this, iComponent});
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.IComponent
    public void deleteComponent(IComponent iComponent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("deleteComponent.(Lcom/taobao/gardelix/aliliveframework/frame/IComponent;)V", new Object[]{this, iComponent});
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.IComponent
    public void clearComponent() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("clearComponent.()V", new Object[]{this});
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.IComponent
    public void onVideoStatusChanged(int i) {
        BaseGiftController baseGiftController;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Only status 5 reacts and any other value returns. The controller is read into the
            // local inside the condition, so a null controller also returns early.
            if (i != 5 || (baseGiftController = this.mBaseGiftController) == null) {
                return;
            }
            // The gift list window is closed before the panel is hidden, and both calls go to the
            // same controller.
            baseGiftController.hideGiftListWindow();
            this.mBaseGiftController.hide();
            return;
        }
        // The int is boxed into an Integer because ipc$dispatch takes its arguments as an Object
        // array.
        ipChange.ipc$dispatch("onVideoStatusChanged.(I)V", new Object[]{this, new Integer(i)});
    }
}
