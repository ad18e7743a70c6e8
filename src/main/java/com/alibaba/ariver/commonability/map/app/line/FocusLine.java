/*
 * Keeps a sliding window of the most recent points with running latitude and longitude sums. This
 * lets the mean point be returned without summing the window again.
 */
package com.alibaba.ariver.commonability.map.app.line;

import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class FocusLine {
    public static transient volatile IpChange $ipChange;
    private int mMaxPoints;
    private List<RVLatLng> mLine;
    private double mLatMix;
    private double mLngMix;

    public FocusLine(int maxPoints) {
        // Any value of 1 or less becomes a window of one point, so the window is never empty after
        // an add.
        this.mMaxPoints = maxPoints <= 1 ? 1 : maxPoints;
        this.mLine = new ArrayList();
    }

    /**
     * Null points are ignored. When the window grows past its limit, the oldest point is dropped
     * and subtracted from the sums. For example, with a limit of 2, adding (1,1), (3,3) and (5,5)
     * leaves (3,3) and (5,5), with sums of 8 and 8.
     */
    public void add(RVLatLng p) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("add.(Lcom/alibaba/ariver/commonability/map/sdk/api/model/RVLatLng;)V", new Object[]{this, p});
        } else if (p != null) {
            this.mLatMix += p.getLatitude();
            this.mLngMix += p.getLongitude();
            this.mLine.add(p);
            if (this.mLine.size() > this.mMaxPoints) {
                RVLatLng del = this.mLine.get(0);
                this.mLatMix -= del.getLatitude();
                this.mLngMix -= del.getLongitude();
                this.mLine.remove(0);
            }
        }
    }

    /**
     * Returns null when no point has been added. Otherwise it returns the mean of the window,
     * (4,4) in the example above, built with the oldest point as the first constructor argument.
     */
    public RVLatLng getFocusPoint() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (RVLatLng) ipChange.ipc$dispatch("getFocusPoint.()Lcom/alibaba/ariver/commonability/map/sdk/api/model/RVLatLng;", new Object[]{this});
        }
        int size = this.mLine.size();
        if (size == 0) {
            return null;
        }
        return new RVLatLng(this.mLine.get(0), this.mLatMix / ((double) size), this.mLngMix / ((double) size));
    }
}
