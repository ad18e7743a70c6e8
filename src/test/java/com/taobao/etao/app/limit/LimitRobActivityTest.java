package com.taobao.etao.app.limit;

import static org.junit.Assert.assertTrue;
import static com.taobao.sns.StartScreen.shown;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IMtop;
import telnenor.com.unwbaseimpl.UNWMtop;

/**
 * The flash-sale screen (route limitRob): its time slots come from mtop.etao.fe.getActivityTimes 1.0, each a tab
 * in the strip under the title bar showing its time and its state.
 */
@RunWith(RobolectricTestRunner.class)
public class LimitRobActivityTest {
    private Gateway gateway;

    @Before
    public void start() throws Exception {
        gateway = Gateway.serve("etao-limit");
        // the gateway service as EtaoInit.initMtop registers it
        UNWManager.getInstance().registerService(IMtop.class, new UNWMtop());
    }

    @After
    public void close() {
        gateway.close();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured as on a device
    public void showsTheServedTimeSlotsInTimeOrderWithTheirState() throws Exception {
        Activity limit = StartScreen.run(new Intent()
                .setClassName(RuntimeEnvironment.getApplication(), LimitRobActivity.class.getName()));
        View titles = limit.findViewById(R.id.an3);
        Gateway.waitFor(() -> shown(titles).contains("疯抢中"));
        String shown = shown(titles);
        assertTrue(shown, shown.contains("10:00场|已开始|20:00场|疯抢中|08:00场|未开始|"));
    }
}
