/*
 * Wraps a PKAssistStyleController as a live-room frame. The controller is built in the
 * constructor, supplies the container view in onCreateView, and is released after the base frame
 * in onDestroy. setPkDatas turns the PK id text into a long before handing it and the model to the
 * controller. Each public method defers to ipc$dispatch on $ipChange whenever that static field is
 * set.
 */
package com.taobao.taolive.room.ui.pk;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewStub;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.taolive.room.business.linklive.BBConnectingModel;

public class PKAssistFrame extends BaseFrame {
    public static transient volatile IpChange $ipChange;
    /**
     * Assigned only in the constructor; onCreateView uses it without a null check, while onDestroy
     * and setPkDatas check first.
     */
    private PKAssistStyleController pkController;

    public PKAssistFrame(Context context) {
        super(context);
        this.pkController = new PKAssistStyleController(context);
    }

    public void onCreateView(ViewStub viewStub) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The controller inflates the stub, and its returned view becomes the frame's
            // container.
            this.mContainer = this.pkController.initView(viewStub);
        } else {
            ipChange.ipc$dispatch("onCreateView.(Landroid/view/ViewStub;)V", new Object[]{this, viewStub});
        }
    }

    public void onVideoStatusChanged(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Status 5 hides the frame; any other value leaves it as it is.
            if (i == 5) {
                hide();
            }
        } else {
            ipChange.ipc$dispatch("onVideoStatusChanged.(I)V", new Object[]{this, Integer.valueOf(i)});
        }
    }

    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // BaseFrame cleanup runs before the controller's, the same order LinkLivePKFrame uses.
            super.onDestroy();
            PKAssistStyleController pKAssistStyleController = this.pkController;
            if (pKAssistStyleController != null) {
                pKAssistStyleController.onDestroy();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
    }

    public void setPkDatas(String pkId, BBConnectingModel bBConnectingModel) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // With a null controller the call is dropped silently, and pkId is never parsed, so
            // bad text raises no error.
            if (this.pkController != null) {
                // pkId must be a decimal long, for example "1024" passes 1024L. Null or empty
                // passes 0. Non-numeric text makes Long.valueOf throw NumberFormatException.
                if (!TextUtils.isEmpty(pkId)) {
                    this.pkController.setPkDatas(Long.valueOf(pkId).longValue(), bBConnectingModel);
                } else {
                    this.pkController.setPkDatas(0, bBConnectingModel);
                }
            }
        } else {
            ipChange.ipc$dispatch("setPkDatas.(Ljava/lang/String;Lcom/taobao/taolive/room/business/linklive/BBConnectingModel;)V", new Object[]{this, pkId, bBConnectingModel});
        }
    }

    // Lets hot-reloaded code invoke super methods; only onDestroy is routed.
    public static Object ipc$super(PKAssistFrame frame, String methodName, Object... args) {
        try {
            // Names other than the one routed fail with InstantReloadException carrying the name,
            // its hash and this class path.
            if (methodName.hashCode() != -1504501726) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/pk/PKAssistFrame"));
            }
            frame.super$onDestroy();
            return null;
        } catch (Throwable undeclared$) {
            // Checked throwables pass through unwrapped by way of rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Exposes BaseFrame.onDestroy to the static ipc$super, which cannot use super itself.
     */
    private void super$onDestroy() {
        super.onDestroy();
    }
}
