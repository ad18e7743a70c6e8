package com.alibaba.ariver.commonability.map.app.line;

import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The stretch of a line that starts beginOffsetDistance metres past the vertex at beginIndex
 * and runs on for distance metres (or to the line's end). segment lists its points: the start,
 * the vertices passed, the end; a point that falls on a vertex is that vertex object itself.
 * endIndex is the last vertex at or before the end, endOffsetDistance how far past it the end
 * lies.
 */
public class LineSegment {

    public List<RVLatLng> segment = new ArrayList<>();

    public int endIndex;

    public double endOffsetDistance;

    public static class Builder {

        private int mBeginIndex;

        private double mBeginOffsetDistance;

        private List<RVLatLng> mLine;

        private double mDistance;

        public Builder beginIndex(int beginIndex) {
            mBeginIndex = beginIndex;
            return this;
        }

        public Builder beginOffsetDistance(double beginOffsetDistance) {
            mBeginOffsetDistance = beginOffsetDistance;
            return this;
        }

        public Builder line(List<RVLatLng> line) {
            mLine = line;
            return this;
        }

        public Builder distance(double distance) {
            mDistance = distance;
            return this;
        }

        public LineSegment build() {
            LineSegment result = new LineSegment();
            result.endIndex = mBeginIndex;
            result.endOffsetDistance = mBeginOffsetDistance;
            if (mLine == null || mLine.isEmpty() || mBeginIndex < 0 || mBeginIndex >= mLine.size()) {
                return result;
            }
            int index = mBeginIndex;
            double offset = mBeginOffsetDistance;
            RVLatLng vertex = mLine.get(index);
            if (index == mLine.size() - 1) {
                result.segment.add(vertex);
                result.endOffsetDistance = 0;
                return result;
            }
            // the start
            result.segment.add(offset > 0 ? H5MapUtils.getPointOnLine(vertex, mLine.get(index + 1), offset) : vertex);
            double remaining = mDistance;
            while (index < mLine.size() - 1) {
                RVLatLng from = mLine.get(index);
                RVLatLng to = mLine.get(index + 1);
                double left = RVAMapUtils.calculateLineDistance(from, to) - offset;
                if (remaining < left) {
                    offset += remaining;
                    result.segment.add(H5MapUtils.getPointOnLine(from, to, offset));
                    result.endIndex = index;
                    result.endOffsetDistance = offset;
                    return result;
                }
                remaining -= left;
                index++;
                offset = 0;
                result.segment.add(to);
                if (remaining <= 0) {
                    break;
                }
            }
            result.endIndex = index;
            result.endOffsetDistance = 0;
            return result;
        }
    }
}
