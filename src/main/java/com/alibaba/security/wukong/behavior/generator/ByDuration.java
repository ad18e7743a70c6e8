/*
 * Keeps nodes no older than a fixed age, capped at the global sequence limit, and emits them as a
 * sequence when a node matches the end-node pattern.
 */
package com.alibaba.security.wukong.behavior.generator;

import com.alibaba.security.wukong.behavior.BehaviorNode;
import com.alibaba.security.wukong.behavior.algo.BehaviorAlgoImpl;

import java.util.Deque;
import java.util.LinkedList;

/**
 * 序列生成器(by固定时间长度)
 */
public class ByDuration extends BaseSeqGenerator {
    /**
     * 时间范围
     */
    private final long mMaxDuration;
    /**
     * 缓存队列
     */
    private final Deque<BehaviorNode> mQueue = new LinkedList<>();
    /**
     * 生成终止节点的模式
     * 例如模式为{@code Welle,action:(name:click)}如表示点击事件时生成行为序列
     */
    private final BehaviorNode.Pattern mPatternNode;

    public ByDuration(BehaviorAlgoImpl.Dsl dsl) {
        super(dsl);
        mPatternNode = new BehaviorNode.Pattern(dsl.endNode);
        mMaxDuration = fetchDurationTime();
    }

    @Override
    public void onEnqueue(BehaviorNode node) {
        if (mListener == null) {
            return;
        }
        if (mMaxDuration <= 0 || maxSeqSize() <= 0) {
            return;
        }
        // 剔除过老的历史
        while (!mQueue.isEmpty()) {
            BehaviorNode frontNode = mQueue.peek();
            // Age is now minus the node's timestamp, so conf.value is in the same unit as
            // System.currentTimeMillis; with "30000", a node stamped 31000 ms ago is evicted.
            // Eviction stops at the first node still in range, relying on arrival order.
            if (frontNode != null && (System.currentTimeMillis() - frontNode.getTs() > mMaxDuration)) {
                mQueue.poll();
            } else {
                break;
            }
        }
        // 出队
        if (mQueue.size() >= maxSeqSize()) {
            mQueue.poll();
        }
        // 入队
        mQueue.offer(node);
        fetchFeature(node);
        if (mQueue.isEmpty()) {
            return;
        }
        // 匹配是否需要生成行为序列
        if (mPatternNode.match(node)) {
            SequenceResult result = buildBehaviorSeq(mQueue);
            mListener.onGenerate(result);
        }
    }

    private long fetchDurationTime() {
        try {
            // Parsed as an int, so non-numeric or out-of-int-range values give 0, which disables
            // the generator.
            return Integer.parseInt(mDsl.conf.value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
