/*
 * Sends a V2 mtop request whose data field is a plain string instead of a JSON object, and records
 * what the error callback receives.
 */
package com.taobao.android.weex_ability.mtop;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.bridge.MUSCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MUSMtopRequestTest {

    @Test
    public void dataThatIsNotJsonGetsAFailureAnswer() {
        final List<Object> answers = new ArrayList<>();
        MUSCallback error = new MUSCallback() {
            @Override
            public void invoke(Object... args) {
                // Keeps only the first argument of each call, and the test expects exactly one
                // call.
                answers.add(args[0]);
            }

            @Override
            public void invokeAndKeepAlive(Object... args) {
            }
        };
        new MUSMtopRequest(MUSMtopModule.MTOP_VERSION.V2).request(null,
                JSON.parseObject("{\"api\":\"mtop.a\",\"data\":\"not json\"}"), null, error);
        assertEquals(1, answers.size());
        // The failure answer is a JSON object whose ret array starts with a code and a message
        // joined by '::'.
        assertEquals("FAIL_SYS_PARAM_MISSING::bad data", ((JSONObject) answers.get(0)).getJSONArray("ret").getString(0));
    }
}
