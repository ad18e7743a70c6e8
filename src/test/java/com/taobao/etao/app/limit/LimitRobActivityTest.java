package com.taobao.etao.app.limit;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IMtop;
import telnenor.com.unwbaseimpl.UNWMtop;

/** The flash-sale screen (route limitRob): its time slots come from mtop.etao.fe.getActivityTimes 1.0. */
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
    public void showsTheServedTimeSlotsInTimeOrderWithTheirState() throws Exception {
        Activity limit = StartScreen.run(new Intent()
                .setClassName(RuntimeEnvironment.getApplication(), LimitRobActivity.class.getName()));
        View titles = limit.findViewById(R.id.an3);
        Gateway.waitFor(() -> titles.getVisibility() == View.VISIBLE);
        String texts = texts(titles);
        assertTrue(texts, texts.indexOf("10:00") < texts.indexOf("20:00") && texts.contains("疯抢中"));
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
