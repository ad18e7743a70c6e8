/*
 * Builds marker options on an IMarkerOptions created by the factory that MapSDKManager looks up
 * for the given context. Each option method forwards its value to that node when one exists and
 * returns this, so calls can be chained. If the context is null or no factory is found, the node
 * stays null and every option call does nothing. Equality and hash code delegate to the wrapped
 * options node.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * Marker 的构建参数，底层由地图SDK工厂创建的IMarkerOptions实现；底层节点为空时各设置方法不做任何操作。
 */
public class RVMarkerOptions extends RVMapSDKNode<IMarkerOptions> {

    private final static String TAG = "RVMarkerOptions";

    public RVMarkerOptions(MapSDKContext context) {
        super(context);
        // A null context is only logged, and mSDKNode is left as the base constructor set it.
        if (null == context) {
            RVLogger.w(TAG,"sdk context is null for default");
        }else {
            // The factory is chosen per context. A missing factory leaves mSDKNode null, which
            // turns every option method into a no-op.
            IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(context);
            mSDKNode = null != factory ? factory.newMarkerOptions() : null;
        }
    }

    /**
     * 设置marker覆盖物相对应经纬度的锚点。
     */
    public RVMarkerOptions anchor(float u, float v) {
        if (null != mSDKNode) {
            // The anchor values are passed through unchanged; no range check happens here.
            mSDKNode.anchor(u,v);
        }
        return this;
    }

    /**
     * 设置当前Marker 的显示位置。
     */
    public RVMarkerOptions position(RVLatLng latlng) {
        // A null latlng is skipped, but this is still returned so the chain continues.
        if (null != mSDKNode && latlng != null) {
            mSDKNode.position(latlng.getSDKNode());
        }
        return this;
    }

    /**
     * 设置Marker需要显示的bitmap icon。
     */

    public RVMarkerOptions icon(RVBitmapDescriptor bitmapDescriptor) {
        // A null descriptor is skipped in the same way, keeping the chain intact.
        if (null != mSDKNode && bitmapDescriptor != null) {
            mSDKNode.icon(bitmapDescriptor.getSDKNode());
        }
        return this;
    }

    /**
     * 设置Marker 是否可拖拽。
     */
    public RVMarkerOptions draggable(boolean draggable) {
        if (null != mSDKNode) {
            mSDKNode.draggable(draggable);
        }
        return this;
    }

    /**
     * 设置当前marker的在同层级中的显示顺序
     */

    public RVMarkerOptions zIndex(float index) {
        if (null != mSDKNode) {
            mSDKNode.zIndex(index);
        }
        return this;
    }

    /**
     * 设置当前Marker 的标题。
     */
    public RVMarkerOptions title(String title) {
        if (null != mSDKNode) {
            mSDKNode.title(title);
        }
        return this;
    }

    /**
     * 设置当前Marker 的内容。
     */
    public RVMarkerOptions snippet(String snippet) {
        if (null != mSDKNode) {
            mSDKNode.snippet(snippet);
        }
        return this;
    }

    /**
     * 设置当前Marker 的可见性。
     */
    public RVMarkerOptions visible(boolean visible) {
        if (null != mSDKNode) {
            mSDKNode.visible(visible);
        }
        return this;
    }


    /**
     * 设置 marker 平贴地图效果
     */
    public RVMarkerOptions setFlat(boolean isFlat) {
        if (null != mSDKNode) {
            mSDKNode.setFlat(isFlat);
        }
        return this;
    }

    /**
     * 返回此覆盖物的 hashcode
     */
    @Override
    public int hashCode() {
        // The hash follows the node so it stays consistent with equals below.
        if (null != mSDKNode) {
            return mSDKNode.hashCode();
        }
        return super.hashCode();
    }

    /**
     * 判断两个覆盖物是否相同。 参数：object
     */
    @Override
    public boolean equals(Object object) {
        // When a node is present, two options objects are equal only if the other is an
        // RVMarkerOptions with an equal node. Without a node, the base class decides.
        if (null != mSDKNode) {
            return object instanceof RVMarkerOptions
                    && mSDKNode.equals(((RVMarkerOptions) object).getSDKNode());
        }
        return super.equals(object);
    }
}
