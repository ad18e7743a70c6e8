/*
 * Contains two tests of the short video's comment history. The first opens ShortVideoActivity on a
 * shortvideo link with the live-shortvideo scenario served and waits for the video title. It then
 * clicks the comment icon and checks that a DanmakuHistoryFragment fills the comment container
 * with the served comment and count. The second needs no gateway: it gives a DanmakuListAdapter an
 * empty list, adds one new item and checks that the list stays visible.
 */
package com.taobao.android.interactive.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.interactive.shortvideo.base.data.model.DanmakuListItem;
import com.taobao.android.interactive.shortvideo.base.presentation.adapter.DanmakuListAdapter;
import com.taobao.android.interactive.shortvideo.ui.ShortVideoActivity;
import com.taobao.etao.EtaoInit;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The short video's comment history: a tap on the video's comment icon opens the list of the served comments
 * with their count. */
@RunWith(RobolectricTestRunner.class)
public class DanmakuHistoryFragmentTest {

    /**
     * Returns true on the first visible TextView, searched depth-first, whose text equals the
     * given string.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theCommentIconOpensTheServedComments() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(app);
        try (Gateway gateway = Gateway.serve("live-shortvideo")) {
            // The activity is opened with id, source and type as query parameters of the link.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://h5.example/shortvideo?id=123&source=test&type=guangguang"));
            Activity shown = StartScreen.run(intent.setClassName(app, ShortVideoActivity.class.getName()));
            View page = shown.getWindow().getDecorView();
            // The icon is clicked only after the title shows, so the page is already bound to the
            // served video.
            Gateway.waitFor(() -> shows(page, "Morning tea at the lake"));
            page.findViewById(R.id.short_video_danmaku_icon).performClick();
            // The history opens through a fragment and then loads its comments, so the test polls
            // for a served comment line.
            Gateway.waitFor(() -> shows(page, "The mist over the water is lovely"));
            assertTrue(((FragmentActivity) shown).getSupportFragmentManager()
                    .findFragmentById(R.id.danmaku_container_short_video_layout) instanceof DanmakuHistoryFragment);
            assertTrue(shows(page, "The mist over the water is lovely"));
            // the panel's count is the served total
            assertTrue(shows(page, "\u8bc4\u8bba2"));
        }
    }

    @Test
    public void aCommentSentToAnEmptyHistoryIsShown() {
        // A RecyclerView with a linear layout manager is enough for the adapter; nothing is
        // attached to a window.
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        DanmakuListAdapter adapter = new DanmakuListAdapter();
        list.setAdapter(adapter);
        // The empty list comes first, so addNewDanmakuItem runs with zero existing items, the step
        // from no comments to one.
        adapter.updateDanmakuList(new ArrayList<DanmakuListItem>());
        adapter.addNewDanmakuItem(new DanmakuListItem());
        // After the first comment arrives, the list must be VISIBLE.
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
