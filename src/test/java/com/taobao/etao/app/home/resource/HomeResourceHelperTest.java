package com.taobao.etao.app.home.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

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

import java.util.ArrayList;
import java.util.List;

import telnenor.com.unwbase.UNWManager;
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
        UNWManager.getInstance().registerService(IOrange.class, new UNWOrange());
        NewHomeActivity home = (NewHomeActivity) StartScreen.run(new Intent()
                .setClassName(RuntimeEnvironment.getApplication(), NewHomeActivity.class.getName()));
        Listener listener = new Listener();
        EventCenter.getInstance().register(listener);
        home.sendResourceRequest();
        Gateway.waitFor(() -> !listener.seen.isEmpty());
        EventCenter.getInstance().unregister(listener);

        assertFalse(listener.seen.isEmpty());
        for (HomeSuspendView.ViewDataEvent event : listener.seen) {
            assertEquals(HomeResourceHelper.KEY_ETAO_HOME_FREEMOVE, event.dialogData.resKey);
            assertEquals("https://127.0.0.1/float.png", event.dialogData.img);
            assertEquals("etao://detail?id=3001", event.dialogData.url);
        }
    }

    public static class Listener {
        final List<HomeSuspendView.ViewDataEvent> seen = new ArrayList<>();

        public void onEvent(HomeSuspendView.ViewDataEvent event) {
            seen.add(event);
        }
    }
}
