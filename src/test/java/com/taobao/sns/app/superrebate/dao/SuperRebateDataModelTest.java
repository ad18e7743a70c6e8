package com.taobao.sns.app.superrebate.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.taobao.etao.EtaoInit;
import com.taobao.sns.Gateway;
import com.taobao.sns.activity.LaunchActivity;
import com.taobao.sns.app.superrebate.event.SuperRebateEvent;
import com.taobao.sns.event.EventCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of a super rebate tab (what SuperRebateFragment shows): a tab's first page asks from
 * the start of the list, and a failed answer comes back as a failed event for that tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SuperRebateDataModelTest {
    private Gateway gateway;
    private final Events events = new Events();

    public static class Events {
        public final List<SuperRebateEvent> received = new ArrayList<>();

        public void onEvent(SuperRebateEvent event) {
            received.add(event);
        }
    }

    @Before
    public void start() {
        // The program's start once the privacy dialog is accepted (it sets up the request cache).
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        EventCenter.getInstance().unregister(events);
        gateway.close();
    }

    private SuperRebateEvent queryFirstPage(int tab) throws Exception {
        EventCenter.getInstance().register(events);
        SuperRebateDataModel model = new SuperRebateDataModel(tab);
        model.appendParams("cates", "home");
        model.queryFirstPage();
        Gateway.waitFor(() -> !events.received.isEmpty());
        assertEquals("0", model.getParams().get("s"));
        assertEquals("20", model.getParams().get("n"));
        return events.received.get(0);
    }

    @Test
    public void failedAnswer() throws Exception {
        gateway = Gateway.serve("sns-superrebate-fail");
        SuperRebateEvent event = queryFirstPage(1);
        assertEquals(1, event.pos);
        assertFalse(event.isReqSuccess);
    }
}
