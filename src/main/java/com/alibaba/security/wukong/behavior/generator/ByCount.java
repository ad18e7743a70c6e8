/*
 * Keeps a sliding window of the latest behaviour nodes, capped by the smaller of the DSL's
 * conf.value and the global sequence limit, and emits the window as a sequence when a node matches
 * the end-node pattern.
 */
package com.alibaba.security.wukong.behavior.generator;

import com.alibaba.security.wukong.behavior.BehaviorNode;
import com.alibaba.security.wukong.behavior.algo.BehaviorAlgoImpl;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * 序列生成器（by固定数量）
 */
public class ByCount extends BaseSeqGenerator {
    private final int mMaxBufferSize;
    /**
     * 缓存队列
     */
    private final Deque<BehaviorNode> mQueue = new ArrayDeque<>();
    /**
     * 生成终止节点的模式
     * 例如模式为{@code Welle,action:(name:click)}如表示点击事件时生成行为序列
     */
    private final BehaviorNode.Pattern mPatternNode;

    public ByCount(BehaviorAlgoImpl.Dsl dsl) {
        super(dsl);
        mPatternNode = new BehaviorNode.Pattern(dsl.endNode);
        mMaxBufferSize = fetchBufferSize();
    }

    @Override
    public void onEnqueue(BehaviorNode node) {
        if (mListener == null) {
            return;
        }
        // With conf.value "30" and a limit of 200 the window is 30, so the 31st node evicts the
        // oldest. A non-numeric value parses to 0 and disables the generator.
        int maxSize = Math.min(maxSeqSize(), mMaxBufferSize);
        if (maxSize <= 0) {
            return;
        }
        if (mQueue.size() >= maxSize) {
            mQueue.poll();
        }
        mQueue.offer(node);
        fetchFeature(node);
        if (mQueue.isEmpty()) {
            return;
        }
        // 匹配是否需要生成行为序列
        if (mPatternNode.match(node)) {
            // Building drains the queue, so the next sequence starts empty.
            SequenceResult result = buildBehaviorSeq(mQueue);
            mListener.onGenerate(result);
        }
    }

    private int fetchBufferSize() {
        try {
            return Integer.parseInt(mDsl.conf.value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
