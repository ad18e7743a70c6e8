package com.taobao.sns.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The older sns home: its views are bound by its ButterKnife 7 binder (HomeActivity$$ViewBinder), and its
 * pager and tab strip take the tabs of the config item etao_home_tab, which the sns config center, started by the
 * app's init, has fetched by the time the screen first opens.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private Gateway gateway;

    /** The start with the terms accepted: the app's whole init, its config requests answered. */
    @Before
    public void start() throws Exception {
        gateway = Gateway.serve("sns-tabs");
        StartScreen.initApp();
    }

    @After
    public void close() {
        gateway.close();
    }

    @Test
    public void bindsItsViewsAndShowsTheConfiguredTabs() throws Exception {
        HomeActivity home = (HomeActivity) StartScreen.run(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        assertEquals(2, home.mViewPager.getAdapter().getCount());
        List<String> shown = StartScreen.shownTexts(home.mTabTitleView);
        assertTrue(shown.toString(), shown.containsAll(List.of("推荐", "母婴")));
    }
}
