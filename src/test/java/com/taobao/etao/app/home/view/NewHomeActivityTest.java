package com.taobao.etao.app.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.taobao.etao.R;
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

import java.util.ArrayList;
import java.util.List;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IMtop;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwbaseimpl.UNWMtop;
import telnenor.com.unwbaseimpl.UNWOrange;

/** The new home (route ws-newhome, the router's home once the app is initialised): a DX page in a tab screen. */
@RunWith(RobolectricTestRunner.class)
public class NewHomeActivityTest {
    private Gateway gateway;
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
        assertSame(home.findViewById(R.id.ad4), home.homeFragment.getView().getParent());
    }

    /** The home registers its resource helper for connectivity changes; each one is passed on as a NetWorkChangeEvent. */
    @Test
    public void connectivityChangeReachesTheHomeAsAnEvent() throws Exception {
        Listener listener = new Listener();
        EventCenter.getInstance().register(listener);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        Gateway.waitFor(() -> !listener.seen.isEmpty());
        EventCenter.getInstance().unregister(listener);
        assertEquals(1, listener.seen.size());
    }

    public static class Listener {
        final List<NetWorkChangeEvent> seen = new ArrayList<>();

        public void onEvent(NetWorkChangeEvent event) {
            seen.add(event);
        }
    }
}
