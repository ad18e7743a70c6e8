package com.taobao.sns.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import java.util.List;

/**
 * The older sns home: its views are bound by its ButterKnife 7 binder (HomeActivity$$ViewBinder), and its
 * pager and tab strip take the tabs of the config item etao_home_tab, which the sns config center, started by the
 * app's init, has fetched by the time the screen first opens; each tab's feed (mtop.com.etao.fe.app.cjfl.list) lists its
 * items, a banner among them.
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

    /** Then the feed (sns-oldhome), whose first item is a banner: its slide shows a screen wide. */
    @Test
    public void bindsItsViewsAndShowsTheConfiguredTabsAndTheFeedsBanner() throws Exception {
        gateway.use("sns-oldhome");
        HomeActivity home = (HomeActivity) StartScreen.run(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        assertEquals(2, home.mViewPager.getAdapter().getCount());
        List<String> shown = StartScreen.shownTexts(home.mTabTitleView);
        assertTrue(shown.toString(), shown.containsAll(List.of("推荐", "母婴")));
        Gateway.waitFor(() -> home.findViewById(R.id.home_banner_item_image) != null);
        View slide = home.findViewById(R.id.home_banner_item_image);
        assertTrue(StartScreen.shows(slide));
        assertEquals(home.getResources().getDisplayMetrics().widthPixels, slide.getWidth());
    }
}
