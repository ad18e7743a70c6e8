/*
 * Expression parser that turns its argument list into a gradient background by passing the list
 * unchanged to ColorUtils.getGradientDrawable and returning that result.
 */
package com.alibaba.android.ultron.trade.dinamicX.parser;

import com.alibaba.android.ultron.trade.utils.ColorUtils;
import com.taobao.android.dinamic.expression.parser.AbsDinamicDataParser;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.List;

/**
 * 支持渐变背景色
 */
public class GradientColor extends AbsDinamicDataParser {

    public static final String PARSER_TAG = "gradient";

    @Override
    public Object evalWithArgs(List arg, DinamicParams data) {
        return ColorUtils.getGradientDrawable(arg);
    }
}
