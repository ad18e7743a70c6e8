/*
 * Builds a scale animation on the map. It asks the context's SDK factory for a node that scales
 * from the given start factors to the given end factors on each axis, then forwards duration and
 * interpolator to that node. As in the other animation wrappers, each setter first tries the
 * static $ipChange hook and otherwise acts only on a non-null node.
 */
package com.alibaba.ariver.commonability.map.sdk.api.animation;

import android.view.animation.Interpolator;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * @Description: 渐变缩放动画类
 */
public class RVScaleAnimation extends RVAnimation<IScaleAnimation> {
    public static transient volatile IpChange $ipChange;

    /**
     * @param fromX 动画起始时 X 坐标上的伸缩尺寸
     * @param toX   动画结束时 X 坐标上的伸缩尺寸
     * @param fromY 动画起始时Y坐标上的伸缩尺寸
     * @param toY   动画结束时Y坐标上的伸缩尺寸
     */
    public RVScaleAnimation(MapSDKContext sdkContext, float fromX, float toX, float fromY, float toY) {
        // A null context only triggers a warning in the base constructor; the factory lookup below
        // decides whether a node exists.
        super(sdkContext);

        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(sdkContext);
        // The four factors pass through unchecked, so zero or negative values reach the SDK as
        // given; with no factory, mSDKNode is null.
        mSDKNode = factory == null ? null : factory.newScaleAnimation(fromX, toX, fromY, toY);
    }

    @Override
    public void setDuration(long value) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // The duration is boxed into a Long for the hook's Object array.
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
            // With no node the interpolator is dropped silently.
            mSDKNode.setInterpolator(interpolator);
        }
    }

    /**
     * Same always-throwing fallback as in the base class, naming this class.
     */
    public static Object ipc$super(RVScaleAnimation animation, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/alibaba/ariver/commonability/map/sdk/api/animation/RVScaleAnimation"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
