/*
 * Scores how much of the screen a container's views span by projecting each view onto the x and y
 * axes. calculate gets valid and invalid views from ViewInfoCollector and turns each view into one
 * x interval and one y interval, each list sorted by start. The invalid intervals are merged into
 * disjoint spans. On each axis, the covered length of the valid intervals, optionally minus its
 * overlap with the invalid spans, is divided by the screen size and mapped to a score. The four
 * axis lists are instance fields filled during calculate and emptied by recycle before it returns.
 */
package com.taobao.monitor.impl.data.calculator;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.monitor.impl.data.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class ShadowCalculator implements ICalculator {

    private static final String TAG = "DrawCalculator2";
    /**
     * When x coverage is above this fraction, that axis earns the full 0.4.
     */
    private static final float WIDTH_THRESHOLD = 0.6F;
    /**
     * When y coverage is above this fraction, that axis earns the full 0.4.
     */
    private static final float HEIGHT_THRESHOLD = 0.8F;
    private final View container;
    private final View rootView;
    private final boolean isMinusInvalid;
    private List<ShadowCalculator.Line> validXAxis = new ArrayList<>();
    private List<ShadowCalculator.Line> validYAxis = new ArrayList<>();
    private List<ShadowCalculator.Line> invalidXAxis = new ArrayList<>();
    private List<ShadowCalculator.Line> invalidYAxis = new ArrayList<>();

    public ShadowCalculator(View target, View window, boolean isMinusInvalid) {
        this.container = target;
        this.rootView = window;
        this.isMinusInvalid = isMinusInvalid;
    }

    @Override
    public float calculate() {
        ViewInfoCollector container;
        ArrayList collector;
        container = new ViewInfoCollector(this.container, this.rootView);
        collector = new ArrayList();
        ArrayList invalidCollector = new ArrayList();
        container.collectAssorted(collector, invalidCollector);
        // doShadow sorts each axis list by start, which mergeLine and calculateCover both rely on.
        this.doShadow(collector, this.validXAxis, this.validYAxis);
        this.doShadow(invalidCollector, this.invalidXAxis, this.invalidYAxis);
        List<ShadowCalculator.Line> vi4vp_x = this.mergeLine(this.invalidXAxis);
        List<ShadowCalculator.Line> vi4vp_y = this.mergeLine(this.invalidYAxis);
        int width_cov = this.calculateCover(this.validXAxis, vi4vp_x, this.isMinusInvalid);
        int height_cov = this.calculateCover(this.validYAxis, vi4vp_y, this.isMinusInvalid);
        // Coverage is divided by the whole screen's size, not the container's.
        float width = (float)width_cov / (float)ViewUtils.screenWidth;
        float height = (float)height_cov / (float)ViewUtils.screenHeight;
        float result = 0.0F;
        this.recycle(collector, this.validXAxis, this.validYAxis);
        this.recycle(invalidCollector, this.invalidXAxis, this.invalidYAxis);
        this.recycle(vi4vp_x);
        this.recycle(vi4vp_y);
        container.releaseRes();
        // Each axis gives 0.4 above its threshold and otherwise half its fraction, so the score is
        // at most 0.8. Example: width 0.5 gives 0.25 and height 0.9 gives 0.4, for 0.65; width
        // exactly 0.6 gives 0.3, while just above it gives 0.4.
        if(width > 0.6F) {
            result += 0.4F;
        } else {
            result += 0.5F * width;
        }

        if(height > 0.8F) {
            result += 0.4F;
        } else {
            result += 0.5F * height;
        }

        return result;
    }

    /**
     * Projects each view to [left, right] and [top, bottom]; a null list leaves the axis lists
     * untouched.
     */
    private void doShadow(List<ViewInfo> viewInfos, List<ShadowCalculator.Line> xAxis, List<ShadowCalculator.Line> yAxis) {
        if(viewInfos != null) {
            Iterator iterator = viewInfos.iterator();

            while(iterator.hasNext()) {
                ViewInfo info = (ViewInfo)iterator.next();
                ShadowCalculator.Line x_line = ShadowCalculator.Line.obtain(info.left, info.right);
                ShadowCalculator.Line y_line = ShadowCalculator.Line.obtain(info.top, info.bottom);
                xAxis.add(x_line);
                yAxis.add(y_line);
            }

            Collections.sort(xAxis);
            Collections.sort(yAxis);
        }
    }

    /**
     * Folds start-sorted intervals into disjoint spans, and intervals that only touch (end equal
     * to the next start) stay apart. The running span starts as [0, 0] and is emitted when the
     * first interval arrives, so [5, 10], [8, 20], [30, 40] yields [0, 0], [5, 20], [30, 40].
     * Empty input gives an empty list.
     */
    private List<ShadowCalculator.Line> mergeLine(List<ShadowCalculator.Line> input) {
        ArrayList result = new ArrayList();
        int start = 0;
        int end = 0;

        for(int i = 0; i < input.size(); ++i) {
            ShadowCalculator.Line line = input.get(i);
            if(end <= line.start) {
                result.add(ShadowCalculator.Line.obtain(start, end));
                start = line.start;
                end = line.end;
            } else if(end < line.end) {
                end = line.end;
            }
        }

        if(start != end) {
            result.add(ShadowCalculator.Line.obtain(start, end));
        }

        return result;
    }

    /**
     * Sums the length of the union of start-sorted intervals, taking each merged run's overlap
     * with the invalid spans off that run. Example with subtraction on: full [0, 100], [50, 150],
     * [200, 250] and invalid [120, 210] give run [0, 150] as 150 - 30 and run [200, 250] as 50 -
     * 10, which is 160.
     */
    private int calculateCover(List<ShadowCalculator.Line> full, List<ShadowCalculator.Line> invalid, boolean isMinusInvalid) {
        int start = 0;
        int end = 0;
        int sum = 0;
        int len = 0;

        for(int i = 0; i < full.size(); ++i) {
            ShadowCalculator.Line line = full.get(i);
            if(end <= line.start) {
                // This closes the previous run; for the first interval, that run is the initial
                // zero-length [0, 0].
                sum = sum + len - this.calculateNeedMinusLen(start, end, invalid, isMinusInvalid);
                start = line.start;
                end = line.end;
                len = end - start;
            } else if(end < line.end) {
                end = line.end;
                len = end - start;
            }
        }

        // The last run is closed only after the loop.
        int total = sum + len;
        return total - this.calculateNeedMinusLen(start, end, invalid, isMinusInvalid);
    }

    /**
     * Returns the overlap of [start, end] with the invalid spans, or 0 when subtraction is off.
     * The early break is right only because invalid is sorted by start, and a span that only
     * touches the range adds 0.
     */
    private int calculateNeedMinusLen(int start, int end, List<ShadowCalculator.Line> invalid, boolean isMinusInvalid) {
        int result = 0;
        if(!isMinusInvalid) {
            return result;
        } else {
            if(invalid != null) {
                Iterator iterator = invalid.iterator();

                while(iterator.hasNext()) {
                    ShadowCalculator.Line line = (ShadowCalculator.Line)iterator.next();
                    if(line.end < start) {
                        continue;
                    }

                    if(end < line.start) {
                        break;
                    }

                    int needMinus = Math.max(line.start, start);
                    needMinus = Math.min(line.end, end) - needMinus;
                    result += needMinus;
                }
            }

            return result;
        }
    }

    /**
     * Returns every ViewInfo and axis Line to its pool and clears the lists, so the field lists
     * start empty on the next calculate.
     */
    private void recycle(List<ViewInfo> viewInfos, List<ShadowCalculator.Line> xAxis, List<ShadowCalculator.Line> yAxis) {
        Iterator iterator;
        ViewInfo info;
        if(viewInfos != null) {
            iterator = viewInfos.iterator();

            while(iterator.hasNext()) {
                info = (ViewInfo)iterator.next();
                info.recycle();
            }

            viewInfos.clear();
        }

        this.recycle(xAxis);
        this.recycle(yAxis);
    }

    private void recycle(List<ShadowCalculator.Line> lines) {
        if(lines != null) {
            Iterator iterator = lines.iterator();

            while(iterator.hasNext()) {
                ShadowCalculator.Line line = (ShadowCalculator.Line)iterator.next();
                line.recycle();
            }

            lines.clear();
        }

    }

    /**
     * A pooled interval [start, end], ordered by start only.
     */
    public static class Line implements Comparable<ShadowCalculator.Line> {

        public int start;
        public int end;
        private static final int POOL_SIZE = 100;
        private static Queue<ShadowCalculator.Line> queue = new LinkedList();

        public Line() {
        }

        public static ShadowCalculator.Line obtain(int start, int end) {
            ShadowCalculator.Line line = queue.poll();
            if(line == null) {
                line = new ShadowCalculator.Line();
            }

            line.start = start;
            line.end = end;
            return line;
        }

        /**
         * Fields are zeroed even when the pool is full and the instance is dropped.
         */
        public void recycle() {
            if(queue.size() < 100) {
                queue.add(this);
            }

            this.start = 0;
            this.end = 0;
        }

        public int compareTo(@NonNull ShadowCalculator.Line o) {
            return this.start > o.start?1:(this.start == o.start?0:-1);
        }
    }
}
