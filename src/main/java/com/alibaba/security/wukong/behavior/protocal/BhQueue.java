package com.alibaba.security.wukong.behavior.protocal;

import com.alibaba.security.wukong.behavior.BehaviorNode;

/**
 * 行为数据队列
 */
public interface BhQueue {

    /**
     * 入队列
     *
     * @param node
     */
    void enqueueNode(BehaviorNode node);

    /**
     * 出队列，阻塞等待
     *
     * @return
     */
    BehaviorNode take();
}
