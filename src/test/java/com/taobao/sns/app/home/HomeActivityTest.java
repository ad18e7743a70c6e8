package com.taobao.sns.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.R;
import com.taobao.sns.Constants;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.views.tab.ISTabView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The older sns home: its views are bound by its ButterKnife 7 binder (HomeActivity$$ViewBinder), and its
 * pager and tab strip take the tabs of the config item etao_home_tab, which the sns config center, started by the
 * app's init, has fetched by the time the screen first opens; each tab's feed (mtop.com.etao.fe.app.cjfl.list) lists its
 * items, a banner and a rebate activity card among them. Its base (ISTabTitleBaseActivity) lays the app's tab bar
 * over the page's foot. Texts are measured as on the start's screen (native graphics).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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

    /**
     * Then the feed (sns-oldhome), whose first item is a banner: its slide shows a screen wide. Scrolled to its end, the
     * feed's rebate activity card shows its texts and the row under it its title, each above the tab bar's body
     * (TAB_NORMAL_HEIGHT high at the bar's foot; the bar's view is higher, for a raised middle tab), and the list that
     * holds them ends there too, so that no scrolling takes them under the bar.
     */
    @Test
    public void bindsItsViewsAndShowsTheConfiguredTabsTheFeedsBannerAndItsRebateCardAboveTheTabBar() throws Exception {
        gateway.use("sns-oldhome");
        HomeActivity home = (HomeActivity) StartScreen.run(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        assertEquals(2, home.mViewPager.getAdapter().getCount());
        List<String> shown = StartScreen.shownTexts(home.mTabTitleView);
        assertTrue(shown.toString(), shown.containsAll(List.of("推荐", "母婴")));
        Gateway.waitFor(() -> home.findViewById(R.id.home_banner_item_image) != null);
        View slide = home.findViewById(R.id.home_banner_item_image);
        assertTrue(StartScreen.shows(slide));
        assertEquals(home.getResources().getDisplayMetrics().widthPixels, slide.getWidth());

        View page = null;
        for (int i = 0; i < home.mViewPager.getChildCount(); i++) {
            if (StartScreen.shows(home.mViewPager.getChildAt(i))) {
                page = home.mViewPager.getChildAt(i);
            }
        }
        RecyclerView list = StartScreen.find(page, RecyclerView.class);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        StartScreen.settle();
        View card = page.findViewById(R.id.home_views_rebate_activity_title);
        while (card.findViewById(R.id.home_views_rebate_activity_more_info) == null) {
            card = (View) card.getParent();
        }
        assertEquals("母婴专场仅剩2天|奶粉满199减20|￥89.00|￥99.00|返10元|", StartScreen.shown(card));
        ISTabView bar = StartScreen.find(home.getWindow().getDecorView(), ISTabView.class);
        assertTrue(StartScreen.shows(bar));
        int[] at = new int[2];
        bar.getLocationOnScreen(at);
        int barTop = at[1] + bar.getHeight() - Constants.TAB_NORMAL_HEIGHT;
        list.getLocationOnScreen(at);
        assertTrue("the list ends at " + (at[1] + list.getHeight()) + ", the bar starts at " + barTop,
                at[1] + list.getHeight() <= barTop);
        TextView more = page.findViewById(R.id.home_views_rebate_activity_more_title);
        assertEquals("查看更多专场|", StartScreen.shown(more));
        for (TextView text : new TextView[] {card.findViewById(R.id.home_views_rebate_activity_title),
                card.findViewById(R.id.home_views_rebate_activity_more_info), card.findViewById(R.id.home_views_rebate_activity_des),
                card.findViewById(R.id.home_views_rebate_activity_current_price),
                card.findViewById(R.id.home_views_rebate_activity_origin_price), more}) {
            text.getLocationOnScreen(at);
            assertTrue(text.getText() + " ends at " + (at[1] + text.getHeight()) + ", the bar starts at " + barTop,
                    at[1] + text.getHeight() <= barTop);
        }
    }
}
