/*
 * Value object for a rectangle's placement: four nullable edge offsets plus a width and a height.
 * Two instances are equal when every one of the six values matches. The hash code uses only width
 * and height.
 */
package com.alibaba.ariver.commonability.map.app.data;

import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class Position implements Serializable {
    /**
     * When this is set, each method below passes its call and arguments to this object and returns
     * that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    public Double left;
    public Double top;
    public Double bottom;
    public Double right;
    public double width;
    public double height;

    @Override
    public boolean equals(Object o) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("equals.(Ljava/lang/Object;)Z", new Object[]{this, o})).booleanValue();
        }
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means an instance of a subclass is never
        // equal to a plain Position.
        if (o != null && getClass() == o.getClass()) {
            Position position = (Position) o;
            // The four edges are Double objects and may be unset, so they go through the helper
            // rather than a primitive comparison.
            if (!H5MapUtils.equals(position.left, this.left)) {
                return false;
            }
            if (!H5MapUtils.equals(position.top, this.top)) {
                return false;
            }
            if (!H5MapUtils.equals(position.right, this.right)) {
                return false;
            }
            if (!H5MapUtils.equals(position.bottom, this.bottom)) {
                return false;
            }
            if (Double.compare(position.width, this.width) != 0) {
                return false;
            }
            return Double.compare(position.height, this.height) == 0;
        }
        return false;
    }

    @Override // java.lang.Object
    public int hashCode() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("hashCode.()I", new Object[]{this})).intValue();
        }
        // Hashing only width and height still agrees with equals: equal objects have equal width
        // and height, so they have equal hashes.
        return (Double.valueOf(this.width).hashCode() * 31) + Double.valueOf(this.height).hashCode();
    }
}
