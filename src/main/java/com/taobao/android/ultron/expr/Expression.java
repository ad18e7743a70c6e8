/*
 * Evaluates a path expression such as ${a.b[0]} against a root object. Each token after '$' is
 * resolved through ValueResolverFactory, starting from the result of the previous step.
 */
package com.taobao.android.ultron.expr;

import java.util.StringTokenizer;

public class Expression {
    /**
     * The tokenizer also returns these delimiters as tokens, so each one arrives singly and is
     * handled in the loop.
     */
    private static final String DELIMITER = " ${.[]}";

    public static Object getValue(final Object root, final String expression) {
        // without a '$' token the expression text itself is the value
        Object value = expression;
        if (root == null || expression == null) {
            return value;
        }

        StringTokenizer tokenizer = new StringTokenizer(expression, DELIMITER, true);
        boolean expressionFlag = false;

        while (tokenizer.hasMoreTokens()) {
            String elem = tokenizer.nextToken();
            // Trace for "${a[0]}": the tokens are $, {, a, [, 0, ], }. The $ sets value to root,
            // then a and 0 are resolved in turn, and } stops the loop.
            if (elem.length() == 1) {
                char c = elem.charAt(0);
                if ('$' == c) {
                    expressionFlag = true;
                    value = root;
                    continue;
                } else if (' ' == c || '[' == c || ']' == c || '{' == c || '.' == c) {
                    continue;
                } else if ('}' == c) {
                    break;
                }
            }
            // Tokens before any '$' are not resolved, so value stays the expression string.
            if (expressionFlag) {
                value = ValueResolverFactory.getValue(value, elem);
            }
        }
        return value;
    }
}
