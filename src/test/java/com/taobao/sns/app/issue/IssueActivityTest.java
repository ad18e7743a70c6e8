package com.taobao.sns.app.issue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.taobao.etao.EtaoInit;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.ISTitleBaseActivity;
import com.taobao.sns.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A post written on a topic's publish button (IssueActivity.start: the router's intent) goes to
 * com.cyrarex.wanke.item.add: a taken post closes the page and marks the topic list for a refresh, a refused
 * one stays with the server's reason shown.
 */
@RunWith(RobolectricTestRunner.class)
public class IssueActivityTest {

    private static Activity writeAndPublish() throws Exception {
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        IssueActivity.isFinish = false;
        // what IssueActivity.start("12") asks the router for
        Activity issue = StartScreen.run(new Intent(RuntimeEnvironment.getApplication(), IssueActivity.class)
                .putExtra("topic_id", "12"));
        assertEquals(IssueActivity.class, issue.getClass());
        EditText content = issue.findViewById(R.id.content);
        content.requestFocus();
        // the window's focus as the system reports it
        shadowOf(issue).setCurrentFocus(content);
        content.setText("保温效果很好，早上倒的水到下午还是烫的，推荐。");
        ((ISTitleBaseActivity) issue).mTitleHeaderBar.getRightViewContainer().performClick();
        return issue;
    }

    @Test
    public void aTakenPostClosesThePage() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-wankepublish")) {
            Activity issue = writeAndPublish();
            Gateway.waitFor(issue::isFinishing);
            assertTrue(issue.isFinishing());
            assertTrue(IssueActivity.isFinish);
        }
    }

    @Test
    public void aRefusedPostStaysWithTheReason() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-wankepublish-fail")) {
            Activity issue = writeAndPublish();
            Gateway.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("标题含有不允许的词", ShadowToast.getTextOfLatestToast());
            assertFalse(issue.isFinishing());
        }
    }
}
