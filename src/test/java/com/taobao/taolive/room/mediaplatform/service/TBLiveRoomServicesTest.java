/*
 * Drives two room services taken from the shared service manager: a task service that turns room
 * events and timer ticks into action reports, and a media service that turns player callbacks into
 * media messages. setUp registers the live module's adapters before each test. Each test takes its
 * service through started(), which records every plain message as "event data" in the shared got
 * list, then posts events and reads that list. Messages are taken apart at the first space, so the
 * event name must contain no space while the JSON body may.
 */
package com.taobao.taolive.room.mediaplatform.service;

import static org.junit.Assert.assertEquals;

import com.taobao.taolive.room.mediaplatform.service.interactive.TaskInteractiveService;
import com.taobao.taolive.room.mediaplatform.service.media.TBLiveMediaService;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import telnenor.com.unwlive.alive.UNWLiveImpl;
import telnenor.com.unwlive.alive.module.impl.media.MediaPlayerProxy;

/** The live room's services as the page's manager hands them out: room events and player events become page messages. */
@RunWith(RobolectricTestRunner.class)
public class TBLiveRoomServicesTest {

    private final List<String> got = new ArrayList<>();

    @Before
    public void setUp() {
        // the live module's adapters, as the app's init registers them (EtaoInit)
        new UNWLiveImpl(RuntimeEnvironment.getApplication(), false, "ET", "ET").init();
    }

    /**
     * The callback is in place before onStart() runs, so nothing the started service sends is
     * missed; power messages are not recorded.
     */
    private AbsService started(String name) {
        AbsService service = TBLiveServiceManager.getInstance().getService(name);
        service.registerMessageCallback(new AbsService.IMessageCallback() {
            @Override
            public void onMessageReceived(String eventName, String data) {
                got.add(eventName + " " + data);
            }

            @Override
            public void onPowerMessageReceived(String eventName, String data, int msgType) {
            }
        });
        service.onStart();
        return service;
    }

    @Test
    public void roomActionsAreReportedUntilTheServiceStops() throws Exception {
        TaskInteractiveService service = (TaskInteractiveService) started(TBLiveServiceManager.TASK_INTERACTIVE_SERVICE);
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.addcart", "item-7");
        Map<String, String> favor = new HashMap<>();
        favor.put("favorCount", "1");
        favor.put("totalFavorCount", "5");
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.addFavor", favor);
        // a new item that is no chat message names no action, so nothing is reported
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.add_item", "not a comment");
        // Cart comes first and favor second, in posting order; for each, the text after the first
        // space is parsed as JSON holding an action and its params.
        assertEquals(2, got.size());
        assertEquals("TBLiveWVPlugin.Event.actionReport", got.get(0).split(" ")[0]);
        JSONObject cart = new JSONObject(got.get(0).substring(got.get(0).indexOf(' ') + 1));
        assertEquals("addCart", cart.getString("action"));
        assertEquals("item-7", cart.getJSONObject("params").getString("itemId"));
        JSONObject like = new JSONObject(got.get(1).substring(got.get(1).indexOf(' ') + 1));
        assertEquals("addFavor", like.getString("action"));
        assertEquals("5", like.getJSONObject("params").getString("totalFavorCount"));

        // the room's one-second timer: every sixtieth tick reports the time stayed
        for (int tick = 1; tick <= 120; tick++) {
            service.onTick(tick);
        }
        // Ticks 1 to 120 give two stay reports, at 60 and 120, taking the count from 2 to 4; the
        // last one carries stayTime 120, the tick it was sent on.
        assertEquals(4, got.size());
        JSONObject stay = new JSONObject(got.get(3).substring(got.get(3).indexOf(' ') + 1));
        assertEquals("stay", stay.getString("action"));
        assertEquals(120, stay.getJSONObject("params").getInt("stayTime"));

        // After onDestroy, the share event brings no message and the count stays at 4, so the
        // service no longer reports.
        service.onDestroy();
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.share");
        assertEquals(4, got.size());
    }

    @Test
    public void playerSeiIsRelayedOnceEachAndPlaybackStartIsTold() {
        // the room makes its player before the page's services start
        VideoViewManager.getInstance().createVideoView(RuntimeEnvironment.getApplication(), "TBLive", 1);
        TBLiveMediaService service = (TBLiveMediaService) started(TBLiveServiceManager.MEDIA_SERVICE);
        // The player proxy is fetched from the adapter after the player was created above; its
        // callbacks are called directly instead of playing media.
        MediaPlayerProxy player = (MediaPlayerProxy) TLiveAdapter.getInstance().getMediaPlayer();
        // 715: the player's user-defined SEI payload; a repeat of the last one is dropped
        player.onInfo(null, 715, 0, 0, "{\"q\":1}");
        player.onInfo(null, 715, 0, 0, "{\"q\":1}");
        player.onInfo(null, 715, 0, 0, "{\"q\":2}");
        // An info code other than 715 with no payload sends nothing, while onStart sends the
        // started event with an empty JSON body.
        player.onInfo(null, 3, 0, 0, null);
        player.onStart(null);
        // Three messages: the first and third SEI payloads, the second being a repeat that is
        // dropped, then the started event; each payload is embedded as an escaped JSON string
        // under data.
        assertEquals(3, got.size());
        assertEquals("TBLiveWVPlugin.Event.media {\"type\":\"SEI\",\"data\":\"{\\\"q\\\":1}\"}", got.get(0));
        assertEquals("TBLiveWVPlugin.Event.media {\"type\":\"SEI\",\"data\":\"{\\\"q\\\":2}\"}", got.get(1));
        assertEquals("TBLiveWVPlugin.Event.mediaplayer.started {}", got.get(2));
        // The service keeps the last payload it relayed, here the second one.
        assertEquals("{\"q\":2}", service.getSeiData());
    }
}
