/*
 * Signs a user in, opens the favourites panel and, for each of the three pager pages, checks that
 * the first row of the page's list shows the expected text. The PanelManager path list and
 * LoginInfo are shared across tests, so they are reset before the screen opens and cleared after
 * each test. firstRowTexts polls until list() finds the fragment for the page, items() gives its
 * served adapter, and texts() flattens the first row into "text|" pieces.
 */
package com.cyrarex.mobile.favorite;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.PanelForm;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.favorite.fragment.FavoriteArticleFragment;
import com.cyrarex.mobile.favorite.fragment.FavoriteAuctionsFragment;
import com.cyrarex.mobile.favorite.fragment.FavoriteShopsFragment;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.tao.TaoApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Signed in, "my favourites" lists the goods, articles and shops that com.cyrarex.mobile.getUserCollectionList,
 * com.cyrarex.idata.favorite.getUserLike and com.cyrarex.favorite.shop.query serve, each tab as it is turned to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FavoriteFragmentsTest.RealTabHost.class, FavoriteFragmentsTest.RealTabSpec.class})
public class FavoriteFragmentsTest {

    /** Robolectric's own TabHost shadow keeps tabs out of the TabWidget, whose tab views this screen styles: run the framework's code. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    // Pairs with RealTabHost and is listed with it in @Config, so TabSpec also runs the
    // framework's code.
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    // Runs after every test, including a failed one.
    @After
    public void signOut() {
        // Clears the sign-in so it does not carry over into later tests in this JVM.
        LoginInfo.clear();
    }

    @Test
    public void eachTabListsItsServedFavourites() throws Exception {
        // Try-with-resources closes the gateway even when an assertion throws.
        try (Gateway gateway = Gateway.serve("oldapp-favorite")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            // This must come before switchPanel so the screen opens signed in; signed out, the
            // goods page shows a sign-in prompt instead of a list.
            LoginInfo.getInstance().setUserInfo("1001", "tester", "sid-1", "ecode-1", new String[0]);
            PanelManager.getInstance().switchPanel(PanelForm.ID_MY_FAVORITE, null, null);
            // switchPanel only starts the activity; nextStarted picks up that start and run brings
            // the screen up.
            Activity favorite = StartScreen.run(StartScreen.nextStarted());
            ViewPager pager = favorite.findViewById(R.id.pager);

            // The assertion message is the whole row text, so a failure shows what the row held.
            assertTrue(firstRowTexts(pager, 0), firstRowTexts(pager, 0).contains("九阳豆浆机 DJ13B|"));
            // The page's list may fill after this returns, which is why firstRowTexts waits.
            pager.setCurrentItem(1);
            assertTrue(firstRowTexts(pager, 1), firstRowTexts(pager, 1).contains("冬季保温杯怎么选|"));
            pager.setCurrentItem(2);
            assertTrue(firstRowTexts(pager, 2), firstRowTexts(pager, 2).contains("九阳官方旗舰店|"));
        }
    }

    /** Waits for the page's list to fill and gives the texts of its first row. */
    private static String firstRowTexts(ViewPager pager, int page) throws Exception {
        // A one-element array lets the lambda store the list it found, because a lambda may only
        // capture effectively final locals.
        ListView[] list = new ListView[1];
        // list() is looked up again on each poll because the fragment or its view may not exist
        // yet; a count above 0 means the served rows have arrived.
        Gateway.waitFor(() -> (list[0] = list(pager, page)) != null && items(list[0]) != null && items(list[0]).getCount() > 0);
        // Passing a null convertView makes the adapter build a fresh row.
        return texts(items(list[0]).getView(0, null, list[0]));
    }

    private static ListView list(ViewPager pager, int page) {
        // Page 0 maps to goods and 1 to articles; any other index, such as 2, maps to
        // FavoriteShopsFragment.
        Class<?> type = page == 0 ? FavoriteAuctionsFragment.class : page == 1 ? FavoriteArticleFragment.class : FavoriteShopsFragment.class;
        for (Fragment fragment : ((FragmentActivity) pager.getContext()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.favorite_list);
            }
        }
        // Returning null keeps waitFor polling.
        return null;
    }

    private static ListAdapter items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            // Any TextView subclass counts here. For example, a row with texts "A" and "B" gives
            // "A|B|".
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        // For a leaf view that is not a ViewGroup the loop never runs, so the result is "". Views
        // are not checked for visibility.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
