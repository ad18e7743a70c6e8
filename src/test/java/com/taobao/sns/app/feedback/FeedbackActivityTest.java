/*
 * start() serves "sns-shell", marks privacy read, runs the init and settles StartScreen. It then
 * opens the route through CallUpActivity and keeps the screen it lands on; the cast fails the
 * setup if the route leads anywhere else. One test checks the title and the web view's URL. The
 * other drives onActivityResult with request code 1 against an mUploadMessage callback that the
 * test installs itself.
 */
package com.taobao.sns.app.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.taobao.etao.EtaoInit;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.CallUpActivity;
import com.taobao.sns.activity.LaunchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The feedback screen, opened by its route etao://ws-feedback (as FeedbackActivity.start() and the panels open it). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private Gateway gateway;
    private FeedbackActivity feedback;

    @Before
    public void start() throws Exception {
        gateway = Gateway.serve("sns-shell");
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        StartScreen.settle();
        feedback = (FeedbackActivity) StartScreen.run(new Intent(Intent.ACTION_VIEW, Uri.parse("etao://ws-feedback"))
                .setClass(RuntimeEnvironment.getApplication(), CallUpActivity.class));
    }

    @After
    public void close() {
        gateway.close();
    }

    @Test
    public void showsTheFeedbackPage() {
        assertEquals("意见反馈", ((TextView) feedback.findViewById(R.id.tv_title_bar_title)).getText().toString());
        // The URL comes from the Robolectric shadow of the web view (id a6y), which records what
        // was asked to load.
        assertEquals("https://feedback.example/my/feedback-upload.php?app=washai",
                shadowOf((WebView) feedback.findViewById(R.id.a6y)).getLastLoadedUrl());
    }

    /** The picked file goes to the page's waiting upload once; a cancelled pick answers it with null. */
    @Test
    public void pickedFileAnswersTheWaitingUploadOnce() {
        List<Uri> answers = new ArrayList<>();
        // The upload callback is replaced by the list's add, so every answer it receives is
        // recorded in order.
        feedback.mUploadMessage = answers::add;
        Uri picked = Uri.parse("content://media/external/images/media/7");
        feedback.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));
        // A second identical result after the first must not reach the callback again; the next
        // lines show one answer and a cleared field.
        feedback.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(List.of(picked), answers);
        assertNull(feedback.mUploadMessage);

        feedback.mUploadMessage = answers::add;
        // The intent still carries data, yet a cancelled result answers with null, so the data is
        // ignored on RESULT_CANCELED.
        feedback.onActivityResult(1, Activity.RESULT_CANCELED, new Intent().setData(picked));
        assertEquals(2, answers.size());
        assertNull(answers.get(1));
    }
}
