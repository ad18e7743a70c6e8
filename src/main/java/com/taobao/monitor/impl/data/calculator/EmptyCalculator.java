/*
 * Implements ICalculator by returning a constant that depends on no input or state.
 */
package com.taobao.monitor.impl.data.calculator;

import com.taobao.monitor.impl.data.ICalculator;

/**
 * 一个永远等于1的打分算法，即总是100%完美
 * @see ICalculator
 */
public class EmptyCalculator implements ICalculator {

    @Override
    public float calculate() {
        return 1;
    }
}
