package com.taobao.message.kit.tools.condition;

/**
 * Comparison of a leaf condition between a column and its value.
 */
public enum OperatorEnum {
    EQUAL,
    NOT_EQUAL,
    GREATER,
    LESS,
    LIKE,
    IN
}
