/*
 * Wraps a ShowcaseController in a BaseFrame so the frame's lifecycle calls drive it. onCreateView
 * builds the view from the stub and stores it as the frame container. show and hide run the base
 * behaviour and then the controller's, and onDestroy only destroys the controller. A video status
 * of 5 hides the frame. Each method forwards to $ipChange when a patch is installed, and ipc$super
 * lets that patch reach the base show, hide and onVideoStatusChanged.
 */
package com.taobao.taolive.room.ui.showcase;

import android.content.Context;
import android.view.ViewStub;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;

public class ShowcaseFrame extends BaseFrame {
    public static transient volatile IpChange $ipChange;
    /**
     * Created in the constructor and not reassigned in this class, so it is non-null in every
     * method below.
     */
    private ShowcaseController mShowcaseController;

    public ShowcaseFrame(Context context) {
        super(context);
        this.mShowcaseController = new ShowcaseController(context);
    }

    /**
     * Passes the flag straight to the controller; the frame keeps no copy of its own.
     */
    public void setNeedShowOnCreate(boolean needShowOnCreate) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ShowcaseController showcaseController = this.mShowcaseController;
            if (showcaseController != null) {
                showcaseController.setNeedShowOnCreate(needShowOnCreate);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("setNeedShowOnCreate.(Z)V", new Object[]{this, new Boolean(needShowOnCreate)});
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.BaseFrame
    public void onCreateView(ViewStub viewStub) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A null stub leaves mContainer unchanged.
            if (viewStub != null) {
                // mContainer is inherited from BaseFrame and holds whatever view the controller
                // builds.
                this.mContainer = this.mShowcaseController.initView(viewStub);
            }
        } else {
            ipChange.ipc$dispatch("onCreateView.(Landroid/view/ViewStub;)V", new Object[]{this, viewStub});
        }
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.BaseFrame
    public void show() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ShowcaseController showcaseController = this.mShowcaseController;
            // While the controller reports prelive full screen, show does nothing at all, not even
            // the base show.
            if (showcaseController == null || !showcaseController.isPreliveFullScreen()) {
                super.show();
                ShowcaseController showcaseController2 = this.mShowcaseController;
                if (showcaseController2 != null) {
                    showcaseController2.show();
                    return;
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("show.()V", new Object[]{this});
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.BaseFrame
    public void hide() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Mirrors show but has no full-screen guard, so every unpatched hide reaches the base
            // frame.
            super.hide();
            ShowcaseController showcaseController = this.mShowcaseController;
            if (showcaseController != null) {
                showcaseController.hide();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("hide.()V", new Object[]{this});
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.BaseFrame
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        // The base onDestroy is not invoked here; only the controller is torn down.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ShowcaseController showcaseController = this.mShowcaseController;
            if (showcaseController != null) {
                showcaseController.destroy();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.BaseFrame
    public void onVideoStatusChanged(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onVideoStatusChanged(i);
            // Status 5 goes through hide(), so the base hide and the controller's hide both run,
            // after the base has already seen the status.
            if (i == 5) {
                hide();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onVideoStatusChanged.(I)V", new Object[]{this, new Integer(i)});
    }

    // Routes patched code back to the superclass implementations, selected by method signature hash.
    public static Object ipc$super(ShowcaseFrame showcaseFrame, String methodName, Object... args) {
        try {
            // Each known hash maps to one super$ helper; for onVideoStatusChanged, args[0] is
            // unboxed as a Number, and an unknown hash throws InstantReloadException.
            int hashCode = methodName.hashCode();
            if (hashCode == -1775111991) {
                showcaseFrame.super$hide();
                return null;
            }
            if (hashCode == -340027132) {
                showcaseFrame.super$show();
                return null;
            }
            if (hashCode == 588897590) {
                showcaseFrame.super$onVideoStatusChanged(((Number) args[0]).intValue());
                return null;
            }
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/showcase/ShowcaseFrame"));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    /**
     * Rethrows any Throwable unchanged through the generic cast, so checked exceptions escape
     * without wrapping.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * These helpers exist so the static ipc$super can invoke the superclass methods on a given
     * instance.
     */
    private void super$onVideoStatusChanged(int i) {
        super.onVideoStatusChanged(i);
    }

    private void super$show() {
        super.show();
    }

    private void super$hide() {
        super.hide();
    }
}
