/*
 * Both tests serve "sns-individual", run the init and open IndividualActivity with KEY_UID "1001".
 * The helper items() unwraps the list's HeaderViewListAdapter to reach the post adapter without
 * headers or footers. rows() reads that adapter's data list, which the second test both adds to
 * and checks. texts() flattens a view tree into its TextView texts, each followed by "|", in
 * depth-first order. The second test finds the liked tab's list by scanning the activity's
 * fragments, then posts a DiscussDeleteDataEvent and checks both lists.
 */
package com.taobao.sns.app.individual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taobao.etao.EtaoInit;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.LaunchActivity;
import com.taobao.sns.app.discuss.event.DiscussDeleteDataEvent;
import com.taobao.sns.app.individual.dao.IndividualDataHandle;
import com.taobao.sns.app.individual.fragment.IndividualFragment;
import com.taobao.sns.app.individual.view.IndividualListView;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.views.common.GridListViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.srain.cube.request.JsonData;

import java.util.List;

/**
 * A user's page with the extras a tap on an author gives it (IndividualActivity.startForClick): its first tab
 * lists the posts the user published; a failed first page stops loading and shows none; a deleted post leaves
 * only the tab it was deleted from.
 */
@RunWith(RobolectricTestRunner.class)
public class IndividualActivityTest {

    @Test
    public void theFirstTabListsThePublishedPosts() throws Exception {
        try (Gateway gateway = Gateway.serve("sns-individual")) {
            LaunchActivity.setReadPrivacy();
            EtaoInit.execInit(RuntimeEnvironment.getApplication());
            // what IndividualActivity.startForClick("1001") asks the router for
            Activity shown = StartScreen.run(new Intent(RuntimeEnvironment.getApplication(), IndividualActivity.class)
                    .putExtra(IndividualActivity.KEY_UID, "1001"));
            assertEquals(IndividualActivity.class, shown.getClass());

            // A one-element array lets the lambda store the list it finds, since a lambda can only
            // capture effectively final locals.
            ListView[] list = new ListView[1];
            // The wait needs both the view to exist and the unwrapped adapter to hold a post, so
            // headers and footers alone do not end it.
            Gateway.waitFor(() -> (list[0] = shown.findViewById(R.id.individual_listview)) != null
                    && items(list[0]).getCount() > 0);
            String row = texts(items(list[0]).getView(0, null, list[0]));
            assertTrue(row, row.contains("第一次去露营|"));

            // a failed first page stops the footer's loading spinner and leaves the list empty
            gateway.use("fail");
            Activity failed = StartScreen.run(new Intent(RuntimeEnvironment.getApplication(), IndividualActivity.class)
                    .putExtra(IndividualActivity.KEY_UID, "1001"));
            ListView failedList = failed.findViewById(R.id.individual_listview);
            ListAdapter all = failedList.getAdapter();
            // The last position of the full, wrapped adapter is the footer; the view with id ai9
            // inside it is the one watched.
            View spinner = all.getView(all.getCount() - 1, null, failedList).findViewById(R.id.ai9);
            Gateway.waitFor(() -> spinner.getVisibility() == View.GONE);
            assertEquals(View.GONE, spinner.getVisibility());
            // The count is taken from the unwrapped adapter, so the footer that is still present
            // is not counted.
            assertEquals(0, items(failedList).getCount());
        }
    }

    @Test
    public void aDeletedPostLeavesOnlyTheListItWasDeletedFrom() throws Exception {
        try (Gateway gateway = Gateway.serve("sns-individual")) {
            LaunchActivity.setReadPrivacy();
            EtaoInit.execInit(RuntimeEnvironment.getApplication());
            FragmentActivity shown = (FragmentActivity) StartScreen.run(new Intent(RuntimeEnvironment.getApplication(),
                    IndividualActivity.class).putExtra(IndividualActivity.KEY_UID, "1001"));
            // both post tabs (published and liked) are up, and the published one lists its post
            IndividualListView published = shown.findViewById(R.id.individual_listview);
            // Like the array above, this lets the lambda keep the other tab's list between polls.
            IndividualListView[] liked = new IndividualListView[1];
            Gateway.waitFor(() -> {
                // Every IndividualFragment's list that is not the published one is taken as the
                // liked list; the scan repeats on each poll until the condition holds.
                for (Fragment fragment : shown.getSupportFragmentManager().getFragments()) {
                    IndividualListView list = fragment instanceof IndividualFragment
                            ? ((IndividualFragment) fragment).getIndividualListView() : null;
                    if (list != null && list != published) {
                        liked[0] = list;
                    }
                }
                // The wait ends only when the liked list is found and the published tab holds
                // exactly its one post.
                return liked[0] != null && rows(published).size() == 1;
            });
            // the liked tab shows another post first
            rows(liked[0]).add(new IndividualDataHandle.FeedItem(JsonData.create("{\"id\":\"9102\",\"images\":[]}")));

            // the first post of the published tab is deleted
            DiscussDeleteDataEvent deleted = new DiscussDeleteDataEvent();
            // Id 9101 at index 0 matches the published tab's first post. The liked tab's index 0
            // holds 9102, so the checks show that the index alone does not pick the rows to
            // remove.
            deleted.discussId = "9101";
            deleted.index = 0;
            deleted.success = true;
            EventCenter.getInstance().post(deleted);

            // These assertions run right after the post with no wait, so they rely on the handlers
            // having run by then.
            assertEquals(0, rows(published).size());
            assertEquals(1, rows(liked[0]).size());
            // The liked tab's remaining row is the one added above, not something reloaded.
            assertEquals("9102", ((IndividualDataHandle.FeedItem) rows(liked[0]).get(0)).id);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Object> rows(IndividualListView list) {
        // The cast holds because the unwrapped adapter of an IndividualListView is a
        // GridListViewAdapter; the type parameter is not checked at run time.
        return ((GridListViewAdapter<Object>) items(list)).getData();
    }

    private static ListAdapter items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // ListView wraps its adapter in HeaderViewListAdapter once headers or footers are added,
        // so this returns the adapter that was set.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        // The instanceof test sits in the loop condition, so a view that is neither text nor group
        // adds nothing. For example, a group holding TextViews "a" and "b" gives "a|b|".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
