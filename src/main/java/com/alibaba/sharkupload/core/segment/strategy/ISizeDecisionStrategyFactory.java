package com.alibaba.sharkupload.core.segment.strategy;

/**
 * Makes one size strategy per request.
 */
public interface ISizeDecisionStrategyFactory {

    ISizeDecisionStrategy generate();
}
