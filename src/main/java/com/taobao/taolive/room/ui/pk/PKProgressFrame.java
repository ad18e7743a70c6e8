package com.taobao.taolive.room.ui.pk;

import android.content.Context;
import android.view.ViewStub;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.taolive.room.business.pk.PKGameModel;

/**
 * Frame that owns a PkProgressController and forwards every PK progress call to it. The controller
 * is created in the constructor, so it already exists when onCreateView runs.
 */
public class PKProgressFrame extends BaseFrame {
    public static transient volatile IpChange $ipChange;
    private PkProgressController progressController;

    public PKProgressFrame(Context context) {
        super(context);
        this.progressController = new PkProgressController(context);
    }

    public void onCreateView(ViewStub viewStub) {
        // When $ipChange is set, the body below is skipped and the call goes to ipc$dispatch
        // instead. The argument array holds this first, then the parameters in order, and the
        // signature string must match the method's name and descriptor.
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The frame's container is whatever view the controller's initView returns for this
            // stub.
            this.mContainer = this.progressController.initView(viewStub);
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
            // BaseFrame teardown runs first, then the controller's.
            super.onDestroy();
            PkProgressController pkProgressController = this.progressController;
            if (pkProgressController != null) {
                pkProgressController.onDestroy();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
    }

    public void updateProgress(long j, long j2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            PkProgressController pkProgressController = this.progressController;
            if (pkProgressController != null) {
                pkProgressController.updateProgress(j, j2);
                return;
            }
            return;
        }
        // The two longs are boxed as Long to fit the Object array, while "(JJ)V" in the signature
        // still records them as primitive longs.
        Object[] objArr = new Object[3];
        objArr[0] = this;
        objArr[1] = new Long(j);
        objArr[2] = new Long(j2);
        ipChange.ipc$dispatch("updateProgress.(JJ)V", objArr);
    }

    public void updateCountView(long j) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            PkProgressController pkProgressController = this.progressController;
            if (pkProgressController != null) {
                pkProgressController.updateCountView(j);
                return;
            }
            return;
        }
        Object[] objArr = new Object[2];
        objArr[0] = this;
        objArr[1] = new Long(j);
        ipChange.ipc$dispatch("updateCountView.(J)V", objArr);
    }

    public void setPKStatus(String str, String str2, String str3, PKGameModel pKGameModel, String str4, String str5) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            PkProgressController pkProgressController = this.progressController;
            if (pkProgressController != null) {
                pkProgressController.setPKStatus(str, str2, str3, pKGameModel, str4, str5);
                return;
            }
            return;
        }
        Object[] objArr = new Object[7];
        objArr[0] = this;
        objArr[1] = str;
        objArr[2] = str2;
        objArr[3] = str3;
        objArr[4] = pKGameModel;
        objArr[5] = str4;
        objArr[6] = str5;
        ipChange.ipc$dispatch("setPKStatus.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/taobao/taolive/room/business/pk/PKGameModel;Ljava/lang/String;Ljava/lang/String;)V", objArr);
    }

    public void setPkType(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            PkProgressController pkProgressController = this.progressController;
            if (pkProgressController != null) {
                pkProgressController.setPkType(str);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("setPkType.(Ljava/lang/String;)V", new Object[]{this, str});
    }

    public void setTopicName(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            PkProgressController pkProgressController = this.progressController;
            if (pkProgressController != null) {
                // This frame's setTopicName maps to the controller's setPKTopic, so the two
                // classes use different names for the same call.
                pkProgressController.setPKTopic(str);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("setTopicName.(Ljava/lang/String;)V", new Object[]{this, str});
    }

    // Lets a hot-patched class call into this class's super methods.
    public static Object ipc$super(PKProgressFrame frame, String str, Object... objArr) {
        try {
            // Only one hash value is recognized, and it is routed to super$onDestroy with a null
            // result. Any other name throws InstantReloadException, naming the string, its hash
            // and this class.
            if (str.hashCode() != -1504501726) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        str, Integer.valueOf(str.hashCode()), "com/taobao/taolive/room/ui/pk/PKProgressFrame"));
            }
            frame.super$onDestroy();
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The generic cast is erased, so the throwable, checked or not, propagates unchanged and
     * unwrapped. The RuntimeException return type only lets callers write "throw rethrow$(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives ipc$super a way to reach BaseFrame.onDestroy, which can otherwise only be called
     * through super from inside this class.
     */
    private void super$onDestroy() {
        super.onDestroy();
    }
}
