/*
 * Gets the gateway channel that the host dependency hands the message SDK and sends one
 * event-submit request through it twice. The first request meets a succeeding gateway response and
 * the second a failing one. The callback stores its code and then its data in answers, and the
 * test waits until that asynchronous callback has filled the list.
 */
package com.taobao.message.launcher.init.dependency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taobao.message.MessageSdkSetup;
import com.taobao.messagesdkwrapper.messagesdk.host.IMtopProxy;
import com.taobao.messagesdkwrapper.messagesdk.model.MtopRequest;
import com.taobao.messagesdkwrapper.messagesdk.model.ResultCode;
import com.taobao.sns.Gateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The host side that the message SDK gets at its start (SdkInitManager: initMessageSDK(new NewDependencyImpl())):
 * its gateway channel hands the SDK the answer's data, or a refusal as code 6 with the server's code and message.
 */
@RunWith(RobolectricTestRunner.class)
public class NewDependencyImplTest {
    /**
     * Holds the callback's code at index 0 and its data at index 1; it is cleared between the two
     * requests so these indexes refer to the latest answer.
     */
    private final List<Object> answers = new ArrayList<>();

    @Test
    public void theSdksRequestsGoThroughTheGateway() throws Exception {
        MessageSdkSetup.signIn(3001L);
        IMtopProxy channel = new NewDependencyImpl().getMtopProxy("3001", 1);
        MtopRequest request = new MtopRequest();
        request.api = "mtop.taobao.messagebox.event.submit";
        request.version = "1.0";
        request.params = new HashMap<>();
        request.params.put("eventStr", "{}");
        // try-with-resources closes the gateway even when an assertion inside fails.
        try (Gateway gateway = Gateway.serve("message-event")) {
            channel.startRequest(request, (code, data) -> { answers.add(code); answers.add(data); });
            Gateway.waitFor(() -> !answers.isEmpty());
            assertTrue(((ResultCode) answers.get(0)).isOK());
            // Spaces are stripped so the check does not depend on how the data's toString lays out
            // the JSON.
            assertEquals("{\"result\":true}", answers.get(1).toString().replace(" ", ""));

            answers.clear();
            // Switches the served response on the same gateway, and the same request object is
            // sent again.
            gateway.use("message-event-fail");
            channel.startRequest(request, (code, data) -> { answers.add(code); answers.add(data); });
            Gateway.waitFor(() -> !answers.isEmpty());
            ResultCode refused = (ResultCode) answers.get(0);
            assertEquals(6, refused.errorCode);
            assertEquals("FAIL_BIZ_EVENT_INVALID", refused.passthroughErrorCode);
            assertEquals("事件无效", refused.passthroughError);
            // A refused request gives no data, only the result code carrying the server's own code
            // and message.
            assertNull(answers.get(1));
        }
    }
}
