/*
 * Common type returned by CalculatorFactory, so callers run any chosen algorithm through
 * calculate().
 */
package com.taobao.monitor.impl.data.calculator;

public interface ICalculator {

    //返回覆盖率
    float calculate();
}
