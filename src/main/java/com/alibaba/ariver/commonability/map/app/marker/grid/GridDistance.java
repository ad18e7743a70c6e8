/*
 * Runs a greedy pass over a list of cells, either merging neighbours into averaged clusters or
 * grouping them around the first cell found. Each pass walks the input in order against a
 * shrinking wait list. Every cell therefore ends up in at most one output entry, and output order
 * follows input order.
 */
package com.alibaba.ariver.commonability.map.app.marker.grid;

import java.util.ArrayList;
import java.util.List;

public class GridDistance {

    /**
     * 网格距离算法 点聚合
     *
     * @param targets 待聚合的点
     * @param circleR 合并半径
     * @return 返回聚合后的 Cluster实例
     */
    public static List<Cell> cluster(List<Cell> targets, int circleR) {
        List<Cell> waitList = new ArrayList<>(targets);
        List<Cell> result = new ArrayList<>();
        for (Cell simpleCluster : targets) {
            // Skips cells already absorbed into an earlier cluster; cells later in the list that
            // are still waiting can be absorbed by the current one.
            if (waitList.contains(simpleCluster)) {
                Cell cluster = simpleCluster.merge(waitList, circleR);
                // Empty children means merge returned the cell itself.
                if (cluster.children.isEmpty()) {
                    // 无法合并的 元素还是返回自己
                    waitList.remove(simpleCluster);
                } else {
                    // 合并了移除待合并列表中移除所有子元素
                    waitList.removeAll(cluster.children);
                }
                result.add(cluster);
            }
        }
        return result;
    }

    /**
     * 网格距离算法 避免碰撞
     *
     * @param targets 待检测的点
     * @param circleR 合并半径
     * @return 返回聚合后的 Cluster实例
     */
    public static List<Cell> collision(List<Cell> targets, int circleR) {
        List<Cell> waitList = new ArrayList<>(targets);
        List<Cell> result = new ArrayList<>();
        for (Cell simpleCluster : targets) {
            if (waitList.contains(simpleCluster)) {
                Cell cluster = simpleCluster.collision(waitList, circleR);
                if (cluster.children.isEmpty()) {
                    // 无法合并的 元素还是返回自己
                    waitList.remove(simpleCluster);
                } else {
                    // 合并了移除待合并列表中移除所有子元素
                    waitList.removeAll(cluster.children);
                }
                result.add(cluster);
            }
        }
        return result;
    }
}
