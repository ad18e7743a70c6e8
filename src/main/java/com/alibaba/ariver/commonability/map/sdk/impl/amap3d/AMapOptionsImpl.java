/*
 * Adapts the map SDK's AMapOptions to the generic IAMapOptions interface so callers can configure
 * a map without touching SDK types. Each setter forwards its value to the wrapped options object
 * and returns this, so calls can be chained. Each getter reads back from that object, and falls
 * back to a fixed default when there is none. Camera positions cross the boundary in both
 * directions: going in, the SDK CameraPosition is unwrapped from the ICameraPosition; coming out,
 * it is wrapped in a new CameraPositionImpl. Every public method first checks the static $ipChange
 * hook and, when one is installed, hands the whole call to it instead.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import com.alibaba.ariver.commonability.map.sdk.api.IAMapOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.CameraPositionImpl;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.model.CameraPosition;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Wrapper whose state lives entirely in the inherited mSDKNode, the AMapOptions given to the
 * constructor. The class adds no fields of its own, so reads always reflect what the SDK object
 * currently holds.
 */
public class AMapOptionsImpl extends AMap3DSDKNode<AMapOptions> implements IAMapOptions<AMapOptions> {
    /**
     * Static hook shared by all instances. While it is null, every method runs its own body. Once
     * it holds an IpChange, each method passes a signature string and its arguments to
     * ipc$dispatch and returns that result in place of its own.
     */
    public static transient volatile IpChange $ipChange;

    @Override
    public int LOGO_POSITION_BOTTOM_RIGHT() {
        IpChange ipChange = $ipChange;
        // instanceof is false for null, so this one test both guards against a missing hook and
        // confirms its type. The same check opens every method below.
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("LOGO_POSITION_BOTTOM_RIGHT.()I", new Object[]{this})).intValue();
        }
        // Fixed value, returned without consulting the SDK object, for callers that pass it on to
        // logoPosition(int).
        return 2;
    }

    /**
     * Starts from a fresh AMapOptions, so every setting begins at the SDK's own defaults.
     */
    public AMapOptionsImpl() {
        super(new AMapOptions());
    }

    /**
     * Wraps an existing options object; later setters change that same object, which the caller
     * still shares.
     */
    public AMapOptionsImpl(AMapOptions aMapOptions) {
        super(aMapOptions);
    }

    /**
     * Passes the position code through unchanged; no range check is made here.
     */
    @Override
    public IAMapOptions<AMapOptions> logoPosition(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (IAMapOptions) ipChange.ipc$dispatch("logoPosition.(I)Lcom/alibaba/ariver/commonability/map/sdk/api/IAMapOptions;", new Object[]{this, new Integer(i)});
        }
        // With no wrapped options the value is silently dropped, yet this is still returned, so a
        // chain of setters never breaks.
        if (this.mSDKNode != null) {
            this.mSDKNode.logoPosition(i);
        }
        return this;
    }

    /**
     * Accepts only positions whose SDK node is a real CameraPosition. A null argument, or a
     * wrapper holding any other node type, leaves the camera unchanged without any error.
     */
    @Override
    public IAMapOptions<AMapOptions> camera(ICameraPosition iCameraPosition) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (IAMapOptions) ipChange.ipc$dispatch("camera.(Lcom/alibaba/ariver/commonability/map/sdk/api/model/ICameraPosition;)Lcom/alibaba/ariver/commonability/map/sdk/api/IAMapOptions;", new Object[]{this, iCameraPosition});
        } else if (this.mSDKNode != null && iCameraPosition != null) {
            Object sdkNode = iCameraPosition.getSDKNode();
            // getSDKNode returns Object, so the type test is what makes the cast safe. A wrapper
            // whose node is null fails the test as well.
            if (sdkNode instanceof CameraPosition) {
                this.mSDKNode.camera((CameraPosition) sdkNode);
            }
            return this;
        } else {
            return this;
        }
    }

    /**
     * This setter and the other boolean setters below share one pattern: skip the write when no
     * options object is wrapped, and always return this.
     */
    @Override
    public IAMapOptions<AMapOptions> scaleControlsEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (IAMapOptions) ipChange.ipc$dispatch("scaleControlsEnabled.(Z)Lcom/alibaba/ariver/commonability/map/sdk/api/IAMapOptions;", new Object[]{this, new Boolean(enabled)});
        }
        if (this.mSDKNode != null) {
            this.mSDKNode.scaleControlsEnabled(enabled);
        }
        return this;
    }

    @Override
    public IAMapOptions<AMapOptions> zoomControlsEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (IAMapOptions) ipChange.ipc$dispatch("zoomControlsEnabled.(Z)Lcom/alibaba/ariver/commonability/map/sdk/api/IAMapOptions;", new Object[]{this, new Boolean(enabled)});
        }
        if (this.mSDKNode != null) {
            this.mSDKNode.zoomControlsEnabled(enabled);
        }
        return this;
    }

    @Override
    public IAMapOptions<AMapOptions> compassEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (IAMapOptions) ipChange.ipc$dispatch("compassEnabled.(Z)Lcom/alibaba/ariver/commonability/map/sdk/api/IAMapOptions;", new Object[]{this, new Boolean(enabled)});
        }
        if (this.mSDKNode != null) {
            this.mSDKNode.compassEnabled(enabled);
        }
        return this;
    }

    @Override
    public IAMapOptions<AMapOptions> scrollGesturesEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (IAMapOptions) ipChange.ipc$dispatch("scrollGesturesEnabled.(Z)Lcom/alibaba/ariver/commonability/map/sdk/api/IAMapOptions;", new Object[]{this, new Boolean(enabled)});
        }
        if (this.mSDKNode != null) {
            this.mSDKNode.scrollGesturesEnabled(enabled);
        }
        return this;
    }

    @Override
    public IAMapOptions<AMapOptions> zoomGesturesEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (IAMapOptions) ipChange.ipc$dispatch("zoomGesturesEnabled.(Z)Lcom/alibaba/ariver/commonability/map/sdk/api/IAMapOptions;", new Object[]{this, new Boolean(enabled)});
        }
        if (this.mSDKNode != null) {
            this.mSDKNode.zoomGesturesEnabled(enabled);
        }
        return this;
    }

    @Override
    public IAMapOptions<AMapOptions> tiltGesturesEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (IAMapOptions) ipChange.ipc$dispatch("tiltGesturesEnabled.(Z)Lcom/alibaba/ariver/commonability/map/sdk/api/IAMapOptions;", new Object[]{this, new Boolean(enabled)});
        }
        if (this.mSDKNode != null) {
            this.mSDKNode.tiltGesturesEnabled(enabled);
        }
        return this;
    }

    @Override
    public IAMapOptions<AMapOptions> rotateGesturesEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (IAMapOptions) ipChange.ipc$dispatch("rotateGesturesEnabled.(Z)Lcom/alibaba/ariver/commonability/map/sdk/api/IAMapOptions;", new Object[]{this, new Boolean(enabled)});
        }
        if (this.mSDKNode != null) {
            this.mSDKNode.rotateGesturesEnabled(enabled);
        }
        return this;
    }

    /**
     * Returns 0 when no options object is wrapped, so callers cannot tell "unset" apart from a
     * stored 0.
     */
    @Override
    public int getLogoPosition() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getLogoPosition.()I", new Object[]{this})).intValue();
        } else if (this.mSDKNode == null) {
            return 0;
        } else {
            return this.mSDKNode.getLogoPosition();
        }
    }

    /**
     * Each call builds a new CameraPositionImpl around the SDK camera, so two calls return
     * distinct wrappers even when the position is the same.
     */
    @Override
    public ICameraPosition getCamera() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ICameraPosition) ipChange.ipc$dispatch("getCamera.()Lcom/alibaba/ariver/commonability/map/sdk/api/model/ICameraPosition;", new Object[]{this});
        } else if (this.mSDKNode == null) {
            return null;
        } else {
            CameraPosition camera = this.mSDKNode.getCamera();
            // A wrapped options object with no camera set also yields null, the same result as
            // having no options object at all.
            if (camera != null) {
                return new CameraPositionImpl(camera);
            }
            return null;
        }
    }

    /**
     * This getter and the other boolean getters below report false when no options object is
     * wrapped. That means "feature off" and "nothing to ask" look the same to a caller.
     */
    @Override
    public boolean getScaleControlsEnabled() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("getScaleControlsEnabled.()Z", new Object[]{this})).booleanValue();
        } else if (this.mSDKNode == null) {
            return false;
        } else {
            return this.mSDKNode.getScaleControlsEnabled();
        }
    }

    @Override
    public boolean getZoomControlsEnabled() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("getZoomControlsEnabled.()Z", new Object[]{this})).booleanValue();
        } else if (this.mSDKNode == null) {
            return false;
        } else {
            return this.mSDKNode.getZoomControlsEnabled();
        }
    }

    @Override
    public boolean getCompassEnabled() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("getCompassEnabled.()Z", new Object[]{this})).booleanValue();
        } else if (this.mSDKNode == null) {
            return false;
        } else {
            return this.mSDKNode.getCompassEnabled();
        }
    }

    @Override
    public boolean getScrollGesturesEnabled() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("getScrollGesturesEnabled.()Z", new Object[]{this})).booleanValue();
        } else if (this.mSDKNode == null) {
            return false;
        } else {
            return this.mSDKNode.getScrollGesturesEnabled();
        }
    }

    @Override
    public boolean getZoomGesturesEnabled() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("getZoomGesturesEnabled.()Z", new Object[]{this})).booleanValue();
        } else if (this.mSDKNode == null) {
            return false;
        } else {
            return this.mSDKNode.getZoomGesturesEnabled();
        }
    }

    @Override
    public boolean getTiltGesturesEnabled() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("getTiltGesturesEnabled.()Z", new Object[]{this})).booleanValue();
        } else if (this.mSDKNode == null) {
            return false;
        } else {
            return this.mSDKNode.getTiltGesturesEnabled();
        }
    }

    @Override
    public boolean getRotateGesturesEnabled() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("getRotateGesturesEnabled.()Z", new Object[]{this})).booleanValue();
        } else if (this.mSDKNode == null) {
            return false;
        } else {
            return this.mSDKNode.getRotateGesturesEnabled();
        }
    }

    /**
     * Has no cases to match, so every call ends in an InstantReloadException naming the requested
     * method, its hash code and this class.
     */
    public static Object ipc$super(AMapOptionsImpl impl, String methodName, Object... args) {
        try {
            // A null methodName fails here with a NullPointerException. The catch below rethrows
            // that unchanged, instead of the reload exception.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/alibaba/ariver/commonability/map/sdk/impl/amap3d/AMapOptionsImpl"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The type variable T is erased, so this throws any Throwable, checked ones included, without
     * declaring it. The RuntimeException return type only lets callers write "throw rethrow$(...)"
     * so the compiler sees the branch end.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
