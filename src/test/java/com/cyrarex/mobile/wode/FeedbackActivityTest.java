/*
 * Opens the feedback panel signed in by clearing the panel path, initialising the app, setting a
 * session and switching to PanelForm.ID_FEEDBACK, then reads the web view through its Robolectric
 * shadow. The first test checks the page loaded on start. The second drives the installed
 * WebViewClient with two urls, one under the app's own header and one on another site, to see
 * which loads in the view and which leaves as a view intent. signOut clears the session after each
 * test.
 */
package com.cyrarex.mobile.wode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.cyrarex.mobile.common.panel.PanelForm;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.taobao.etao.R;
import com.taobao.sns.StartScreen;
import com.taobao.tao.TaoApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Signed in, the feedback panel opens the feedback upload page in its web view; links to other sites open outside it. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @After
    public void signOut() {
        LoginInfo.clear();
    }

    @Test
    public void signedInItOpensTheFeedbackPage() throws Exception {
        // the old screens' singletons outlive each test's application in this JVM: start afresh
        PanelManager.getInstance().getPanelpathlist().clear();
        TaoApplication.init(RuntimeEnvironment.getApplication());
        // The session is set before the switch because the signed-in path is the one under test.
        LoginInfo.getInstance().setUserInfo("1001", "tester", "sid-1", "ecode-1", new String[0]);
        PanelManager.getInstance().switchPanel(PanelForm.ID_FEEDBACK, null, null);
        Activity shown = StartScreen.run(StartScreen.nextStarted());

        assertTrue(shown instanceof FeedbackActivity);
        WebView web = shown.findViewById(R.id.feedback_webview);
        // The expected url is built from TaoApplication.myEtaoH5headerUrl, so it follows whatever
        // host init leaves there.
        assertEquals(TaoApplication.myEtaoH5headerUrl + "/myetao/feedback-upload.php", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aLinkToAnotherSiteOpensOutsideTheFeedbackView() throws Exception {
        PanelManager.getInstance().getPanelpathlist().clear();
        TaoApplication.init(RuntimeEnvironment.getApplication());
        LoginInfo.getInstance().setUserInfo("1001", "tester", "sid-1", "ecode-1", new String[0]);
        PanelManager.getInstance().switchPanel(PanelForm.ID_FEEDBACK, null, null);
        Activity shown = StartScreen.run(StartScreen.nextStarted());
        WebView web = shown.findViewById(R.id.feedback_webview);

        String own = TaoApplication.myEtaoH5headerUrl + "/myetao/feedback-list.php";
        // Calls the client as the view would for a tapped link; the return value is not checked,
        // only where the url ends up.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, own);
        // A url under the app's own header is loaded in the same web view and becomes the last
        // loaded url.
        assertEquals(own, shadowOf(web).getLastLoadedUrl());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.org/help.html");
        // The last loaded url is unchanged, so the outside link was not loaded in the feedback
        // view.
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        // Instead it leaves as an ACTION_VIEW intent with the link as its data, which the
        // activity's shadow recorded.
        Intent opened = shadowOf(shown).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://www.example.org/help.html", opened.getDataString());
    }
}
