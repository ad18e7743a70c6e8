package com.cyrarex.mobile.feedstream.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.feedstream.FeedStreamActivity;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.tao.TaoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The older app's feed home (as its update notice opens it): each served channel is a page listing
 * mtop.idata.client.itemList's posts, and a page that finds new posts on its update check offers to refresh; the
 * search box, the channel tabs and the first channel's posts show on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedStreamFragmentTest {

    @Test
    public void theFirstChannelListsTheServedPosts() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-feedtags")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            FeedStreamActivity feed = (FeedStreamActivity) StartScreen.run(
                    new Intent(RuntimeEnvironment.getApplication(), FeedStreamActivity.class));
            Gateway.waitFor(() -> page(feed) != null && rows(page(feed)).contains("Green tea of the spring|"));
            String texts = rows(page(feed));
            assertTrue(texts, texts.contains("Vacuum flask at half price|99元|"));
            // the page's update check finds the served count of new posts and offers to refresh
            TextView tip = page(feed).getView().findViewById(R.id.auto_refresh_tips);
            Gateway.waitFor(() -> tip.getVisibility() == View.VISIBLE);
            assertEquals("一淘为您找到了3条新推荐，点击刷新", tip.getText().toString());

            // on screen: the search box, the channel tabs with the edit button, the first channel's posts and the tip
            StartScreen.settle();
            String shown = StartScreen.shown(feed.getWindow().getDecorView());
            assertTrue(shown, shown.contains("搜索|精选|数码|编辑|"));
            assertTrue(shown, StartScreen.shown(page(feed).getView()).contains("Vacuum flask at half price|99元|"));
            assertTrue(StartScreen.shows(tip));
        }
    }

    @Test
    public void theFeedStillListsItsPostsWhenTheUserComesBack() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-feedtags")) {
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            ActivityController<FeedStreamActivity> screen = Robolectric.buildActivity(FeedStreamActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), FeedStreamActivity.class)).setup();
            FeedStreamActivity feed = screen.get();
            Gateway.waitFor(() -> page(feed) != null && rows(page(feed)).contains("Green tea of the spring|"));
            // another screen opens over the feed and closes again
            screen.pause().resume();
            StartScreen.settle();
            assertTrue(rows(page(feed)), rows(page(feed)).contains("Vacuum flask at half price|99元|"));
        }
    }

    private static FeedStreamFragment page(FeedStreamActivity feed) {
        for (Fragment fragment : feed.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FeedStreamFragment && ((FeedStreamFragment) fragment).getPosition() == 0
                    && fragment.getView() != null) {
                return (FeedStreamFragment) fragment;
            }
        }
        return null;
    }

    private static String rows(FeedStreamFragment page) {
        ListView list = page.getView().findViewById(R.id.common_listview);
        StringBuilder out = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return out.toString();
    }

    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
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
