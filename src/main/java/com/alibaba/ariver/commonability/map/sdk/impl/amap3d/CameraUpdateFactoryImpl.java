/*
 * Builds camera moves for the generic map API. It unwraps ILatLng, ILatLngBounds and
 * ICameraPosition arguments to their SDK types, calls the matching static CameraUpdateFactory
 * method, and wraps the SDK CameraUpdate in a CameraUpdateImpl. Methods that take a wrapped
 * argument return null when that argument is null or holds the wrong node type. Every method also
 * returns null when the SDK hands back null. Callers therefore have to null-check each result
 * before passing it on to a map. As in the other adapters, an installed $ipChange hook takes over
 * each call.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import com.alibaba.ariver.commonability.map.sdk.api.ICameraUpdate;
import com.alibaba.ariver.commonability.map.sdk.api.ICameraUpdateFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * The wrapped CameraUpdateFactory instance is kept in the base class. The methods shown here all
 * go through static factory calls rather than through that instance.
 */
public class CameraUpdateFactoryImpl extends AMap3DSDKNode<CameraUpdateFactory> implements ICameraUpdateFactory<CameraUpdateFactory> {
    /**
     * Shared static hook; when set, each method returns the value from its ipc$dispatch in place
     * of its own.
     */
    public static transient volatile IpChange $ipChange;

    public CameraUpdateFactoryImpl(CameraUpdateFactory cameraUpdateFactory) {
        super(cameraUpdateFactory);
    }

    /**
     * Centres on a point and sets the zoom in one update. The zoom value f is passed to the SDK as
     * is, with no range check.
     */
    @Override
    public ICameraUpdate newLatLngZoom(ILatLng iLatLng, float f) {
        CameraUpdate newLatLngZoom;
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ICameraUpdate) ipChange.ipc$dispatch("newLatLngZoom.(Lcom/alibaba/ariver/commonability/map/sdk/api/model/ILatLng;F)Lcom/alibaba/ariver/commonability/map/sdk/api/ICameraUpdate;", new Object[]{this, iLatLng, new Float(f)});
        } else if (iLatLng != null) {
            Object sdkNode = iLatLng.getSDKNode();
            // Assigning inside the condition lets one test reject two cases. Either the node is
            // not an SDK LatLng, or the SDK returned no update. The assignment is only reached
            // once the instanceof test passes, so the cast is always safe.
            if (!(sdkNode instanceof LatLng) || (newLatLngZoom = CameraUpdateFactory.newLatLngZoom((LatLng) sdkNode, f)) == null) {
                return null;
            }
            return new CameraUpdateImpl(newLatLngZoom);
        } else {
            return null;
        }
    }

    /**
     * The four padding values reach the SDK in the order left, right, top, bottom. Swapping any
     * two of them at a call site shifts the fitted area without raising any error.
     */
    @Override
    public ICameraUpdate newLatLngBoundsRect(ILatLngBounds iLatLngBounds, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
        CameraUpdate newLatLngBoundsRect;
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ICameraUpdate) ipChange.ipc$dispatch("newLatLngBoundsRect.(Lcom/alibaba/ariver/commonability/map/sdk/api/model/ILatLngBounds;IIII)Lcom/alibaba/ariver/commonability/map/sdk/api/ICameraUpdate;", new Object[]{this, iLatLngBounds, new Integer(paddingLeft), new Integer(paddingRight), new Integer(paddingTop), new Integer(paddingBottom)});
        } else if (iLatLngBounds != null) {
            Object sdkNode = iLatLngBounds.getSDKNode();
            // Same two-way rejection as for a point: a node that is not a LatLngBounds, or a null
            // SDK result, both yield null.
            if (!(sdkNode instanceof LatLngBounds) || (newLatLngBoundsRect = CameraUpdateFactory.newLatLngBoundsRect((LatLngBounds) sdkNode, paddingLeft, paddingRight, paddingTop, paddingBottom)) == null) {
                return null;
            }
            return new CameraUpdateImpl(newLatLngBoundsRect);
        } else {
            return null;
        }
    }

    /**
     * Takes no wrapped argument, so null comes back only if the SDK itself returns null.
     */
    @Override
    public ICameraUpdate zoomTo(float f) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ICameraUpdate) ipChange.ipc$dispatch("zoomTo.(F)Lcom/alibaba/ariver/commonability/map/sdk/api/ICameraUpdate;", new Object[]{this, new Float(f)});
        }
        CameraUpdate zoomTo = CameraUpdateFactory.zoomTo(f);
        if (zoomTo != null) {
            return new CameraUpdateImpl(zoomTo);
        }
        return null;
    }

    /**
     * Fits the bounds using a single padding value i. The SDK applies it, unlike the four separate
     * edges accepted by newLatLngBoundsRect.
     */
    @Override
    public ICameraUpdate newLatLngBounds(ILatLngBounds iLatLngBounds, int i) {
        CameraUpdate newLatLngBounds;
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ICameraUpdate) ipChange.ipc$dispatch("newLatLngBounds.(Lcom/alibaba/ariver/commonability/map/sdk/api/model/ILatLngBounds;I)Lcom/alibaba/ariver/commonability/map/sdk/api/ICameraUpdate;", new Object[]{this, iLatLngBounds, new Integer(i)});
        } else if (iLatLngBounds != null) {
            Object sdkNode = iLatLngBounds.getSDKNode();
            if (!(sdkNode instanceof LatLngBounds) || (newLatLngBounds = CameraUpdateFactory.newLatLngBounds((LatLngBounds) sdkNode, i)) == null) {
                return null;
            }
            return new CameraUpdateImpl(newLatLngBounds);
        } else {
            return null;
        }
    }

    /**
     * Unwraps the point exactly as newLatLng does, but calls the SDK's changeLatLng factory method
     * instead.
     */
    @Override
    public ICameraUpdate changeLatLng(ILatLng iLatLng) {
        CameraUpdate changeLatLng;
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ICameraUpdate) ipChange.ipc$dispatch("changeLatLng.(Lcom/alibaba/ariver/commonability/map/sdk/api/model/ILatLng;)Lcom/alibaba/ariver/commonability/map/sdk/api/ICameraUpdate;", new Object[]{this, iLatLng});
        } else if (iLatLng != null) {
            Object sdkNode = iLatLng.getSDKNode();
            if (!(sdkNode instanceof LatLng) || (changeLatLng = CameraUpdateFactory.changeLatLng((LatLng) sdkNode)) == null) {
                return null;
            }
            return new CameraUpdateImpl(changeLatLng);
        } else {
            return null;
        }
    }

    @Override
    public ICameraUpdate newLatLng(ILatLng iLatLng) {
        CameraUpdate newLatLng;
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ICameraUpdate) ipChange.ipc$dispatch("newLatLng.(Lcom/alibaba/ariver/commonability/map/sdk/api/model/ILatLng;)Lcom/alibaba/ariver/commonability/map/sdk/api/ICameraUpdate;", new Object[]{this, iLatLng});
        } else if (iLatLng != null) {
            Object sdkNode = iLatLng.getSDKNode();
            if (!(sdkNode instanceof LatLng) || (newLatLng = CameraUpdateFactory.newLatLng((LatLng) sdkNode)) == null) {
                return null;
            }
            return new CameraUpdateImpl(newLatLng);
        } else {
            return null;
        }
    }

    /**
     * Passes the tilt straight to the SDK, with no clamping here.
     */
    @Override
    public ICameraUpdate changeTilt(float f) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ICameraUpdate) ipChange.ipc$dispatch("changeTilt.(F)Lcom/alibaba/ariver/commonability/map/sdk/api/ICameraUpdate;", new Object[]{this, new Float(f)});
        }
        CameraUpdate changeTilt = CameraUpdateFactory.changeTilt(f);
        if (changeTilt != null) {
            return new CameraUpdateImpl(changeTilt);
        }
        return null;
    }

    /**
     * Passes the bearing straight to the SDK, with no normalisation here.
     */
    @Override
    public ICameraUpdate changeBearing(float f) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ICameraUpdate) ipChange.ipc$dispatch("changeBearing.(F)Lcom/alibaba/ariver/commonability/map/sdk/api/ICameraUpdate;", new Object[]{this, new Float(f)});
        }
        CameraUpdate changeBearing = CameraUpdateFactory.changeBearing(f);
        if (changeBearing != null) {
            return new CameraUpdateImpl(changeBearing);
        }
        return null;
    }

    /**
     * Turns a complete wrapped camera position into one update. If the position's node is not an
     * SDK CameraPosition, the result is null.
     */
    @Override
    public ICameraUpdate newCameraPosition(ICameraPosition iCameraPosition) {
        CameraUpdate newCameraPosition;
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ICameraUpdate) ipChange.ipc$dispatch("newCameraPosition.(Lcom/alibaba/ariver/commonability/map/sdk/api/model/ICameraPosition;)Lcom/alibaba/ariver/commonability/map/sdk/api/ICameraUpdate;", new Object[]{this, iCameraPosition});
        } else if (iCameraPosition != null) {
            Object sdkNode = iCameraPosition.getSDKNode();
            if (!(sdkNode instanceof CameraPosition) || (newCameraPosition = CameraUpdateFactory.newCameraPosition((CameraPosition) sdkNode)) == null) {
                return null;
            }
            return new CameraUpdateImpl(newCameraPosition);
        } else {
            return null;
        }
    }

    /**
     * Has no method cases, so every call ends in an InstantReloadException, or in a
     * NullPointerException when methodName is null.
     */
    public static Object ipc$super(CameraUpdateFactoryImpl impl, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/alibaba/ariver/commonability/map/sdk/impl/amap3d/CameraUpdateFactoryImpl"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws any Throwable unchecked, because T is erased at run time.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
