/*
 * Groups several animations to run as one on the map. It asks the context's SDK factory for an
 * animation-set node and forwards duration, interpolator and member animations to it. Each method
 * first hands the call to the static $ipChange hook if one is set. Otherwise it acts only when an
 * SDK node exists, so a missing factory leaves the whole set inert instead of throwing.
 */
package com.alibaba.ariver.commonability.map.sdk.api.animation;

import android.view.animation.Interpolator;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * @Description: 动画集合类
 */
public class RVAnimationSet extends RVAnimation<IAnimationSet> {
    public static transient volatile IpChange $ipChange;

    /**
     * 构造一个动画集
     *
     * @param shareInterpolator 是否共享插值器
     */
    public RVAnimationSet(MapSDKContext sdkContext, boolean shareInterpolator) {
        // The base constructor runs first and only logs a null context; the node is created
        // afterwards here.
        super(sdkContext);

        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(sdkContext);
        // No factory for the context leaves mSDKNode null, which turns every later call in this
        // class into a no-op.
        mSDKNode = factory == null ? null : factory.newAnimationSet(shareInterpolator);
    }

    @Override
    public void setDuration(long value) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // The long is boxed because the hook takes an Object array whose first element is the
            // receiver.
            change.ipc$dispatch("setDuration.(J)V", new Object[]{this, new Long(value)});
            return;
        }
        if (mSDKNode != null) {
            mSDKNode.setDuration(value);
        }
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setInterpolator.(Landroid/view/animation/Interpolator;)V",
                    new Object[]{this, interpolator});
            return;
        }
        if (mSDKNode != null) {
            // The interpolator goes to the set's own node; whether members share it follows the
            // shareInterpolator flag given to the factory.
            mSDKNode.setInterpolator(interpolator);
        }
    }

    /**
     * 在动画集中添加一个动画
     */
    public void addAnimation(RVAnimation<? extends IAnimation> animation) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("addAnimation.(Lcom/alibaba/ariver/commonability/map/sdk/api/animation/RVAnimation;)V",
                    new Object[]{this, animation});
            return;
        }
        // Null children are ignored; a child is added as the SDK node from getSDKNode, not as the
        // wrapper.
        if (mSDKNode != null && animation != null) {
            mSDKNode.addAnimation(animation.getSDKNode());
        }
    }

    /**
     * Same always-throwing fallback as in the base class, with this class named in the message.
     */
    public static Object ipc$super(RVAnimationSet set, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/alibaba/ariver/commonability/map/sdk/api/animation/RVAnimationSet"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Unchecked, erased cast that lets the caught throwable leave unchanged.
        throw (T) thrown;
    }
}
