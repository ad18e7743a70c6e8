package com.cyrarex.mobile.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.PanelForm;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.taobao.etao.R;
import com.taobao.sns.StartScreen;
import com.taobao.tao.TaoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** "My favourites" opens on its goods tab and, signed out, asks to sign in instead of listing. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MyFavoriteActivityTest.RealTabHost.class, MyFavoriteActivityTest.RealTabSpec.class})
public class MyFavoriteActivityTest {

    /** Robolectric's own TabHost shadow keeps tabs out of the TabWidget, whose tab views this screen styles: run the framework's code. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Test
    public void signedOutTheGoodsTabAsksToSignIn() throws Exception {
        // the old screens' singletons outlive each test's application in this JVM: start afresh
        PanelManager.getInstance().getPanelpathlist().clear();
        TaoApplication.init(RuntimeEnvironment.getApplication());
        // as an etao://shoucang link opens its panel
        PanelManager.getInstance().switchPanel(PanelForm.ID_MY_FAVORITE, null, null);
        Activity favorite = StartScreen.run(StartScreen.nextStarted());
        StartScreen.settle();

        assertTrue(favorite instanceof MyFavoriteActivity);
        TabHost tabs = favorite.findViewById(R.id.tabhost);
        assertEquals(3, tabs.getTabWidget().getTabCount());
        assertEquals("商品收藏", ((TextView) tabs.getTabWidget().getChildTabViewAt(0).findViewById(R.id.tab_base_info)).getText().toString());
        assertEquals(0, tabs.getCurrentTab());
        View page = ((android.support.v4.view.ViewPager) favorite.findViewById(R.id.pager)).getChildAt(0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.not_login).getVisibility());
    }
}
