/*
 * Fires two requests through one connector before either answers, with each handler adding its own
 * name to a shared list on success or on error alike, then checks that each name arrived once.
 * Counting errors as answers means a failed request still proves which handler it reached.
 */
package com.cyrarex.mobile.mtop;

import static org.junit.Assert.assertEquals;

import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.tao.TaoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** One connector asked twice before either answer comes: each answer goes to the handler of its own request. */
@RunWith(RobolectricTestRunner.class)
public class EtaoMtopConnectorTest {

    @Test
    public void overlappingRequestsEachAnswerTheirOwnHandler() throws Exception {
        // try-with-resources closes the gateway when the test ends, even when an assertion fails.
        try (Gateway gateway = Gateway.serve("oldapp-nine")) {
            TaoApplication.init(RuntimeEnvironment.getApplication());
            EtaoMtopConnector connector = new EtaoMtopConnector(MtopApiInfo.JIUKUAIJIU);
            // Shared by both recorders, so a misrouted answer shows up as a repeated name, for
            // example ["first", "first"] with no "second".
            List<String> answered = new ArrayList<String>();
            connector.asyncRequest(new HashMap<String, String>(), new Recorder("first", answered));
            connector.asyncRequest(new HashMap<String, String>(), new Recorder("second", answered));
            Gateway.waitFor(() -> answered.size() >= 2);
            StartScreen.settle();
            // The two answers may come in either order; sorting turns ["second", "first"] into
            // ["first", "second"] so the check covers routing only.
            Collections.sort(answered);
            assertEquals(List.of("first", "second"), answered);
        }
    }

    private static class Recorder extends EtaoMtopStandardHandler {
        private final String name;
        private final List<String> answered;

        Recorder(String name, List<String> answered) {
            this.name = name;
            this.answered = answered;
        }

        @Override
        public void onSuccessInUI(EtaoMtopResult result) {
            answered.add(name);
        }

        @Override
        public void onErrorInUI(EtaoMtopResult result) {
            answered.add(name);
        }
    }
}
