/*
 * Wraps a map SDK marker node and forwards each query and update to it, checking for a null node
 * on every call. The constructor hands the marker to the base class and only logs a warning when
 * the resulting node is null. After that, getters return defaults (null, false, 0 or a (0,0)
 * RVLatLng) and setters do nothing. Wrapper arguments such as RVLatLng, RVBitmapDescriptor and
 * RVAnimation are unwrapped with getSDKNode before they are passed down. SDK results are wrapped
 * back into RVLatLng and RVBitmapDescriptor. Rotation is shifted by 90 degrees in both directions
 * when isGoogleMapSdk() is true, and equality and hash code follow the wrapped node.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.api.animation.IAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.animation.RVAnimation;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图标注（Marker）的封装，所有操作都委托给底层地图SDK的IMarker实现；底层节点为空时各方法不做任何操作并返回默认值。
 */
public class RVMarker extends RVMapSDKNode<IMarker> {

    private static final String TAG = "RVMarker";

    public RVMarker(IMarker sdk) {
        super(sdk, sdk);
        // A null node is logged but not rejected, so the wrapper stays usable and each method
        // below falls back to its default.
        if (null == mSDKNode) {
            RVLogger.w(TAG,"sdk node is null");
        }
    }

    /**
     * 获取 marker绑定的object信息
     */
    public Object getObject() {
        if (null != mSDKNode) {
            return mSDKNode.getObject();
        }
        return null;
    }

    /**
     * 判断Marker的信息窗口是否显示（是否已打开）。
     */
    public boolean isInfoWindowShown() {
        if (null != mSDKNode) {
            return mSDKNode.isInfoWindowShown();
        }
        return false;
    }

    /**
     * 打开Marker的信息窗口。
     */
    public void showInfoWindow() {
        if (null != mSDKNode) {
            mSDKNode.showInfoWindow();
        }
    }

    /**
     * 关闭Marker的信息窗口。
     */
    public void hideInfoWindow() {
        if (null != mSDKNode) {
            mSDKNode.hideInfoWindow();
        }
    }

    /**
     * 设置marker需要显示的图标，设置失败时只记录日志。
     */
    public void setIcon(RVBitmapDescriptor bitmap) {
        // A null bitmap is ignored. Any Throwable thrown by the SDK while setting the icon is
        // caught and logged, so it never reaches the caller.
        if(null != mSDKNode && null != bitmap) {
            try {
                mSDKNode.setIcon(bitmap.getSDKNode());
            }catch (Throwable throwable) {
                RVLogger.e(TAG, throwable);
            }
        }
    }


    /**
     * 返回当前Marker 的显示位置，无法获取时返回(0, 0)。
     */
    public RVLatLng getPosition() {
        if (null != mSDKNode) {
            // Each call wraps the SDK position in a new RVLatLng, so callers get a separate object
            // every time.
            ILatLng latLng = mSDKNode.getPosition();
            if (null != latLng) {
                return new RVLatLng(latLng);
            }
        }
        // The result is never null. A (0,0) result may be a real position or the fallback for a
        // missing node or position.
        return new RVLatLng(this, 0,0);
    }

    /**
     * 返回当前Marker 的标题。
     */
    public String getTitle() {
        if (null != mSDKNode) {
            return mSDKNode.getTitle();
        }
        return null;
    }

    /**
     * 返回当前Marker 的内容。
     */
    public String getSnippet() {
        if (null != mSDKNode) {
            return mSDKNode.getSnippet();
        }
        return null;
    }

    /**
     * 设置当前Marker的可见性。
     */
    public void setVisible(boolean visible) {
        if (null != mSDKNode) {
            mSDKNode.setVisible(visible);
        }
    }

    /**
     * 设置当前Marker的标题。 参数 title Marker的标题。
     */
    public void setTitle(String title) {
        if (null != mSDKNode) {
            mSDKNode.setTitle(title);
        }
    }

    /**
     * 设置当前Marker的内容。 参数 snippet Marker的详细内容。
     */
    public void setSnippet(String snippet) {
        if (null != mSDKNode) {
            mSDKNode.setSnippet(snippet);
        }
    }

    /**
     * 设置Marker的旋转角度，使用Google地图SDK时角度额外加90度
     */
    public void setRotateAngle(float rotateAngle) {
        if (null != mSDKNode) {
            // The offset applies on write. Setting 30 sends 120 to the Google SDK, and
            // getRotateAngle subtracts 90 from that SDK value again.
            if (isGoogleMapSdk()) {
               mSDKNode.setRotateAngle(rotateAngle+90);
            }else{
                mSDKNode.setRotateAngle(rotateAngle);
            }

        }
    }

    /**
     * 获取当前Marker的旋转角度
     */
    public float getRotateAngle() {
        if (null != mSDKNode) {
            if (isGoogleMapSdk()) {
                return mSDKNode.getRotateAngle() - 90;
            }
            return mSDKNode.getRotateAngle();
        }
        // Without a node this returns 0 for every SDK type; the -90 Google adjustment is not
        // applied.
        return  0;
    }

    /**
     * 设置 marker绑定的object信息
     */
    public void setObject(Object object) {
        if (null != mSDKNode) {
            mSDKNode.setObject(object);
        }
    }

    /**
     * 获取图标列表，没有图标时返回空列表。
     */
    public ArrayList<RVBitmapDescriptor> getIcons() {
        return initFromBitmapDescriptor();
    }

    /*
     * 将SDK的图标列表转换为RVBitmapDescriptor列表，跳过空元素
     */
    private ArrayList<RVBitmapDescriptor> initFromBitmapDescriptor() {
        // A new list is built on every call and is never null, so callers can modify it without
        // touching the SDK list.
        ArrayList<RVBitmapDescriptor> arrayList = new ArrayList<RVBitmapDescriptor>();
        if (null != mSDKNode) {
            List<IBitmapDescriptor> list = mSDKNode.getIcons();
            // A null or empty SDK list gives an empty result. Null elements are skipped, so the
            // result can be shorter than the SDK list.
            if (null != list && 0 != list.size()) {
                for (IBitmapDescriptor descriptor : list) {
                    if (null != descriptor) {
                        arrayList.add(new RVBitmapDescriptor(descriptor));
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * 判断两个覆盖物是否相同。 参数：object
     */
    @SuppressWarnings({"EqualsWhichDoesntCheckParameterClass", "SimplifiableIfStatement"})
    @Override
    public boolean equals(Object object) {
        // When a node is present, two markers are equal only if the other object is an RVMarker
        // whose node equals this one. Two wrappers around the same node therefore compare equal.
        if (null != mSDKNode) {
            return object instanceof RVMarker
                    && mSDKNode.equals(((RVMarker) object).getSDKNode());
        }
        // Without a node, equality falls back to the base class.
        return super.equals(object);
    }

    /**
     * 返回此覆盖物的hashcode
     */
    @Override
    public int hashCode() {
        // The hash uses the same node as equals, so equal markers share a hash code.
        if (null != mSDKNode) {
            return mSDKNode.hashCode();
        }
        return super.hashCode();
    }

    /**
     * 返回当前Marker的可见状态。
     */
    public boolean isVisible() {
        if (null != mSDKNode) {
            return mSDKNode.isVisible();
        }
        return  false;
    }

    /**
     *
     * 更新Marker 的显示位置。 参数 latlng RVLatLng类型，覆盖物在地图上的地理坐标。
     */
    public void setPosition(RVLatLng latlng) {
        // A null latlng is ignored; otherwise its SDK node is passed down.
        if (null != mSDKNode && null != latlng) {
            mSDKNode.setPosition(latlng.getSDKNode());
        }
    }

    /**
     * 设置Marker需要显示的屏幕坐标。
     */
    public void setPositionByPixels(int x, int y) {
        if (null != mSDKNode) {
            // Screen pixel coordinates are forwarded unchanged, with no conversion to latitude and
            // longitude here.
            mSDKNode.setPositionByPixels(x,y);
        }
    }

    /**
     * 返回覆盖物的ID。
     */
    public String getId() {
        if (null != mSDKNode) {
            return mSDKNode.getId();
        }
        return null;
    }

    /**
     * 从地图上移除当前的覆盖物。
     */
    public void remove() {
        if (null != mSDKNode) {
            mSDKNode.remove();
        }
    }

    /**
     * Only forwards destroy to the node. The wrapper keeps its reference, so later calls still
     * reach the destroyed node.
     */
    public void destroy() {
        if (null != mSDKNode) {
            mSDKNode.destroy();
        }
    }

    /**
     * 设置Marker动画，参数 animation RVAnimation 类型
     */
    public void setAnimation(RVAnimation<? extends IAnimation> animation) {
        // A null animation is ignored; otherwise the SDK animation inside the wrapper is set.
        if (null != mSDKNode && null != animation) {
            mSDKNode.setAnimation(animation.getSDKNode());
        }
    }

    /**
     * 开始Marker的动画
     */
    public void startAnimation() {
        // Pairs with setAnimation: the wrapper keeps no animation state of its own and only
        // forwards the start call.
        if (null != mSDKNode) {
            mSDKNode.startAnimation();
        }
    }

    /**
     * 设置 marker 平贴地图效果
     */
    public void setFlat(boolean isFlat) {
        if (null != mSDKNode) {
            mSDKNode.setFlat(isFlat);
        }
    }


    /**
     * 获取当前marker的在同层级中的显示顺序
     */
    public float getZIndex() {
        if (null!= mSDKNode) {
            return mSDKNode.getZIndex();
        }
        // Without a node the z-index reads as 0.
        return 0;
    }

    /**
     * 设置当前marker的在同层级中的显示顺序
     */
    public void setZIndex(float zIndex) {
        if (null != mSDKNode) {
            mSDKNode.setZIndex(zIndex);
        }
    }
}
