/*
 * Stores one scanned link through ScanHistoryData and waits until the history database reports one
 * stored entry. Only then does it open the history screen and read the text1 of the first row,
 * which must be the second url passed. Waiting on the database first keeps the screen from reading
 * the store before the worker thread's write has landed.
 */
package com.cyrarex.mobile.saomiao;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrarex.mobile.saomiao.data.ScanHistoryDB;
import com.cyrarex.mobile.saomiao.data.ScanHistoryData;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The scan history screen lists what the scanner stored. */
@RunWith(RobolectricTestRunner.class)
public class ScanHistoryActivityTest {

    @Test
    public void listsTheStoredScans() throws Exception {
        // What the scan handler stores for a scanned link, written on the store's worker thread: a while before the
        // user opens the history.
        ScanHistoryData.addQRCodeUrl("http://t.example/a", "http://shop.example/item/1");
        // A one-element array because the lambda cannot assign a local; the getList callback
        // writes the total into it.
        int[] stored = new int[1];
        Gateway.waitFor(() -> {
            // Asks again on each poll; the wait ends once a callback has set the total to 1.
            ScanHistoryDB.getInstance().getList(20, null, result -> stored[0] = result.total);
            return stored[0] == 1;
        });

        Activity activity = StartScreen.run(new Intent(RuntimeEnvironment.getApplication(), ScanHistoryActivity.class));
        final ListView list = findList(activity.getWindow().getDecorView());
        // The adapter fills after the screen opens, so wait for its single row before reading it.
        Gateway.waitFor(() -> list.getAdapter().getCount() == 1);

        assertEquals("http://shop.example/item/1", rowText(list, 0));
    }

    /**
     * Builds a fresh row view for the position from the adapter, with no view to reuse, and reads
     * its android.R.id.text1.
     */
    private static String rowText(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(android.R.id.text1)).getText().toString();
    }

    /**
     * Depth-first search that returns the first ListView found in child order, or null when the
     * tree has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
