package com.taobao.sns.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.etao.EtaoInit;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.LaunchActivity;
import com.taobao.sns.configCenter.ConfigCenter;
import com.taobao.sns.configCenter.ConfigEvent;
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
 * The older sns home: its views are bound by its ButterKnife 7 binder (HomeActivity$$ViewBinder), and its
 * pager and tab strip take the tabs of the config item etao_home_tab.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private Gateway gateway;

    public static class Configs {
        public boolean received;

        public void onEvent(ConfigEvent event) {
            received = true;
        }
    }

    @Before
    public void start() throws Exception {
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        gateway = Gateway.serve("sns-tabs");
        Configs configs = new Configs();
        EventCenter.getInstance().register(configs);
        ConfigCenter.getInstance().fetchConfigResult(ConfigCenter.ETAO_HOME_TAB);
        Gateway.waitFor(() -> configs.received);
        EventCenter.getInstance().unregister(configs);
    }

    @After
    public void close() {
        gateway.close();
    }

    static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void bindsItsViewsAndShowsTheConfiguredTabs() throws Exception {
        HomeActivity home = (HomeActivity) StartScreen.run(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        assertEquals(2, home.mViewPager.getAdapter().getCount());
        List<String> shown = texts(home.mTabTitleView, new ArrayList<>());
        assertTrue(shown.toString(), shown.containsAll(List.of("推荐", "母婴")));
    }
}
