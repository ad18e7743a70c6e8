/*
 * Wraps a ground overlay object supplied by the map SDK and forwards removal, image changes and
 * visibility to it. Each public method first checks the static $ipChange hook. When it holds an
 * IpChange, the call goes to ipc$dispatch with a method signature string, the receiver and the
 * arguments, and the SDK object is not touched. When it is null, the SDK object is called
 * directly. A missing SDK object turns every call into a no-op, and isVisible returns false.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class RVGroundOverlay extends RVMapSDKNode<IGroundOverlay> {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "RVGroundOverlay";

    public RVGroundOverlay(IGroundOverlay nativeObject) {
        super(nativeObject, nativeObject);

        // A null node is only logged, not rejected, so the instance is still created and each
        // method below takes its no-node branch.
        if (null == this.mSDKNode) {
            RVLogger.w(TAG, "sdk node is null");
        }
    }

    public void remove() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("remove.()V", new Object[]{this});
        } else if (null != this.mSDKNode) {
            this.mSDKNode.remove();
        }
    }

    public void setImage(RVBitmapDescriptor imageDescriptor) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setImage.(Lcom/alibaba/ariver/commonability/map/sdk/api/model/RVBitmapDescriptor;)V", new Object[]{this, imageDescriptor});
        } else if (null != this.mSDKNode && null != imageDescriptor) {
            // Only image updates are guarded here: a Throwable from the SDK is logged and
            // swallowed, whereas remove and setVisible let SDK exceptions reach the caller.
            try {
                this.mSDKNode.setImage(imageDescriptor.getSDKNode());
            } catch (Throwable throwable) {
                RVLogger.e(TAG, throwable);
            }
        }
    }

    public void setVisible(boolean visible) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setVisible.(Z)V", new Object[]{this, Boolean.valueOf(visible)});
        } else if (null != this.mSDKNode) {
            this.mSDKNode.setVisible(visible);
        }
    }

    public boolean isVisible() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isVisible.()Z", new Object[]{this})).booleanValue();
        } else if (null != this.mSDKNode) {
            return this.mSDKNode.isVisible();
        } else {
            // With no SDK object the overlay reads as hidden, so a caller cannot tell a missing
            // overlay from an invisible one by this value.
            return false;
        }
    }

    // Instant-reload super dispatch: no super method is reachable, so every name fails.
    public static Object ipc$super(RVGroundOverlay overlay, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()),
                    "com/alibaba/ariver/commonability/map/sdk/api/model/RVGroundOverlay"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Throws any Throwable without a checked-exception declaration; the RuntimeException return
     * type only lets callers write throw rethrow$(...) so the compiler sees that path end.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
