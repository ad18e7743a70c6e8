/*
 * Holds comparators for content nodes: a raw one keyed on the long stored under "var.lastTime" in
 * each node's computed map, an adapter for items that wrap a content node, and a generic reversing
 * wrapper. All three keep only their own delegate and are otherwise stateless.
 */
package com.taobao.message.tree.core;

import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.facade.NodeDataProvider;
import com.taobao.message.tree.util.ValueUtil;

import java.util.Comparator;

/**
 * Orders sibling nodes by their computed last time ("var.lastTime"), oldest first; node ids break
 * ties so that the order is stable. Lists are shown newest first through ReversedComparatorWrapper
 * or a reversed data manager.
 */
public class SortHelper {

    private static final String KEY_LAST_TIME = "var.lastTime";

    public static class RawNodeComparator implements Comparator<ContentNode> {
        @Override
        public int compare(ContentNode left, ContentNode right) {
            // 0L is passed as the fallback, so a node that has no lastTime is compared as time 0.
            long leftTime = ValueUtil.getLong(left.getComputedMap(), KEY_LAST_TIME, 0L);
            long rightTime = ValueUtil.getLong(right.getComputedMap(), KEY_LAST_TIME, 0L);
            if (leftTime != rightTime) {
                // Comparing with < rather than subtracting keeps large long times from overflowing
                // an int result; times 100 and 200 give -1.
                return leftTime < rightTime ? -1 : 1;
            }
            // A null id is read as "", so it sorts before any non-empty id, and two null ids
            // compare equal.
            String leftId = left.getNodeId() == null ? "" : left.getNodeId();
            String rightId = right.getNodeId() == null ? "" : right.getNodeId();
            return leftId.compareTo(rightId);
        }
    }

    public static class NodeComparator<T extends NodeDataProvider.INeedContentNode> implements Comparator<T> {
        private final RawNodeComparator mRawNodeComparator = new RawNodeComparator();

        @Override
        public int compare(T left, T right) {
            // Only the wrapped content nodes are compared, so items that hold the same node
            // compare as 0.
            return mRawNodeComparator.compare(left.getContentNode(), right.getContentNode());
        }
    }

    public static class ReversedComparatorWrapper<T> implements Comparator<T> {
        private final Comparator<T> mComparator;

        public ReversedComparatorWrapper(Comparator<T> comparator) {
            mComparator = comparator;
        }

        @Override
        public int compare(T left, T right) {
            // The arguments are swapped; times 100 and 200 now give 1, so the newer node comes
            // first.
            return mComparator.compare(right, left);
        }
    }
}
