/*
 * Groups cells that lie near one another in screen space, where each cell wraps a target that can
 * report a Point. merge replaces a neighbourhood with a new cell at the neighbourhood's averaged
 * position, while collision keeps the calling cell's position. Both return the caller unchanged
 * when its target has no point or when it has no neighbour besides itself. A returned new cell
 * lists the absorbed cells in children and points through refer to a representative member.
 */
package com.alibaba.ariver.commonability.map.app.marker.grid;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class Cell<T extends CellTarget> {

    public final T target;
    /**
     * The representative cell behind a merged cell: the member nearest the centre after merge, or
     * the calling cell after collision. It is null for cells built with the one-argument
     * constructor.
     */
    public final Cell<? extends CellTarget> refer;

    public final Children children = new Children();

    public static class Children extends ArrayList<Cell<? extends CellTarget>> {
    }

    public Cell(T target) {
        this.target = target;
        this.refer = null;
    }

    public Cell(T target, Cell<? extends CellTarget> refer) {
        this.target = target;
        this.refer = refer;
    }

    public Cell<? extends CellTarget> merge(List<Cell<T>> group, int circleR) {
        Point point = this.target.toPoint();
        if (point == null) {
            // 无法计算距离 不处理
            return this;
        }

        // The neighbourhood is a square of side 2 * circleR with inclusive edges, not a circle.
        // GridDistance passes a list that still holds this cell, so the cell counts itself.
        int minX = point.x - circleR;
        int maxX = point.x + circleR;

        int minY = point.y - circleR;
        int maxY = point.y + circleR;

        List<Cell<T>> nearClusters = new ArrayList<>();

        int sumX = 0;
        int sumY = 0;
        for (Cell<T> simpleCluster : group) {
            if (simpleCluster.target == null) {
                continue;
            }
            Point targetPoint = simpleCluster.target.toPoint();
            if (targetPoint != null && targetPoint.x >= minX && targetPoint.x <= maxX) {
                if (targetPoint.y >= minY && targetPoint.y <= maxY) {
                    // 符合条件的元素
                    nearClusters.add(simpleCluster);

                    sumX += targetPoint.x;
                    sumY += targetPoint.y;
                }
            }
        }

        int count = nearClusters.size();
        if (count <= 1) {
            // 只有自己 不处理
            return this;
        }

        // 合并 取距离中点最近的作为合并后的位置
        int centerX = sumX / count;
        int centerY = sumY / count;

        Cell<T> leastDistanceCluster = null;
        double leastDistance = -1;

        for (Cell<T> cluster : nearClusters) {
            Point targetPoint = cluster.target.toPoint();

            int xDiff = targetPoint.x - centerX;
            int yDiff = targetPoint.y - centerY;
            double distance = Math.sqrt(xDiff * xDiff + yDiff * yDiff);
            // The strict comparison keeps the first of equal distances. With centre (2,2), both
            // (0,0) and (4,0) lie sqrt(8) away, so (0,0) wins.
            if (leastDistance > distance || leastDistance == -1) {
                leastDistance = distance;
                leastDistanceCluster = cluster;
            }
        }

        Cell<SimpleCellTarget> newCluster = new Cell<>(new SimpleCellTarget(centerX, centerY), leastDistanceCluster);
        newCluster.children.addAll(nearClusters);
        return newCluster;
    }

    public Cell<? extends CellTarget> collision(List<Cell<T>> group, int circleR) {
        Point point = this.target.toPoint();
        if (point == null) {
            // 无法计算距离 不处理
            return this;
        }

        int minX = point.x - circleR;
        int maxX = point.x + circleR;

        int minY = point.y - circleR;
        int maxY = point.y + circleR;

        List<Cell<T>> nearClusters = new ArrayList<>();

        for (Cell<T> simpleCluster : group) {
            if (simpleCluster.target == null) {
                continue;
            }
            Point targetPoint = simpleCluster.target.toPoint();
            if (targetPoint != null && targetPoint.x >= minX && targetPoint.x <= maxX) {
                if (targetPoint.y >= minY && targetPoint.y <= maxY) {
                    // 符合条件的元素
                    nearClusters.add(simpleCluster);
                }
            }
        }


        if (nearClusters.size() <= 1) {
            // 只有自己 不处理
            return this;
        }

        // 碰撞检测都已自身位置为准
        Cell<SimpleCellTarget> newCluster = new Cell<>(new SimpleCellTarget(point.x, point.y), this);
        newCluster.children.addAll(nearClusters);
        return newCluster;
    }
}
