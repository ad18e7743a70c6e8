/*
 * Chooses a page-coverage calculator in two passes. The first pass uses the page's membership in
 * the PageList lists, each gated by its DynamicConstants flag. If nothing matches, the second pass
 * uses the configured default algorithm. Returns null when no enabled algorithm applies.
 */
package com.taobao.monitor.impl.data.calculator;

import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.impl.common.DynamicConstants;
import com.taobao.monitor.impl.common.PageVisibleAlgorithm;
import com.taobao.monitor.impl.processor.launcher.PageList;

public class CalculatorFactory implements ICalculatorFactory {

    public static transient volatile IpChange $ipChange;

    @Override
    public ICalculator createCalculator(String pageName, View rootView, View contentView) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ICalculator) ipChange.ipc$dispatch(
                    "createCalculator.(Ljava/lang/String;Landroid/view/View;Landroid/view/View;)Lcom/taobao/monitor/impl/data/calculator/ICalculator;",
                    new Object[]{this, pageName, rootView, contentView});
        }
        ICalculator calculator = null;
        // A null or empty pageName skips the per-page pass and goes straight to the default
        // choice.
        if (!TextUtils.isEmpty(pageName)) {
            // The order sets priority: specific view area, then shadow, then canvas, so a page in
            // several lists gets the first enabled match.
            if (DynamicConstants.needSpecificViewAreaAlgorithm
                    && PageList.inSpecificViewAreaPage(pageName)) {
                calculator = new SpecificViewAreaCalculator(rootView, contentView);
            } else if (DynamicConstants.needShadowAlgorithm && PageList.inShadowPage(pageName)) {
                // The third argument is the page's minus-invalid mark from the shadow list.
                calculator = new ShadowCalculator(rootView, contentView,
                        PageList.isShadowPageMinusInvalid(pageName));
            } else if (DynamicConstants.needCanvasAlgorithm && PageList.inCanvasPage(pageName)) {
                calculator = new CanvasCalculator(rootView, contentView);
            }
        }

        // 如果无法根据页面类型取到对应计算处理器，使用默认
        if (calculator == null) {
            // A default needs both its flag and a matching defaultAlgorithm; for example, a SHADOW
            // default with needShadowAlgorithm false leaves calculator null.
            if (DynamicConstants.needSpecificViewAreaAlgorithm
                    && DynamicConstants.defaultAlgorithm == PageVisibleAlgorithm.SPECIFIC_VIEW_AREA) {
                calculator = new SpecificViewAreaCalculator(rootView, contentView);
            } else if (DynamicConstants.needShadowAlgorithm
                    && DynamicConstants.defaultAlgorithm == PageVisibleAlgorithm.SHADOW) {
                // 在阴影页面列表中且未标记 minusInvalid 时为 false，其余情况为 true
                boolean nd = true;
                if (PageList.inShadowPage(pageName) && !PageList.isShadowPageMinusInvalid(pageName)) {
                    nd = false;
                }
                calculator = new ShadowCalculator(rootView, contentView, nd);
            } else if (DynamicConstants.needCanvasAlgorithm
                    && DynamicConstants.defaultAlgorithm == PageVisibleAlgorithm.CANVAS) {
                calculator = new CanvasCalculator(rootView, contentView);
            }
        }

        // Can be null, so callers must handle the case where no calculator was chosen.
        return calculator;
    }
}
