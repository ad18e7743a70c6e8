/*
 * Gives the upload framework a new fixed-tier slice-size strategy on each generate call. That
 * strategy keeps no state.
 */
package com.taobao.message.chat.component.expression.oldwangxin.upload.strategy;

import com.alibaba.sharkupload.core.segment.strategy.ISizeDecisionStrategy;
import com.alibaba.sharkupload.core.segment.strategy.ISizeDecisionStrategyFactory;

public class IMSizeDecisionStratrgyFactory implements ISizeDecisionStrategyFactory {

    @Override
    public ISizeDecisionStrategy generate() {
        return new IMFixSizeDecisionStratrgy();
    }
}
