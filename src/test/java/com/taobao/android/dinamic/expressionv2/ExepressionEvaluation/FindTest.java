/*
 * Evaluates find with a list that holds a null before its target, which must not stop the search.
 */
package com.taobao.android.dinamic.expressionv2.ExepressionEvaluation;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/** The template expression find(list, target). */
public class FindTest {

    @Test
    public void findsTheTargetAfterANullElement() {
        // The arguments are the list and the target, in that order; the second parameter is passed
        // as null.
        assertEquals("b", new Find().evalWithArgs(Arrays.asList(Arrays.asList("a", null, "b"), "b"), null));
    }
}
