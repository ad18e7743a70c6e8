/*
 * Switches users through XState's uid and builds new OfflineRequestQueue instances as if the queue
 * restarted, so each queue reads only the stored calls of the current uid. Calls come back
 * first-in first-out with their API name and full base URL. Reading a call takes it out, so a
 * fresh queue for u1 is empty once both calls were read.
 */
package mtopsdk.mtop.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import mtopsdk.mtop.MtopProxy;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.xstate.XState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Calls kept while offline are stored per user, survive a restart of the queue and come back in order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfflineRequestQueueTest {

    /**
     * The uid is a process-wide XState key, so it is removed to keep the last value set here from
     * reaching another test.
     */
    @After
    public void tearDown() {
        XState.removeKey(XState.KEY_UID);
    }

    private static MtopProxy call(String api) {
        MtopRequest request = new MtopRequest();
        request.setApiName(api);
        request.setVersion("1.0");
        MtopProxy proxy = new MtopProxy(request, null);
        proxy.setFullBaseUrl("http://127.0.0.1/" + api);
        return proxy;
    }

    @Test
    public void storedCallsComeBackInOrderForTheirUserOnly() {
        SDKConfig.getInstance().setGlobalContext(RuntimeEnvironment.getApplication());
        XState.setValue(XState.KEY_UID, "u1");
        OfflineRequestQueue queue = new OfflineRequestQueue();
        assertTrue(queue.addRequest(call("mtop.first")));
        assertTrue(queue.addRequest(call("mtop.second")));

        XState.setValue(XState.KEY_UID, "u2");
        OfflineRequestQueue otherUser = new OfflineRequestQueue();
        // u2 has stored nothing, so its queue is empty and getRequest gives null, even though u1's
        // two calls are stored.
        assertTrue(otherUser.isEmpty());
        assertNull(otherUser.getRequest());

        XState.setValue(XState.KEY_UID, "u1");
        OfflineRequestQueue restarted = new OfflineRequestQueue();
        MtopProxy first = restarted.getRequest();
        assertEquals("mtop.first", first.getMtopRequest().getApiName());
        assertEquals("http://127.0.0.1/mtop.first", first.getFullBaseUrl());
        assertEquals("mtop.second", restarted.getRequest().getMtopRequest().getApiName());
        assertTrue(new OfflineRequestQueue().isEmpty());
    }

    /**
     * u1 and then u2 each store one call; a fresh queue under u2 must return u2's call after the
     * restart, so the second user's store is not lost or mixed with the first.
     */
    @Test
    public void aCallStoredByTheNextUserSurvivesARestart() {
        SDKConfig.getInstance().setGlobalContext(RuntimeEnvironment.getApplication());
        XState.setValue(XState.KEY_UID, "u1");
        assertTrue(new OfflineRequestQueue().addRequest(call("mtop.first")));

        XState.setValue(XState.KEY_UID, "u2");
        assertTrue(new OfflineRequestQueue().addRequest(call("mtop.second")));
        assertEquals("mtop.second", new OfflineRequestQueue().getRequest().getMtopRequest().getApiName());
    }
}
