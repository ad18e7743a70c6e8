/*
 * Parses a response whose data object is empty and has no hierarchy, and expects the context's
 * component map to stay empty rather than the parse throwing.
 */
package com.taobao.android.ultron.datamodel.imp;

import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParseServiceTest {

    @Test
    public void dataWithoutHierarchyParsesToNoComponents() {
        DMContext context = new DMContext(false);
        new ParseService().doExecute(context, JSON.parseObject("{\"data\":{}}"), null);
        assertTrue(context.getComponentMap().isEmpty());
    }
}
