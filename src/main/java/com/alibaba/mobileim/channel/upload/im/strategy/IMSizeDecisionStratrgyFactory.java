/*
 * Creates a new dynamic size strategy for each call, so each strategy's status context and
 * instance counters start fresh.
 */
package com.alibaba.mobileim.channel.upload.im.strategy;

import com.alibaba.sharkupload.core.segment.strategy.ISizeDecisionStrategy;
import com.alibaba.sharkupload.core.segment.strategy.ISizeDecisionStrategyFactory;

public class IMSizeDecisionStratrgyFactory implements ISizeDecisionStrategyFactory {

    @Override
    public ISizeDecisionStrategy generate() {
        return new IMDynamicSizeDecisionStratrgy();
    }
}
