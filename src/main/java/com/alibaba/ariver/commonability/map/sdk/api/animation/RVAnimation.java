/*
 * Abstract base for map animations that keep an SDK-side animation node in mSDKNode and forward
 * settings to it; each subclass creates that node from its context's factory after this
 * constructor runs. The constructor only logs a null context and never fails. setAnimationListener
 * adapts the app's listener to the node's listener type. Like the subclasses' setters, it first
 * offers the call to the static $ipChange hook and runs its own body only when no hook is set.
 */
package com.alibaba.ariver.commonability.map.sdk.api.animation;

import android.view.animation.Interpolator;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * @Description: 动画类
 * 其他类型的动画可以继承此抽象类
 */
public abstract class RVAnimation<T extends IAnimation> extends RVMapSDKNode<T> {
    /**
     * Static dispatch hook: when non-null, methods that check it pass their name, signature and
     * arguments to it and return without running their own body.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "RVAnimation";

    /**
     * 设置动画时长
     */
    public abstract void setDuration(long value);

    /**
     * 设置动画插值器
     */
    public abstract void setInterpolator(Interpolator interpolator);

    /**
     * Subclasses call this first and set mSDKNode afterwards; a null context is accepted and only
     * logged, and their null checks on the node then make later calls no-ops.
     */
    public RVAnimation(MapSDKContext sdkContext) {
        super(sdkContext);

        if (sdkContext == null) {
            RVLogger.w(TAG, "sdk context is null for default");
        }
    }


    public void setAnimationListener(final AnimationListener listener) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setAnimationListener.(Lcom/alibaba/ariver/commonability/map/sdk/api/animation/RVAnimation$AnimationListener;)V",
                    new Object[]{this, listener});
            return;
        }
        // Without an SDK node the listener is dropped silently; nothing is stored to attach later.
        if (mSDKNode != null) {
            // Passing null clears any listener installed earlier on the node.
            if (listener == null) {
                mSDKNode.setAnimationListener(null);
            } else {
                // The adapter captures the final listener and forwards start and end events to it
                // one to one; it has its own $ipChange hook, separate from the outer class's.
                mSDKNode.setAnimationListener(new IAnimation.IAnimationListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onAnimationStart() {
                        IpChange innerChange = $ipChange;
                        if (innerChange != null && innerChange instanceof IpChange) {
                            innerChange.ipc$dispatch("onAnimationStart.()V", new Object[]{this});
                            return;
                        }
                        listener.onAnimationStart();
                    }

                    @Override
                    public void onAnimationEnd() {
                        IpChange innerChange = $ipChange;
                        if (innerChange != null && innerChange instanceof IpChange) {
                            innerChange.ipc$dispatch("onAnimationEnd.()V", new Object[]{this});
                            return;
                        }
                        listener.onAnimationEnd();
                    }
                });
            }
        }
    }

    /**
     * Always ends in an exception because no method name is matched: it builds an
     * InstantReloadException naming the method, its hash code and this class. A null name fails
     * earlier at hashCode, and that exception is rethrown the same way.
     */
    public static Object ipc$super(RVAnimation animation, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/alibaba/ariver/commonability/map/sdk/api/animation/RVAnimation"));
        } catch (Throwable undeclared$) {
            // rethrow$ never returns; the throw keyword only shows the compiler that this path
            // ends.
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to a type parameter is unchecked and erased, so the original throwable leaves
        // as it is, checked or not, without a wrapper.
        throw (T) thrown;
    }


    /**
     * Callback the app implements; setAnimationListener wraps it for the SDK node.
     */
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }
}
