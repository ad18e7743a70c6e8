/*
 * Moves a map element to a target coordinate by wrapping a translate-animation node from the SDK
 * factory. The target point also serves as the SDK context, so one object picks the factory and
 * supplies the destination node. Duration and interpolator go to that node, after the static
 * $ipChange hook gets first chance at each call.
 */
package com.alibaba.ariver.commonability.map.sdk.api.animation;

import android.view.animation.Interpolator;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * @Description: 移动动画类
 */
public class RVTranslateAnimation extends RVAnimation<ITranslateAnimation> {
    public static transient volatile IpChange $ipChange;

    /**
     * @param toPoint 动画结束的点坐标
     */
    public RVTranslateAnimation(RVLatLng toPoint) {
        // RVLatLng is passed where a MapSDKContext is expected, so the point itself selects the
        // SDK; a null point reaches the base constructor and is logged there.
        super(toPoint);

        // The lookup runs even for a null point; the node is created below only when the point
        // exists.
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(toPoint);
        if (toPoint != null) {
            // The destination is handed over as the point's own SDK node; without a factory
            // mSDKNode is set to null, and with a null point it stays as the base constructor left
            // it.
            mSDKNode = factory == null ? null : factory.newTranslateAnimation(toPoint.getSDKNode());
        }
    }

    @Override
    public void setDuration(long value) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setDuration.(J)V", new Object[]{this, new Long(value)});
            return;
        }
        // Guards against the node never having been built, for either of the reasons above.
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
            mSDKNode.setInterpolator(interpolator);
        }
    }

    /**
     * Same always-throwing fallback as in the base class, naming this class.
     */
    public static Object ipc$super(RVTranslateAnimation animation, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/alibaba/ariver/commonability/map/sdk/api/animation/RVTranslateAnimation"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
