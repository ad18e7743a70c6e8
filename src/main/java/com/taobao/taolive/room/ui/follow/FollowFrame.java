/*
 * Delegates this frame's view and lifecycle to a follow component. The constructor asks
 * ComponentFactory for a component registered as "follow" and falls back to a local
 * FollowController when none comes back. onCreateView lets that component inflate into the stub
 * and keeps the result as the container. onDestroy runs the base teardown first and then destroys
 * the component. Each method first checks the static $ipChange hook, and when a hook is set it
 * forwards the call there and skips its own body.
 */
package com.taobao.taolive.room.ui.follow;

import android.content.Context;
import android.view.ViewStub;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.component.ComponentFactory;
import com.taobao.gardelix.aliliveframework.component.IBaseComponent;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;

/**
 * 关注
 */
public class FollowFrame extends BaseFrame {

    public static transient volatile IpChange $ipChange;
    private IBaseComponent mFollowController;

    public FollowFrame(Context context) {
        super(context);
        // The fallback below keeps mFollowController non-null, so onCreateView can call initView
        // without a null check.
        mFollowController = ComponentFactory.newInstance("follow", context, false);
        if (mFollowController == null) {
            mFollowController = new FollowController(context, false);
        }
    }

    @Override
    public void onCreateView(ViewStub viewStub) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreateView.(Landroid/view/ViewStub;)V", new Object[]{this, viewStub});
            return;
        }
        mContainer = mFollowController.initView(viewStub);
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        super.onDestroy();
        if (mFollowController != null) {
            mFollowController.destroy();
        }
    }

    /**
     * Lets the hook reach the base-class onDestroy. A method name whose hash equals the single
     * handled value runs super$onDestroy. Any other name raises InstantReloadException, which
     * reports the name and its hash.
     */
    public static Object ipc$super(FollowFrame frame, String methodName, Object... args) {
        try {
            if (methodName.hashCode() != -1504501726) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/follow/FollowFrame"));
            }
            frame.super$onDestroy();
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws the Throwable as it is, including checked exceptions, because the generic cast is
     * unchecked at runtime. The RuntimeException return type lets callers write "throw
     * rethrow$(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Exposes the base-class onDestroy to the static ipc$super, which cannot use super itself.
     */
    private void super$onDestroy() {
        super.onDestroy();
    }
}
