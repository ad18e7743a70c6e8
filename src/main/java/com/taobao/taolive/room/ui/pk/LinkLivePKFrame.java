/*
 * Wraps a LinkLivePKController as a live-room frame. The constructor builds the controller, and
 * onCreateView stores the view the controller inflates as the frame's container. setVideoInfo,
 * updateSEIStatus, resetStatus and onDestroy pass straight through to the controller. Every public
 * method first reads the static $ipChange field: when it holds an IpChange, the call goes to
 * ipc$dispatch with a method signature string and the arguments, and the local body is skipped.
 * onVideoStatusChanged hides the frame itself without touching the controller.
 */
package com.taobao.taolive.room.ui.pk;

import android.content.Context;
import android.view.ViewStub;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.taolive.room.business.linklive.BBConnectingModel;
import com.taobao.taolive.sdk.model.common.VideoInfo;

public class LinkLivePKFrame extends BaseFrame {
    /**
     * Static and volatile, so a single assignment redirects the public methods of every instance
     * at once, and null leaves the local bodies in force.
     */
    public static transient volatile IpChange $ipChange;
    private LinkLivePKController linkLivePkController;

    public LinkLivePKFrame(Context context) {
        super(context);
        // Created with the frame's own Context; onCreateView relies on it being set here, since it
        // dereferences the field without a null check.
        this.linkLivePkController = new LinkLivePKController(context);
    }

    public void onCreateView(ViewStub viewStub) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The controller, not the frame, inflates the stub; whatever initView returns becomes
            // the frame's container.
            this.mContainer = this.linkLivePkController.initView(viewStub);
        } else {
            ipChange.ipc$dispatch("onCreateView.(Landroid/view/ViewStub;)V", new Object[]{this, viewStub});
        }
    }

    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The base frame is torn down before the controller is released.
            super.onDestroy();
            LinkLivePKController linkLivePKController = this.linkLivePkController;
            if (linkLivePKController != null) {
                linkLivePKController.onDestroy();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
    }

    public void onVideoStatusChanged(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Only status 5 hides the frame; every other value is ignored, and nothing here shows
            // the frame again.
            if (i == 5) {
                hide();
            }
        } else {
            ipChange.ipc$dispatch("onVideoStatusChanged.(I)V", new Object[]{this, Integer.valueOf(i)});
        }
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            LinkLivePKController linkLivePKController = this.linkLivePkController;
            if (linkLivePKController != null) {
                // The VideoInfo reaches the controller unchanged, null included.
                linkLivePKController.setVideoInfo(videoInfo);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("setVideoInfo.(Lcom/taobao/taolive/sdk/model/common/VideoInfo;)V", new Object[]{this, videoInfo});
    }

    public void updateSEIStatus(BBConnectingModel bBConnectingModel) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            LinkLivePKController linkLivePKController = this.linkLivePkController;
            if (linkLivePKController != null) {
                // The model is handed to the controller as given; the frame keeps no copy.
                linkLivePKController.updateSEIStatus(bBConnectingModel);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("updateSEIStatus.(Lcom/taobao/taolive/room/business/linklive/BBConnectingModel;)V", new Object[]{this, bBConnectingModel});
    }

    public void resetStatus() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            LinkLivePKController linkLivePKController = this.linkLivePkController;
            if (linkLivePKController != null) {
                // Forwards only; the frame holds no status of its own to reset.
                linkLivePKController.resetStatus();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("resetStatus.()V", new Object[]{this});
    }

    // Lets hot-reloaded code invoke super methods; only onDestroy is routed.
    public static Object ipc$super(LinkLivePKFrame frame, String methodName, Object... args) {
        try {
            // Any method name whose hash differs from the single handled one throws
            // InstantReloadException, naming the method, its hash and this class.
            if (methodName.hashCode() != -1504501726) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/pk/LinkLivePKFrame"));
            }
            frame.super$onDestroy();
            return null;
        } catch (Throwable undeclared$) {
            // rethrow$ throws the caught Throwable itself, checked ones included, without
            // wrapping; its return type exists only so this throw statement compiles.
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast to T is erased at runtime, so a checked exception escapes without
        // being declared.
        throw (T) thrown;
    }

    /**
     * Gives the static ipc$super a way to reach BaseFrame.onDestroy, which code outside an
     * instance method cannot call through super.
     */
    private void super$onDestroy() {
        super.onDestroy();
    }
}
