package com.alibaba.android.alicart.core.dinamicX.parser;

/**
 * Template expression arrayConcat(...): the cart registers the engine's array concatenation under its own key.
 */
public class DXDataParserArrayConcat extends com.taobao.android.dinamicx.expression.ExepressionEvaluation.DXDataParserArrayConcat {
}
