package com.taobao.monitor.impl.data.calculator;

import android.view.View;

/**
 * Picks the coverage calculator of a page.
 */
public interface ICalculatorFactory {

    ICalculator createCalculator(String pageName, View rootView, View contentView);
}
