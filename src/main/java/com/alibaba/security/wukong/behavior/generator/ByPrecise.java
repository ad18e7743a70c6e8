/*
 * Records nodes from one matching the start pattern (conf.value) up to one matching the end
 * pattern (endNode) and emits that span as a sequence; nothing is recorded while no start has been
 * seen.
 */
package com.alibaba.security.wukong.behavior.generator;

import com.alibaba.security.wukong.behavior.BehaviorNode;
import com.alibaba.security.wukong.behavior.algo.BehaviorAlgoImpl;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * 序列生成器（by精准模式，根据字段）
 * 1、单步提交
 * 2、寻址
 */
public class ByPrecise extends BaseSeqGenerator {
    /**
     * 【重点】内置队列
     */
    private final Deque<BehaviorNode> mQueue = new ArrayDeque<>();
    /**
     * 生成起始节点的模式
     */
    private final BehaviorNode.Pattern mStartPatternNode;
    /**
     * 生成终止节点的模式
     */
    private final BehaviorNode.Pattern mEndPatternNode;
    /**
     * 是否是覆盖模式，true覆盖，表示开始节点之前的全部内容不要.false 不覆盖，表示开始出现之后，开始记录，之后再次出现开始内容，则继续
     */
    private final boolean mCoverMode;

    /**
     * 精准模式序列生成器
     *
     * @param dsl dsl
     */
    public ByPrecise(BehaviorAlgoImpl.Dsl dsl) {
        super(dsl);
        mStartPatternNode = new BehaviorNode.Pattern(dsl.conf.value);
        mEndPatternNode = new BehaviorNode.Pattern(dsl.endNode);
        mCoverMode = dsl.conf.cover == 1;
    }

    @Override
    public void onEnqueue(BehaviorNode node) {
        if (mListener == null) {
            return;
        }
        if (maxSeqSize() <= 0) {
            return;
        }

        if (mStartPatternNode.match(node)) {
            // In cover mode a repeated start restarts recording; otherwise a repeated start is
            // appended like any other node.
            if (mCoverMode && !mQueue.isEmpty()) {
                // 覆盖模式下丢弃之前的内容，从当前开始节点重新记录
                mQueue.clear();
            }
            // A node matching both patterns on an empty queue is only queued as a start and never
            // ends a sequence by itself.
            if (mQueue.isEmpty()) {
                fetchFeature(node);
                mQueue.offer(node);
                return;
            }
        }

        if (!mQueue.isEmpty()) {
            // A span that reaches the limit without an end is discarded along with the current
            // node; with a limit of 3, S, A, B and then C clears everything and waits for a new
            // start.
            if (mQueue.size() >= maxSeqSize()) {
                mQueue.clear();
                return;
            }
            fetchFeature(node);
            mQueue.offer(node);
        } else {
            return;
        }
        if (mQueue.isEmpty()) {
            return;
        }
        if (mEndPatternNode.match(node)) {
            SequenceResult result = buildBehaviorSeq(mQueue);
            mListener.onGenerate(result);
        }
    }
}
