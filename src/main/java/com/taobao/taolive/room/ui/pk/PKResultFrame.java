/*
 * Owns a PKResultController. The constructor creates the controller, onCreateView lets it inflate
 * the ViewStub and stores the returned view as the container, and setPkResult and hideResultDialog
 * forward to it. setPkResult relies on onCreateView having run, because the controller binds its
 * views there. A non-null static $ipChange receives each call through ipc$dispatch instead of the
 * local body.
 */
package com.taobao.taolive.room.ui.pk;

import android.content.Context;
import android.view.ViewStub;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.taolive.room.business.linklive.BBConnectingModel;

public class PKResultFrame extends BaseFrame {
    public static transient volatile IpChange $ipChange;
    private PKResultController pkResultController;

    public PKResultFrame(Context context) {
        super(context);
        this.pkResultController = new PKResultController(context);
    }

    public void onCreateView(ViewStub viewStub) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A null stub fails the controller's ViewStub check and leaves the container null.
            this.mContainer = this.pkResultController.initView(viewStub);
            return;
        }
        Object[] objArr = new Object[2];
        objArr[0] = this;
        objArr[1] = viewStub;
        ipChange.ipc$dispatch("onCreateView.(Landroid/view/ViewStub;)V", objArr);
    }

    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The BaseFrame teardown comes before the controller's onDestroy, which does no local
            // work.
            super.onDestroy();
            PKResultController pKResultController = this.pkResultController;
            if (pKResultController != null) {
                pKResultController.onDestroy();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
    }

    public void setPkResult(int result, BBConnectingModel bBConnectingModel, String pkId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            PKResultController pKResultController = this.pkResultController;
            if (pKResultController != null) {
                // The result code passes through unchanged; updatePKResultView decides what 1, -1,
                // 0 or any other value shows.
                pKResultController.updatePKResultView(result, bBConnectingModel, pkId);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("setPkResult.(ILcom/taobao/taolive/room/business/linklive/BBConnectingModel;Ljava/lang/String;)V", new Object[]{this, new Integer(result), bBConnectingModel, pkId});
    }

    public void hideResultDialog() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            PKResultController pKResultController = this.pkResultController;
            if (pKResultController != null) {
                pKResultController.hideResultDialog();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("hideResultDialog.()V", new Object[]{this});
    }

    // Lets a hot-patched class call into this class's super methods.
    public static Object ipc$super(PKResultFrame frame, String methodName, Object... args) {
        try {
            // As in PKProgressFrame, the single accepted hash reaches the super onDestroy, and
            // every other name throws InstantReloadException, which is rethrown unchanged below.
            if (methodName.hashCode() != -1504501726) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/pk/PKResultFrame"));
            }
            frame.super$onDestroy();
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void super$onDestroy() {
        super.onDestroy();
    }
}
