/*
 * Adapts an AMap 3D Marker to the platform-neutral IMarker interface by forwarding each call to
 * the wrapped marker held in mSDKNode. Arguments that are themselves wrappers (icon, position,
 * animation) are unwrapped through getSDKNode and passed on only when the inner object is the
 * matching AMap type. Values coming back, such as the position and the icon list, are wrapped
 * again in LatLngImpl or BitmapDescriptorImpl. Every method tolerates a null wrapped marker:
 * mutators then do nothing and getters return null, false, 0 or an empty list.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.animation.IAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMarker;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.animation.Animation;

import java.util.ArrayList;
import java.util.List;

/**
 * Marker实现类
 */

public class MarkerImpl extends AMap3DSDKNode<Marker> implements IMarker<Marker> {

    public MarkerImpl(Marker marker) {
        super(marker);
    }

    @Override
    public Object getObject() {
        if (mSDKNode != null) {
            return mSDKNode.getObject();
        }
        return null;
    }

    @Override
    public boolean isInfoWindowShown() {
        if (mSDKNode != null) {
            return mSDKNode.isInfoWindowShown();
        }
        return false;
    }

    @Override
    public void showInfoWindow() {
        if (mSDKNode != null) {
            mSDKNode.showInfoWindow();
        }
    }

    @Override
    public void hideInfoWindow() {
        if (mSDKNode != null) {
            mSDKNode.hideInfoWindow();
        }
    }

    @Override
    public void setIcon(IBitmapDescriptor bitmapDescriptor) {
        // Both the marker and the descriptor must be non-null, and a descriptor whose inner object
        // is not an AMap BitmapDescriptor leaves the current icon unchanged.
        if (mSDKNode != null && bitmapDescriptor != null) {
            Object object = bitmapDescriptor.getSDKNode();
            if (object instanceof BitmapDescriptor) {
                mSDKNode.setIcon((BitmapDescriptor) object);
            }
        }
    }

    @Override
    public ILatLng getPosition() {
        if (mSDKNode != null) {
            LatLng sdkNode = mSDKNode.getPosition();
            if (sdkNode != null) {
                // A new LatLngImpl is built on each call, so two calls return distinct wrapper
                // objects over the SDK position.
                return new LatLngImpl(sdkNode);
            }
        }
        // Reached both when there is no wrapped marker and when the SDK reports no position, so
        // callers cannot tell these cases apart.
        return null;
    }

    @Override
    public String getTitle() {
        if (mSDKNode != null) {
            return mSDKNode.getTitle();
        }
        return null;
    }

    @Override
    public String getSnippet() {
        if (mSDKNode != null) {
            return mSDKNode.getSnippet();
        }
        return null;
    }

    @Override
    public void setVisible(boolean visible) {
        if (mSDKNode != null) {
            mSDKNode.setVisible(visible);
        }
    }

    @Override
    public void setTitle(String title) {
        if (mSDKNode != null) {
            mSDKNode.setTitle(title);
        }
    }

    @Override
    public void setSnippet(String snippet) {
        if (mSDKNode != null) {
            mSDKNode.setSnippet(snippet);
        }
    }

    @Override
    public void setRotateAngle(float angle) {
        if (mSDKNode != null) {
            mSDKNode.setRotateAngle(angle);
        }
    }

    @Override
    public float getRotateAngle() {
        if (mSDKNode != null) {
            return mSDKNode.getRotateAngle();
        }
        // Zero stands for "no marker" and is indistinguishable from a real rotation angle of zero.
        return 0;
    }

    @Override
    public void setObject(Object object) {
        if (mSDKNode != null) {
            mSDKNode.setObject(object);
        }
    }

    @Override
    public List<IBitmapDescriptor> getIcons() {
        // The list is created before the null check so callers always receive a list, empty when
        // there is no marker.
        List<IBitmapDescriptor> result = new ArrayList<>();
        if (mSDKNode != null) {
            List<BitmapDescriptor> icons = mSDKNode.getIcons();
            for (BitmapDescriptor icon : icons) {
                // Null entries are dropped, so the result can be shorter than the SDK list, e.g.
                // icons [a, null, b] yield two wrappers.
                if (icon != null) {
                    result.add(new BitmapDescriptorImpl(icon));
                }
            }
        }
        return result;
    }

    @Override
    public boolean isVisible() {
        if (mSDKNode != null) {
            return mSDKNode.isVisible();
        }
        return false;
    }

    @Override
    public void setPosition(ILatLng position) {
        if (mSDKNode != null && position != null) {
            Object sdkNode = position.getSDKNode();
            // A position whose inner object is not an AMap LatLng is ignored and the marker keeps
            // its current position, as does a null position.
            if (sdkNode instanceof LatLng) {
                mSDKNode.setPosition((LatLng) sdkNode);
            }
        }
    }

    @Override
    public void setPositionByPixels(int x, int y) {
        if (mSDKNode != null) {
            mSDKNode.setPositionByPixels(x, y);
        }
    }

    @Override
    public String getId() {
        if (mSDKNode != null) {
            return mSDKNode.getId();
        }
        return null;
    }

    @Override
    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }

    @Override
    public void destroy() {
        if (mSDKNode != null) {
            mSDKNode.destroy();
        }
    }

    @Override
    public void setAnimation(IAnimation animation) {
        if (mSDKNode != null) {
            // Unlike setIcon and setPosition, a null argument is not ignored here but forwarded as
            // null to the SDK marker.
            if (animation == null) {
                mSDKNode.setAnimation(null);
            } else {
                Object sdkNode = animation.getSDKNode();
                // A non-null wrapper whose inner object is not an AMap Animation leaves the
                // previously set animation in place.
                if (sdkNode instanceof Animation) {
                    mSDKNode.setAnimation((Animation) sdkNode);
                }
            }
        }
    }

    @Override
    public void startAnimation() {
        if (mSDKNode != null) {
            // Plays whatever animation was last handed over through setAnimation, so setAnimation
            // must come first.
            mSDKNode.startAnimation();
        }
    }

    @Override
    public void setFlat(boolean flat) {
        if (mSDKNode != null) {
            mSDKNode.setFlat(flat);
        }
    }

    @Override
    public float getZIndex() {
        if (mSDKNode != null) {
            return mSDKNode.getZIndex();
        }
        // As with the rotation angle, zero is returned when no marker is wrapped.
        return 0;
    }

    @Override
    public void setZIndex(float zIndex) {
        if (mSDKNode != null) {
            mSDKNode.setZIndex(zIndex);
        }
    }
}
