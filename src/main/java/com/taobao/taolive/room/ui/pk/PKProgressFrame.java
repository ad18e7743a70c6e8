/*
 * Hosts the PK progress view. The constructor builds a PkProgressController, and onCreateView has
 * that controller inflate the given ViewStub and keeps the returned view as the frame's container.
 * The score, count, status, type and topic setters pass their arguments straight on to the
 * controller. Every public method first reads the static $ipChange. When one is installed, the
 * call goes to its ipc$dispatch with a method descriptor and an argument array whose first slot is
 * this, and the local body is skipped.
 */
package com.taobao.taolive.room.ui.pk;

import android.content.Context;
import android.view.ViewStub;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.taolive.room.business.pk.PKGameModel;

public class PKProgressFrame extends BaseFrame {
    /**
     * Static, so setting it redirects every instance at once; volatile, so a value set on another
     * thread is seen by the next call.
     */
    public static transient volatile IpChange $ipChange;
    private PkProgressController progressController;

    public PKProgressFrame(Context context) {
        super(context);
        this.progressController = new PkProgressController(context);
    }

    public void onCreateView(ViewStub viewStub) {
        IpChange ipChange = $ipChange;
        // The instanceof test holds for any non-null value, so only a null $ipChange runs the
        // local body.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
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
            // The BaseFrame teardown runs before the controller's; a patch reaches this same super
            // call through ipc$super.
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

    public void updateProgress(long myScore, long otherScore) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            PkProgressController pkProgressController = this.progressController;
            if (pkProgressController != null) {
                pkProgressController.updateProgress(myScore, otherScore);
                return;
            }
            return;
        }
        Object[] objArr = new Object[3];
        objArr[0] = this;
        // The longs are boxed because ipc$dispatch takes an Object array; the descriptor (JJ)V
        // names two long parameters and a void return.
        objArr[1] = new Long(myScore);
        objArr[2] = new Long(otherScore);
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

    public void setPKStatus(String pkStatus, String pkId, String pkType, PKGameModel gameModel, String userId, String roomId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            PkProgressController pkProgressController = this.progressController;
            if (pkProgressController != null) {
                pkProgressController.setPKStatus(pkStatus, pkId, pkType, gameModel, userId, roomId);
                return;
            }
            return;
        }
        Object[] objArr = new Object[7];
        objArr[0] = this;
        objArr[1] = pkStatus;
        objArr[2] = pkId;
        objArr[3] = pkType;
        objArr[4] = gameModel;
        objArr[5] = userId;
        objArr[6] = roomId;
        ipChange.ipc$dispatch("setPKStatus.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/taobao/taolive/room/business/pk/PKGameModel;Ljava/lang/String;Ljava/lang/String;)V", objArr);
    }

    public void setPkType(String pkType) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            PkProgressController pkProgressController = this.progressController;
            if (pkProgressController != null) {
                pkProgressController.setPkType(pkType);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("setPkType.(Ljava/lang/String;)V", new Object[]{this, pkType});
    }

    public void setTopicName(String topic) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            PkProgressController pkProgressController = this.progressController;
            if (pkProgressController != null) {
                // The topic goes to setPKTopic, whose name differs from this method's.
                pkProgressController.setPKTopic(topic);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("setTopicName.(Ljava/lang/String;)V", new Object[]{this, topic});
    }

    // Lets a hot-patched class call into this class's super methods.
    public static Object ipc$super(PKProgressFrame frame, String methodName, Object... args) {
        try {
            // Only a name whose hashCode equals this constant is accepted, and it routes to the
            // super onDestroy while args are ignored; any other name throws InstantReloadException
            // carrying the name, its hash and the class path.
            if (methodName.hashCode() != -1504501726) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/pk/PKProgressFrame"));
            }
            frame.super$onDestroy();
            return null;
        } catch (Throwable undeclared$) {
            // The InstantReloadException thrown above is caught here too and passes through
            // rethrow$ unchanged.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * T is erased, so the cast does nothing at run time and any throwable, checked or not,
     * propagates as is; the RuntimeException return type only lets callers write throw
     * rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static ipc$super a way to reach BaseFrame.onDestroy, which it cannot call
     * directly.
     */
    private void super$onDestroy() {
        super.onDestroy();
    }
}
