/*
 * Opens the topic page for id 12 while the gateway serves the feed answers. The first test waits
 * for the head's name and the first list row. The second waits until both tab fragments have a
 * list holding one post, replaces the other list's post with id 9002, posts a
 * DiscussDeleteDataEvent and checks that only the newest list drops its row. rows reads a list's
 * data behind its wrapping adapter, and texts flattens a row's texts.
 */
package com.taobao.sns.app.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taobao.etao.EtaoInit;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.LaunchActivity;
import com.taobao.sns.app.discuss.event.DiscussDeleteDataEvent;
import com.taobao.sns.app.topic.dao.TopicMtopHandler;
import com.taobao.sns.app.topic.fragment.TopicFragment;
import com.taobao.sns.app.topic.view.TopicLisView;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.views.common.GridListViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.srain.cube.request.JsonData;

import java.util.List;

/**
 * A topic opened as a site card does it (TopicActivity.start: the router's intent): its head shows the topic's
 * name (com.cyrarex.wanke.zhan.info) and its newest tab lists the topic's posts (com.cyrarex.wanke.zhan.feed);
 * a deleted post leaves only the tab it was deleted from.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {

    @Test
    public void theTopicShowsItsNameAndPosts() throws Exception {
        // try-with-resources closes the gateway when the test ends, whether it passed or failed.
        try (Gateway gateway = Gateway.serve("oldapp-wankefeed")) {
            LaunchActivity.setReadPrivacy();
            EtaoInit.execInit(RuntimeEnvironment.getApplication());
            // what TopicActivity.start("12") asks the router for
            Activity shown = StartScreen.run(new Intent(RuntimeEnvironment.getApplication(), TopicActivity.class)
                    .putExtra("id", "12"));
            assertEquals(TopicActivity.class, shown.getClass());
            assertEquals("12", shown.getIntent().getStringExtra("id"));

            TextView name = shown.findViewById(R.id.head_view).findViewById(R.id.title);
            // The name is filled in after an answer arrives, so the test polls rather than reading
            // it at once.
            Gateway.waitFor(() -> "保温杯小栈".contentEquals(name.getText()));
            assertEquals("保温杯小栈", name.getText().toString());
            // user_num counts the participants
            assertEquals("320人参与", ((TextView) shown.findViewById(R.id.fav_total)).getText().toString());

            TopicLisView list = shown.findViewById(R.id.topic_listview);
            ListAdapter rows = list.getAdapter();
            // The count of this wrapping adapter also counts its header and footer views, so the
            // wait asks for more than one.
            Gateway.waitFor(() -> rows.getCount() > 1);
            String row = texts(rows.getView(0, null, list));
            // Each text ends in '|', so these checks match where a text ends.
            assertTrue(row, row.contains("保温杯用了一周|") && row.contains("小林|"));
        }
    }

    @Test
    public void aDeletedPostLeavesOnlyTheListItWasDeletedFrom() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-wankefeed")) {
            LaunchActivity.setReadPrivacy();
            EtaoInit.execInit(RuntimeEnvironment.getApplication());
            FragmentActivity shown = (FragmentActivity) StartScreen.run(new Intent(RuntimeEnvironment.getApplication(),
                    TopicActivity.class).putExtra("id", "12"));
            // both tabs (newest and the other sort) are up and list their posts
            TopicLisView newest = shown.findViewById(R.id.topic_listview);
            // A one-slot array lets the lambda hand out the list it finds, since lambdas capture
            // only effectively final locals.
            TopicLisView[] other = new TopicLisView[1];
            Gateway.waitFor(() -> {
                for (Fragment fragment : shown.getSupportFragmentManager().getFragments()) {
                    TopicLisView list = ((TopicFragment) fragment).getTopicLisView();
                    if (list != null && list != newest) {
                        other[0] = list;
                    }
                }
                // Waiting until each list holds exactly one post means both loads are done before
                // a row is changed.
                return other[0] != null && rows(newest).size() == 1 && rows(other[0]).size() == 1;
            });
            // the other tab shows another post first
            rows(other[0]).set(0, new TopicMtopHandler.SiteItem(JsonData.create("{\"id\":\"9002\",\"images\":[]}")));

            // the first post of the newest tab is deleted
            DiscussDeleteDataEvent deleted = new DiscussDeleteDataEvent();
            // Both lists now hold one post at index 0, but with different ids, so this deletion
            // shows which list is meant.
            deleted.discussId = "9001";
            deleted.index = 0;
            deleted.success = true;
            EventCenter.getInstance().post(deleted);

            assertEquals(0, rows(newest).size());
            assertEquals(1, rows(other[0]).size());
            assertEquals("9002", ((TopicMtopHandler.SiteItem) rows(other[0]).get(0)).id);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Object> rows(TopicLisView list) {
        // The adapter is a HeaderViewListAdapter around a GridListViewAdapter; the rows are the
        // wrapped adapter's data.
        return ((GridListViewAdapter<Object>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getData();
    }

    /**
     * Walks children in order, ending each text with '|'. A view that is neither a TextView nor a
     * ViewGroup adds nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
