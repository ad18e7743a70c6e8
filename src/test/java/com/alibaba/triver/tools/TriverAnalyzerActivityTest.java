/*
 * Starts TriverAnalyzerActivity with EtaoTriverMonitor registered as the monitor proxy and checks
 * the finder's tab strip and pages. The first test clicks a tab and checks the selected page and
 * the tab colours, then uses two buttons on the info page while no app id is set: one shows a
 * toast, and the other starts TriverDebugActivity. The other two tests rebuild the finder's view
 * and recreate the whole activity, and check that no tabs or fragments are added twice.
 */
package com.alibaba.triver.tools;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.tools.EtaoTriverMonitor;
import com.alibaba.triver.content.TriverTabLayout;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.tools.debug.TriverDebugActivity;
import com.taobao.etao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The trouble finder: three pages under a tab strip, the app-info page first. */
@RunWith(RobolectricTestRunner.class)
public class TriverAnalyzerActivityTest {

    @Test
    public void tabsSwitchPagesAndTheInfoPageNeedsAnApp() {
        // the host's monitor, which the container's manifest registers in a running mini app
        RVProxy.set(ITriverAppMonitorProxy.class, new EtaoTriverMonitor());
        // as the floating entry starts it (TriverAnalyzerTools.showFloatView)
        TriverAnalyzerActivity activity = Robolectric.buildActivity(TriverAnalyzerActivity.class).setup().get();
        // TriverTabLayout drives the same ViewPager, so a click on a tab changes the pager's
        // current item.
        TriverTabLayout tabs = activity.findViewById(R.id.bg7);
        ViewPager pager = activity.findViewById(R.id.c8x);
        assertEquals(3, tabs.getTabCount());
        // Each tab shows a custom TextView; index 2 is the API page.
        TextView api = (TextView) tabs.getTabAt(2).getCustomView();
        assertEquals("API调用链路", api.getText().toString());

        ((android.view.View) api.getParent()).performClick();
        // The click on the tab's parent view selected the third page, index 2.
        assertEquals(2, pager.getCurrentItem());
        // The selected tab's text turns #FF7F00, and the others stay white.
        assertEquals(Color.parseColor("#FF7F00"), api.getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) tabs.getTabAt(0).getCustomView()).getCurrentTextColor());

        // the info page, opened without an app id, cannot clear a cache; its proxy entry opens the debug tool
        pager.setCurrentItem(0);
        // Runs the queued page switch so that the info page's views exist before they are looked
        // up.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.b5j).performClick();
        // With no app info, clearing fails and only a toast is shown.
        assertEquals("小程序信息未获取成功，清理失败", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.b2r).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(TriverDebugActivity.class.getName(), next.getComponent().getClassName());
        // The debug activity is started with the extra "type" set to "hotChange".
        assertEquals("hotChange", next.getStringExtra("type"));
    }

    @Test
    public void finderShownAgainKeepsItsThreeTabs() {
        RVProxy.set(ITriverAppMonitorProxy.class, new EtaoTriverMonitor());
        TriverAnalyzerActivity activity = Robolectric.buildActivity(TriverAnalyzerActivity.class).setup().get();
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment finder = manager.findFragmentById(R.id.ub);
        // its view is made again, as on a return from the back stack
        manager.beginTransaction().detach(finder).commitNow();
        manager.beginTransaction().attach(finder).commitNow();
        TriverTabLayout tabs = activity.findViewById(R.id.bg7);
        // Three tabs, not six, after the view is made again, so the tabs are not added twice.
        assertEquals(3, tabs.getTabCount());
    }

    @Test
    public void turnedScreenShowsOneFinder() {
        RVProxy.set(ITriverAppMonitorProxy.class, new EtaoTriverMonitor());
        ActivityController<TriverAnalyzerActivity> screen = Robolectric.buildActivity(TriverAnalyzerActivity.class).setup();
        // recreate() brings back the fragments saved with the old instance.
        screen.recreate();
        // One fragment means the restored finder is reused and a second one is not added.
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().size());
    }
}
