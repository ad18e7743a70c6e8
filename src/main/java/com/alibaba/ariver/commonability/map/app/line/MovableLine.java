/*
 * Draws a line that grows step by step along a target polyline. move cuts the next piece of the
 * target line from the saved index and offset, using LineSegment. It joins that piece to
 * mCurrentLine and records which target vertices have been reached. tryMove previews the same step
 * without changing state, and subLine trims the drawn line back to a given distance from its
 * start.
 */
package com.alibaba.ariver.commonability.map.app.line;

import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MovableLine {
    public static transient volatile IpChange $ipChange;
    /**
     * mCurrentLine is the drawn line. mCurrentDistance is the sum of all distances passed to move.
     * mTargetIndexOffset and mTargetIndexOffsetDistance mark where the next piece starts.
     */
    private List<RVLatLng> mCurrentLine;
    private double mCurrentDistance;
    private List<RVLatLng> mTargetLine;
    private int mTargetIndexOffset = 0;
    private double mTargetIndexOffsetDistance = 0;
    /**
     * Used as a set of target vertices already passed; every value is null.
     */
    private Map<RVLatLng, Object> mTargetLineMap = new HashMap();

    public MovableLine(List<RVLatLng> targetLine) {
        this.mCurrentLine = new ArrayList();
        this.mTargetLine = targetLine;
    }

    /**
     * Distances that are zero or negative are ignored. Each call resumes cutting from where the
     * previous call ended.
     */
    public void move(double distance) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("move.(D)V", new Object[]{this, Double.valueOf(distance)});
        } else if (distance > 0.0d) {
            LineSegment lineSegment = new LineSegment.Builder().beginIndex(this.mTargetIndexOffset).beginOffsetDistance(this.mTargetIndexOffsetDistance).line(this.mTargetLine).distance(distance).build();
            int endIndex = lineSegment.endIndex;
            List<RVLatLng> partLine = lineSegment.segment;
            int currentLineSize = this.mCurrentLine.size();
            if (!(currentLineSize == 0 || partLine.size() == 0)) {
                int lastIndex = currentLineSize - 1;
                // The check is by reference: the last drawn point is dropped only if it is the
                // same object that starts the new piece, so it is not added twice.
                if (this.mCurrentLine.get(lastIndex) == partLine.get(0)) {
                    this.mCurrentLine.remove(lastIndex);
                    currentLineSize = this.mCurrentLine.size();
                }
            }
            // The scan starts at size-2, so the newest point is kept. Every earlier point that is
            // not a reached target vertex is removed, which drops the end points that earlier
            // moves placed part-way along an edge.
            for (int i = currentLineSize - 2; i >= 0; i--) {
                if (!this.mTargetLineMap.containsKey(this.mCurrentLine.get(i))) {
                    this.mCurrentLine.remove(i);
                }
            }
            this.mCurrentLine.addAll(partLine);
            this.mCurrentDistance += distance;
            int targetIndex = this.mTargetIndexOffset;
            int targetSize = this.mTargetLine.size();
            // Every target vertex from the old offset up to endIndex is marked as reached, staying
            // within the list's bounds.
            while (targetIndex <= endIndex && targetIndex < targetSize) {
                this.mTargetLineMap.put(this.mTargetLine.get(targetIndex), null);
                targetIndex++;
            }
            // The offset only moves forward, so a piece that ends before the saved index leaves
            // the resume position unchanged.
            if (this.mTargetIndexOffset <= endIndex) {
                this.mTargetIndexOffset = endIndex;
                this.mTargetIndexOffsetDistance = lineSegment.endOffsetDistance;
            }
        }
    }

    /**
     * Uses the same cut as move but changes no field. It returns a new list holding the drawn line
     * followed by the new piece. Unlike move, it does not skip non-positive distances.
     */
    public List<RVLatLng> tryMove(double distance) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("tryMove.(D)Ljava/util/List;", new Object[]{this, Double.valueOf(distance)});
        }
        LineSegment partLine = new LineSegment.Builder().beginIndex(this.mTargetIndexOffset).beginOffsetDistance(this.mTargetIndexOffsetDistance).line(this.mTargetLine).distance(distance).build();
        List<RVLatLng> line = new ArrayList<>();
        line.addAll(this.mCurrentLine);
        line.addAll(partLine.segment);
        return line;
    }

    /**
     * Returns a new list of the drawn line cut to the given distance from its start. It is empty
     * when nothing has been drawn. It is a full copy when the distance reaches mCurrentDistance.
     */
    public List<RVLatLng> subLine(double distance) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("subLine.(D)Ljava/util/List;", new Object[]{this, Double.valueOf(distance)});
        }
        List<RVLatLng> subLine = new ArrayList<>();
        if (this.mCurrentDistance == 0.0d || this.mCurrentLine.size() == 0) {
            return subLine;
        }
        if (distance >= this.mCurrentDistance) {
            subLine.addAll(this.mCurrentLine);
            return subLine;
        }
        // remainingDistance is how much must be cut from the end. The loop walks the edges
        // backward and subtracts each edge's length until the cut is used up.
        double remainingDistance = this.mCurrentDistance - distance;
        RVLatLng subPoint = null;
        int index = this.mCurrentLine.size() - 1;
        while (true) {
            if (index < 0) {
                break;
            } else if (remainingDistance <= 0.0d || index == 0) {
                break;
            } else {
                RVLatLng startPoint = this.mCurrentLine.get(index);
                RVLatLng endPoint = this.mCurrentLine.get(index - 1);
                double dis = RVAMapUtils.calculateLineDistance(startPoint, endPoint);
                // The cut ends inside this edge, so a point is placed remainingDistance along it
                // from its later end. For example, with points A,B,C,D spaced 10 apart, a current
                // distance of 30 and a requested distance of 15, this happens on edge C-B, 5 from
                // C. The result is A, B and that point.
                if (remainingDistance < dis) {
                    subPoint = H5MapUtils.getPointOnLine(startPoint, endPoint, remainingDistance);
                }
                remainingDistance -= dis;
                index--;
            }
        }
        subLine.addAll(this.mCurrentLine.subList(0, index + 1));
        if (subPoint != null) {
            subLine.add(subPoint);
        }
        return subLine;
    }

    /**
     * Returns the live internal list, not a copy, so changes made by the caller alter this line's
     * state.
     */
    public List<RVLatLng> getCurrentLine() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getCurrentLine.()Ljava/util/List;", new Object[]{this});
        } else {
            return this.mCurrentLine;
        }
    }

    public double getCurrentDistance() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getCurrentDistance.()D", new Object[]{this})).doubleValue();
        } else {
            return this.mCurrentDistance;
        }
    }

    /**
     * The target-line index where the next move will start.
     */
    public int indexOffset() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("indexOffset.()I", new Object[]{this})).intValue();
        } else {
            return this.mTargetIndexOffset;
        }
    }
}
