package com.taobao.monitor.impl.data;

/**
 * Calculates one value of a page's visible state (e.g. how much of it is covered), 0..1.
 */
public interface ICalculator {
    float calculate();
}
