/*
 * Wraps a map SDK's my-location style so callers can set its icon, stroke, fill and location type
 * without knowing which SDK backs it. The constructor asks MapSDKManager for the factory that
 * matches the given MapSDKContext and stores the new style in the inherited mSDKNode. Each
 * instance setter forwards to that node and does nothing when it is null. The static
 * LOCATION_TYPE_* methods read the SDK's own type codes from a static style the factory provides,
 * and return fixed values 0 to 7 when no factory or style is available. Whenever the $ipChange
 * hook is set, every method hands its call to the hook instead of running its own body.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class RVMyLocationStyle extends RVMapSDKNode<IMyLocationStyle> {
    /**
     * Shared by every instance and every static method of the class. It is volatile, so a hook set
     * on one thread is seen by the next call on another, and transient, so Java serialization
     * leaves it out.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "RVMyLocationStyle";

    /**
     * With a null context the constructor logs a warning and returns before any factory lookup, so
     * mSDKNode stays as the superclass constructor left it. Otherwise the node is the factory's
     * newMyLocationStyle() result, or null when no factory matches the context; every setter below
     * checks for that null.
     */
    public RVMyLocationStyle(MapSDKContext context) {
        super(context);
        if (context == null) {
            RVLogger.w(TAG, "sdk context is null for default");
            return;
        }
        IMapSDKFactory sdkFactory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        this.mSDKNode = sdkFactory != null ? sdkFactory.newMyLocationStyle() : null;
    }

    /**
     * Passes the descriptor's own SDK node to the style, not the wrapper. A null descriptor or a
     * missing node makes the call a no-op, so null is never forwarded from here.
     */
    public void myLocationIcon(RVBitmapDescriptor descriptor) {
        IpChange ipChange = $ipChange;
        // When the hook is installed it receives a key made of the method name and its JVM
        // descriptor, plus an argument array whose first item is this, and the local body is
        // skipped.
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("myLocationIcon.(Lcom/alibaba/ariver/commonability/map/sdk/api/model/RVBitmapDescriptor;)V", new Object[]{this, descriptor});
        } else if (this.mSDKNode != null && descriptor != null) {
            this.mSDKNode.myLocationIcon(descriptor.getSDKNode());
        }
    }

    /**
     * The int colour is forwarded unchanged; no range check or conversion happens in the wrapper.
     */
    public void strokeColor(int strokeColor) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            // Primitive arguments are boxed into the Object array because ipc$dispatch only
            // accepts objects.
            ipChange.ipc$dispatch("strokeColor.(I)V", new Object[]{this, new Integer(strokeColor)});
        } else if (this.mSDKNode != null) {
            this.mSDKNode.strokeColor(strokeColor);
        }
    }

    public void strokeWidth(float strokeWidth) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("strokeWidth.(F)V", new Object[]{this, new Float(strokeWidth)});
        } else if (this.mSDKNode != null) {
            this.mSDKNode.strokeWidth(strokeWidth);
        }
    }

    public void radiusFillColor(int fillColor) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("radiusFillColor.(I)V", new Object[]{this, new Integer(fillColor)});
        } else if (this.mSDKNode != null) {
            this.mSDKNode.radiusFillColor(fillColor);
        }
    }

    /**
     * Forwards the int without checking it. The LOCATION_TYPE_* methods below supply values read
     * from the SDK that backs the given context.
     */
    public void myLocationType(int type) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("myLocationType.(I)V", new Object[]{this, new Integer(type)});
        } else if (this.mSDKNode != null) {
            this.mSDKNode.myLocationType(type);
        }
    }

    /**
     * Static, so there is no instance node to ask. It looks up the factory for the context, takes
     * the factory's static style and returns that style's code. For example, with no factory
     * registered for the context, the result is the fallback 0. Unlike the constructor, these
     * static methods pass context to the lookup without a null test.
     */
    public static int LOCATION_TYPE_SHOW(MapSDKContext context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            // The hook's result must be a Number, because it is unboxed with intValue before being
            // returned.
            return ((Number) ipChange.ipc$dispatch("LOCATION_TYPE_SHOW.(Lcom/alibaba/ariver/commonability/map/sdk/utils/MapSDKContext;)I", new Object[]{context})).intValue();
        }
        IMapSDKFactory sdkFactory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        if (sdkFactory != null) {
            IMyLocationStyle style = sdkFactory.staticMyLocationStyle();
            if (style != null) {
                return style.LOCATION_TYPE_SHOW();
            }
        }
        // Reached when either the factory or its static style is null. The fallbacks rise by one
        // per method in declaration order, from 0 here to 7 for
        // LOCATION_TYPE_MAP_ROTATE_NO_CENTER.
        return 0;
    }

    public static int LOCATION_TYPE_LOCATE(MapSDKContext context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("LOCATION_TYPE_LOCATE.(Lcom/alibaba/ariver/commonability/map/sdk/utils/MapSDKContext;)I", new Object[]{context})).intValue();
        }
        IMapSDKFactory sdkFactory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        if (sdkFactory != null) {
            IMyLocationStyle style = sdkFactory.staticMyLocationStyle();
            if (style != null) {
                return style.LOCATION_TYPE_LOCATE();
            }
        }
        // Fallback 1, used when the SDK cannot supply the code.
        return 1;
    }

    public static int LOCATION_TYPE_FOLLOW(MapSDKContext context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("LOCATION_TYPE_FOLLOW.(Lcom/alibaba/ariver/commonability/map/sdk/utils/MapSDKContext;)I", new Object[]{context})).intValue();
        }
        IMapSDKFactory sdkFactory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        if (sdkFactory != null) {
            IMyLocationStyle style = sdkFactory.staticMyLocationStyle();
            if (style != null) {
                return style.LOCATION_TYPE_FOLLOW();
            }
        }
        // Fallback 2, used under the same conditions.
        return 2;
    }

    public static int LOCATION_TYPE_MAP_ROTATE(MapSDKContext context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("LOCATION_TYPE_MAP_ROTATE.(Lcom/alibaba/ariver/commonability/map/sdk/utils/MapSDKContext;)I", new Object[]{context})).intValue();
        }
        IMapSDKFactory sdkFactory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        if (sdkFactory != null) {
            IMyLocationStyle style = sdkFactory.staticMyLocationStyle();
            if (style != null) {
                return style.LOCATION_TYPE_MAP_ROTATE();
            }
        }
        // Fallback 3.
        return 3;
    }

    public static int LOCATION_TYPE_LOCATION_ROTATE(MapSDKContext context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("LOCATION_TYPE_LOCATION_ROTATE.(Lcom/alibaba/ariver/commonability/map/sdk/utils/MapSDKContext;)I", new Object[]{context})).intValue();
        }
        IMapSDKFactory sdkFactory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        if (sdkFactory != null) {
            IMyLocationStyle style = sdkFactory.staticMyLocationStyle();
            if (style != null) {
                return style.LOCATION_TYPE_LOCATION_ROTATE();
            }
        }
        // Fallback 4.
        return 4;
    }

    /**
     * Falls back to 5 and LOCATION_TYPE_FOLLOW_NO_CENTER falls back to 6. The defaults follow
     * declaration order, not the order of the base types they vary.
     */
    public static int LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER(MapSDKContext context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER.(Lcom/alibaba/ariver/commonability/map/sdk/utils/MapSDKContext;)I", new Object[]{context})).intValue();
        }
        IMapSDKFactory sdkFactory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        if (sdkFactory != null) {
            IMyLocationStyle style = sdkFactory.staticMyLocationStyle();
            if (style != null) {
                return style.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER();
            }
        }
        return 5;
    }

    public static int LOCATION_TYPE_FOLLOW_NO_CENTER(MapSDKContext context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("LOCATION_TYPE_FOLLOW_NO_CENTER.(Lcom/alibaba/ariver/commonability/map/sdk/utils/MapSDKContext;)I", new Object[]{context})).intValue();
        }
        IMapSDKFactory sdkFactory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        if (sdkFactory != null) {
            IMyLocationStyle style = sdkFactory.staticMyLocationStyle();
            if (style != null) {
                return style.LOCATION_TYPE_FOLLOW_NO_CENTER();
            }
        }
        // Fallback 6.
        return 6;
    }

    public static int LOCATION_TYPE_MAP_ROTATE_NO_CENTER(MapSDKContext context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("LOCATION_TYPE_MAP_ROTATE_NO_CENTER.(Lcom/alibaba/ariver/commonability/map/sdk/utils/MapSDKContext;)I", new Object[]{context})).intValue();
        }
        IMapSDKFactory sdkFactory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        if (sdkFactory != null) {
            IMyLocationStyle style = sdkFactory.staticMyLocationStyle();
            if (style != null) {
                return style.LOCATION_TYPE_MAP_ROTATE_NO_CENTER();
            }
        }
        // Fallback 7, the highest default in the class.
        return 7;
    }

    // Hot-patch hook for super calls; no super method is dispatchable here, so it always fails.
    public static Object ipc$super(RVMyLocationStyle style, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // The exception message names the requested method, its hash code and the class path,
            // so the log shows which super call was asked for.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/ariver/commonability/map/sdk/api/model/RVMyLocationStyle"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable propagates unchanged. The
        // RuntimeException return type exists so callers can write throw rethrow$(...) and the
        // compiler accepts the statement as ending the method.
        throw (T) thrown;
    }
}
