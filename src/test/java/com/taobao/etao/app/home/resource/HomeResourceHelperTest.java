/*
 * Tests how HomeResourceHelper sorts resource answers. The first test goes end to end:
 * NewHomeActivity sends its resource request against "etao-home-resource", and a Listener
 * registered on EventCenter collects every HomeSuspendView.ViewDataEvent, each of which must carry
 * the free-move resource. The second test calls parseSource directly with two popup assets while a
 * recording IEvent replaces the registered one. The original IEvent is put back through
 * UNWManager's mServices map afterwards.
 */
package com.taobao.etao.app.home.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.taobao.etao.app.home.view.HomeSuspendView;
import com.taobao.etao.app.home.view.NewHomeActivity;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.event.EventCenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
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

/** The new home asks mtop.etao.noah.query 1.0 for its resources and its HomeResourceHelper sorts them: a
 * free-move one goes to the floating view, a message one that is no layer and a region without asset are dropped. */
@RunWith(RobolectricTestRunner.class)
public class HomeResourceHelperTest {
    private Gateway gateway;

    @After
    public void close() {
        gateway.close();
    }

    @Test
    public void onlyTheFreeMoveResourceReachesTheFloatingView() throws Exception {
        gateway = Gateway.serve("etao-home-resource");
        UNWManager.getInstance().registerService(IMtop.class, new UNWMtop());
        // NewHomeActivity is started with both the gateway service and the remote-config service
        // registered.
        UNWManager.getInstance().registerService(IOrange.class, new UNWOrange());
        NewHomeActivity home = (NewHomeActivity) StartScreen.run(new Intent()
                .setClassName(RuntimeEnvironment.getApplication(), NewHomeActivity.class.getName()));
        // Registered after the screen has started and just before the explicit request, then
        // unregistered once an event arrives, so seen holds events delivered in that window.
        Listener listener = new Listener();
        EventCenter.getInstance().register(listener);
        home.sendResourceRequest();
        Gateway.waitFor(() -> !listener.seen.isEmpty());
        EventCenter.getInstance().unregister(listener);

        // Guards the loop below, which would otherwise pass with no events at all.
        assertFalse(listener.seen.isEmpty());
        // Every event must carry the free-move key and its asset. A message or region resource
        // from the same answer reaching the floating view would fail here.
        for (HomeSuspendView.ViewDataEvent event : listener.seen) {
            assertEquals(HomeResourceHelper.KEY_ETAO_HOME_FREEMOVE, event.dialogData.resKey);
            assertEquals("https://127.0.0.1/float.png", event.dialogData.img);
            assertEquals("etao://detail?id=3001", event.dialogData.url);
        }
    }

    /** Two market popups that share a priority (here the default one): both are popped up. */
    @Test
    public void popupsOfOnePriorityAreAllShown() throws Exception {
        gateway = Gateway.serve("etao-home-resource");
        List<JSONObject> popups = new ArrayList<>();
        // Kept so the finally block can put the previous service back for later tests.
        IEvent before = UNWManager.getInstance().getService(IEvent.class);
        UNWManager.getInstance().registerService(IEvent.class, new IEvent() {
            // Records each event's fields and never calls the completion block.
            public void execute(String type, JSONObject fields, UNWEventTaskCompletionBlock block) { popups.add(fields); }
            public void parseJson(JSONObject json) {}
            public void parseUrl(Uri uri) {}
        });
        try {
            // Both popups share one resKey and carry no priority field; %s becomes "a" and "b" to
            // give two distinct image urls.
            String popup = "{\"resKey\":\"etao_home_popup\",\"asset\":{\"assetType\":\"img\",\"img\":\"https://127.0.0.1/%s.png\"}}";
            new HomeResourceHelper(RuntimeEnvironment.getApplication(), null).parseSource(JSON.parseObject(
                    "{\"assetResult\":[" + String.format(popup, "a") + "," + String.format(popup, "b") + "]}"));
            // Two recorded events mean each popup fired its own, rather than one popup winning the
            // shared priority.
            assertEquals(2, popups.size());
        } finally {
            // The recorder is removed from the private mServices map before the saved service is
            // registered again, so later tests see the IEvent that was there before.
            Field services = UNWManager.class.getDeclaredField("mServices");
            services.setAccessible(true);
            ((Map<Class<?>, Object>) services.get(UNWManager.getInstance())).remove(IEvent.class);
            UNWManager.getInstance().registerService(IEvent.class, before);
        }
    }

    /**
     * Collects each HomeSuspendView.ViewDataEvent passed to onEvent while it is registered; the
     * test reads seen only after unregistering.
     */
    public static class Listener {
        final List<HomeSuspendView.ViewDataEvent> seen = new ArrayList<>();

        public void onEvent(HomeSuspendView.ViewDataEvent event) {
            seen.add(event);
        }
    }
}
