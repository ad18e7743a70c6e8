/*
 * Starts NewHomeActivity before each test against the "etao-home" answers, with the gateway and
 * remote-config services registered. The tests check four things: the page fragment sits in the
 * home frame, a connectivity broadcast becomes a single NetWorkChangeEvent, the DX float survives
 * a failed task answer and one that arrives after it closed, and the browse-task ring keeps or
 * resets its count. The float test swaps in a recording IEvent so it can answer the float's
 * requests by hand. It then restores the original through UNWManager's mServices map.
 */
package com.taobao.etao.app.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import com.taobao.etao.R;
import com.taobao.etao.app.home.nodes.DXBrowseTaskView;
import com.taobao.etao.app.home.nodes.DXUNWTimerCountDownViewWidgetNode;
import com.taobao.etao.app.home.resource.NetWorkChangeEvent;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.event.EventCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.callback.UNWEventTaskCompletionBlock;
import telnenor.com.unwbase.interfaces.IEvent;
import telnenor.com.unwbase.interfaces.IMtop;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwbaseimpl.UNWMtop;
import telnenor.com.unwbaseimpl.UNWOrange;

/** The new home (route ws-newhome, the router's home once the app is initialised): a DX page in a tab screen. */
@RunWith(RobolectricTestRunner.class)
public class NewHomeActivityTest {
    private Gateway gateway;
    /**
     * A fresh activity for each test, created in start() after the services are registered.
     */
    private NewHomeActivity home;

    @Before
    public void start() throws Exception {
        gateway = Gateway.serve("etao-home");
        // the gateway and remote-config services as EtaoInit registers them
        UNWManager.getInstance().registerService(IMtop.class, new UNWMtop());
        UNWManager.getInstance().registerService(IOrange.class, new UNWOrange());
        home = (NewHomeActivity) StartScreen.run(new Intent()
                .setClassName(RuntimeEnvironment.getApplication(), NewHomeActivity.class.getName()));
    }

    @After
    public void close() {
        gateway.close();
    }

    @Test
    public void showsItsPageFragmentInTheHomeFrame() {
        assertTrue(home.homeFragment.isAdded());
        // The fragment's root view must hang directly in the ad4 frame, not in some other
        // container.
        assertSame(home.findViewById(R.id.ad4), home.homeFragment.getView().getParent());
    }

    /** The home registers its resource helper for connectivity changes; each one is passed on as a NetWorkChangeEvent. */
    @Test
    public void connectivityChangeReachesTheHomeAsAnEvent() throws Exception {
        Listener listener = new Listener();
        EventCenter.getInstance().register(listener);
        // Sent through the application, so any receiver the home registered for this action gets
        // it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        Gateway.waitFor(() -> !listener.seen.isEmpty());
        EventCenter.getInstance().unregister(listener);
        // Exactly one event for one broadcast.
        assertEquals(1, listener.seen.size());
    }

    /** The browse-task float's start request fails (null answer); its finish request fails after the float closed. */
    @Test
    public void dxFloatOutlivesFailedAndLateTaskAnswers() throws Exception {
        // Completion blocks in call order: index 0 is the task-start request and index 1 is the
        // request issued on MSG_TIME_FINISH.
        List<UNWEventTaskCompletionBlock> requests = new ArrayList<>();
        IEvent before = UNWManager.getInstance().getService(IEvent.class);
        UNWManager.getInstance().registerService(IEvent.class, new IEvent() {
            public void execute(String type, JSONObject fields, UNWEventTaskCompletionBlock block) { requests.add(block); }
            public void parseJson(JSONObject json) {}
            public void parseUrl(Uri uri) {}
        });
        try {
            HomeDxFloatView dx = home.findViewById(R.id.ad2);
            dx.sendTaskStartRequest();
            // The start request ends with a null answer and a "timeout" message.
            requests.get(0).onEventTaskCompletion("mtop", null, "timeout");
            // Data with status "1" and the showing flag set are the state the finish message is
            // handled in; afterwards requests holds the second block.
            dx.mDataJson = "{\"fields\":{\"status\":\"1\"}}";
            dx.isShowing = true;
            dx.onEvent(HomeDxFloatView.MSG_TIME_FINISH, null);
            // Dismissed before the finish request is answered, so that answer arrives after the
            // float has closed.
            dx.dismiss();
            requests.get(1).onEventTaskCompletion("mtop", null, "timeout");
            // The late failed answer must not bring the float back.
            assertFalse(dx.isShowing());
        } finally {
            // Puts back the IEvent saved in before, so later tests see the original service.
            Field services = UNWManager.class.getDeclaredField("mServices");
            services.setAccessible(true);
            ((Map<Class<?>, Object>) services.get(UNWManager.getInstance())).remove(IEvent.class);
            UNWManager.getInstance().registerService(IEvent.class, before);
        }
    }

    /** The float's browse-task ring: rendered again with its values (as on resume) it keeps its count; rendered for
     * other values it takes them. */
    @Test
    public void browseTaskRingKeepsItsCountAndTakesNewValues() {
        // A ring with total 10 and start 10, created and rendered once on the activity.
        DXUNWTimerCountDownViewWidgetNode node = ringNode("10", "10");
        DXBrowseTaskView ring = (DXBrowseTaskView) node.onCreateView(home);
        node.onRenderView(home, ring);
        // Advances the main looper by 3.1 s so the ring counts; left is the count reached by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        int left = ring.countNumber;
        // Rendering again with the same total and start, as on resume, must not reset the count.
        ringNode("10", "10").onRenderView(home, ring);
        assertEquals(left, ring.countNumber);
        // New values take effect: the count becomes the new start number, 15.
        ringNode("20", "15").onRenderView(home, ring);
        assertEquals(15, ring.countNumber);
        // Stops the ring once the checks are done.
        ring.destroy();
    }

    /**
     * Builds a fresh node with only its total and start number attributes, both passed as strings.
     */
    private static DXUNWTimerCountDownViewWidgetNode ringNode(String total, String start) {
        DXUNWTimerCountDownViewWidgetNode node = new DXUNWTimerCountDownViewWidgetNode();
        node.onSetStringAttribute(DXUNWTimerCountDownViewWidgetNode.DXUNWTIMERCOUNTDOWNVIEW_TOTALNUMBER, total);
        node.onSetStringAttribute(DXUNWTimerCountDownViewWidgetNode.DXUNWTIMERCOUNTDOWNVIEW_STARTNUMBER, start);
        return node;
    }

    public static class Listener {
        final List<NetWorkChangeEvent> seen = new ArrayList<>();

        public void onEvent(NetWorkChangeEvent event) {
            seen.add(event);
        }
    }
}
