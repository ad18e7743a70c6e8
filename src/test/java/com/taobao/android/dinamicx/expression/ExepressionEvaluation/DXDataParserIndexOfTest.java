/*
 * Evaluates indexOf on a JSON array and checks the index it returns for an equal value.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;

import org.junit.Test;

/** The template expression indexOf(array, value). */
public class DXDataParserIndexOfTest {

    @Test
    public void findsAnEqualValue() {
        JSONArray array = JSONArray.parseArray("[\"a\",\"bc\"]");
        // new String makes an instance separate from the parsed "bc", so the match must use
        // equals, not identity. The index comes back as the string "1".
        assertEquals("1", new DXDataParserIndexOf().evalWithArgs(new Object[]{array, new String("bc")}, null));
    }
}
