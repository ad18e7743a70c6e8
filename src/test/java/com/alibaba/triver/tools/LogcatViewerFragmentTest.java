/*
 * Writes a log file into the cache folder named by the MD5 of "currentApp", adds
 * LogcatViewerFragment to a bare FragmentActivity, and waits until its result list holds two
 * lines. It then lays out the RecyclerView by hand so that rows exist, and checks their text and
 * colours. Only lines ending in '\n' become rows, and the text of each row keeps its newline.
 */
package com.alibaba.triver.tools;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.ariver.commonability.file.MD5Util;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/** The log viewer of the mini-app tools: the lines the tools captured, failures in red. */
@RunWith(RobolectricTestRunner.class)
public class LogcatViewerFragmentTest {

    @Test
    public void showsCapturedLinesWithFailuresInRed() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // where the tools' log capture writes (TriverAnalyzerTools)
        File dir = new File(host.getCacheDir(), MD5Util.getMD5String("currentApp"));
        // The folder may not exist yet in a fresh cache, and the file cannot be opened without it.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "LOG"))) {
            // Three pieces: two complete lines, then "unfinished" with no newline, which is
            // expected to be left out.
            out.write("I/AriverApp: app started\nE/AriverEngine: render Crash at page\nunfinished".getBytes(StandardCharsets.UTF_8));
        }

        LogcatViewerFragment viewer = LogcatViewerFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, viewer).commitNow();
        // The fragment loads the file in the background, so this waits for both complete lines to
        // be parsed before reading the list.
        Gateway.waitFor(() -> viewer.result.size() == 2);
        RecyclerView list = viewer.getView().findViewById(R.id.b50);
        // The adapter is refreshed and the list is measured and laid out at a 1080x1920 size so
        // that it creates its row views; without this, getChildCount would stay 0.
        list.getAdapter().notifyDataSetChanged();
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);

        assertEquals(2, list.getChildCount()); // the line without its '\n' is not shown
        TextView first = list.getChildAt(0).findViewById(R.id.bez);
        TextView second = list.getChildAt(1).findViewById(R.id.bez);
        assertEquals("I/AriverApp: app started\n", first.getText().toString());
        // An ordinary line stays white, while the E/ line that reports a crash turns red.
        assertEquals(Color.WHITE, first.getCurrentTextColor());
        assertEquals(Color.RED, second.getCurrentTextColor());
    }
}
