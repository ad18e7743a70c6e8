/*
 * Calls the bridge with an empty parameter object and an observer that records only error codes,
 * then checks the single recorded code.
 */
package com.taobao.message.message_open_api.api.bridge;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BridgeCallTest {

    /** A call of a bridge type other than wx or wv is answered with a parameter error. */
    @Test
    public void unknownBridgeTypeIsReportedAsError() {
        List<String> errors = new ArrayList<>();
        // The empty JSONObject names no bridge type, so it is neither wx nor wv.
        new BridgeCall().call("h5.event.openURL", new JSONObject(), new HashMap<>(), new IObserver<Object>() {
            public void onNext(Object o) {}
            public void onError(CallException e) { errors.add(e.errCode); }
            public void onComplete() {}
        });
        // Comparing the list's string form checks both that exactly one error arrived and that its
        // code is -1.
        assertEquals("[-1]", errors.toString());
    }
}
