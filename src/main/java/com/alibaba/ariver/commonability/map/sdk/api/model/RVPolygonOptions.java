/*
 * Builder-style wrapper for an SDK's polygon options. Points are added one at a time, fill colour,
 * stroke colour and stroke width are set, and every method returns this so calls can chain. The
 * constructor gets the SDK factory for the given MapSDKContext and stores its newPolygonOptions()
 * result as mSDKNode. A missing node, a null point or a null context make the calls no-ops that
 * still return this, so a chain never breaks midway. With $ipChange set, each call returns
 * whatever the hook returns.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class RVPolygonOptions extends RVMapSDKNode<IPolygonOptions> {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "RVPolygonOptions";

    /**
     * A null context logs and returns before any lookup, leaving mSDKNode as the superclass set
     * it. A factory that cannot be found leaves the node null, and every builder call then does
     * nothing.
     */
    public RVPolygonOptions(MapSDKContext context) {
        super(context);
        if (context == null) {
            RVLogger.w(TAG, "sdk context is null for default");
            return;
        }
        IMapSDKFactory sdkFactory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        this.mSDKNode = sdkFactory != null ? sdkFactory.newPolygonOptions() : null;
    }

    /**
     * Forwards each point in call order, so the order of add calls sets the vertex order the SDK
     * receives. A null point is skipped silently, so the options can hold fewer points than add
     * calls made.
     */
    public RVPolygonOptions add(RVLatLng point) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            // The hook's result is cast to RVPolygonOptions, so it must return one, or null, for a
            // caller's chain to continue.
            return (RVPolygonOptions) ipChange.ipc$dispatch("add.(Lcom/alibaba/ariver/commonability/map/sdk/api/model/RVLatLng;)Lcom/alibaba/ariver/commonability/map/sdk/api/model/RVPolygonOptions;", new Object[]{this, point});
        } else if (!(this.mSDKNode == null || point == null)) {
            this.mSDKNode.add(point.getSDKNode());
        }
        return this;
    }

    /**
     * The colour int goes to the SDK unchanged, and the wrapper itself is returned even when no
     * node exists.
     */
    public RVPolygonOptions fillColor(int color) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (RVPolygonOptions) ipChange.ipc$dispatch("fillColor.(I)Lcom/alibaba/ariver/commonability/map/sdk/api/model/RVPolygonOptions;", new Object[]{this, new Integer(color)});
        }
        if (this.mSDKNode != null) {
            this.mSDKNode.fillColor(color);
        }
        return this;
    }

    public RVPolygonOptions strokeColor(int color) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (RVPolygonOptions) ipChange.ipc$dispatch("strokeColor.(I)Lcom/alibaba/ariver/commonability/map/sdk/api/model/RVPolygonOptions;", new Object[]{this, new Integer(color)});
        }
        if (this.mSDKNode != null) {
            this.mSDKNode.strokeColor(color);
        }
        return this;
    }

    /**
     * The float width is forwarded without checks; the return value is always this on the non-hook
     * path.
     */
    public RVPolygonOptions strokeWidth(float width) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (RVPolygonOptions) ipChange.ipc$dispatch("strokeWidth.(F)Lcom/alibaba/ariver/commonability/map/sdk/api/model/RVPolygonOptions;", new Object[]{this, new Float(width)});
        }
        if (this.mSDKNode != null) {
            this.mSDKNode.strokeWidth(width);
        }
        return this;
    }

    // Hot-patch hook for super calls; no super method is dispatchable here, so it always fails.
    public static Object ipc$super(RVPolygonOptions options, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/ariver/commonability/map/sdk/api/model/RVPolygonOptions"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
