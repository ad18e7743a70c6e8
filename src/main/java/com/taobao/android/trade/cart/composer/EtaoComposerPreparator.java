/*
 * Hooks the Etao composer into the cart kit: prepare receives the engine and returns a new
 * EtaoComposer bound to it, so body composition gains the rebate and banner steps.
 */
package com.taobao.android.trade.cart.composer;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.ICartAdapter;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.core.IComposer;
import com.alibaba.android.cart.kit.preparator.DefaultComposerPreparator;

/**
 * @ClassName: EtaoComposerPreparator
 * @Description: 组数据生成器
 */
public class EtaoComposerPreparator extends DefaultComposerPreparator {
    @Override
    public IComposer prepare(AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> engine) {
        return new EtaoComposer(engine);
    }
}
