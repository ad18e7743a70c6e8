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

import com.taobao.etao.EtaoInit;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A user's page with the extras a tap on an author gives it (IndividualActivity.startForClick): its first tab
 * lists the posts the user published; a failed first page stops loading and shows none.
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

            ListView[] list = new ListView[1];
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
            View spinner = all.getView(all.getCount() - 1, null, failedList).findViewById(R.id.ai9);
            Gateway.waitFor(() -> spinner.getVisibility() == View.GONE);
            assertEquals(View.GONE, spinner.getVisibility());
            assertEquals(0, items(failedList).getCount());
        }
    }

    private static ListAdapter items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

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
