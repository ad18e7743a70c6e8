package com.taobao.message.container.common.action.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ActionUtilTest {

    /** An action's query values arrive decoded once: a percent or plus sign the url encodes stays as given. */
    @Test
    public void queryValuesAreDecodedOnce() {
        Map<String, Object> data = ActionUtil.getData("mdc://mpm_chat_page_chat/nav?rate=100%25&tag=a%2Bb");
        assertEquals("100%", data.get("rate"));
        assertEquals("a+b", data.get("tag"));
    }
}
