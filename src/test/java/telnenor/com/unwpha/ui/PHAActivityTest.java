/*
 * Builds PHAActivity with the extras PHARouter would add and checks its behaviour against pages
 * served by the tmisc-pha gateway. setUp runs the app's post-consent init and opens a
 * FragmentContainerActivity, the page the H5 fallback is started from. Each test loads a manifest
 * through PHAManifestManager, passes the returned key and waits on the page. The cases are a
 * normal manifest, one without a tab bar, no network, a manifest the server lacks, a key never
 * loaded, and an mtop request under a Turkish default locale.
 */
package telnenor.com.unwpha.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.etao.EtaoInit;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.mtop.IMtopRequestCallBack;
import com.taobao.pha.core.phacontainer.PHAManifestManager;
import com.taobao.pha.core.tabcontainer.TabFragment;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.ISWebViewActivity;
import com.taobao.sns.activity.LaunchActivity;
import com.taobao.sns.fragment.FragmentContainerActivity;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The PHA container page, opened with the intent PHARouter.startPHAPage builds: the manifest loaded before is shown
 * in a tab fragment; the app worker has no JS engine in this build, so the container falls back to the origin H5 page
 * (through the app's router, from the page that opened it) and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class PHAActivityTest {

    /**
     * Opened in setUp and closed in tearDown; the Turkish-locale test switches it to its ok
     * answers.
     */
    private Gateway gateway;

    @Before
    public void setUp() throws Exception {
        gateway = Gateway.serve("tmisc-pha");
        // the app's init once the terms are accepted sets up the PHA SDK (EtaoInit.initPHA)
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        // Runs the main-looper work execInit queued, so the PHA SDK is ready before any test
        // builds the page.
        StartScreen.settle();
        // the app's page that opens the PHA page (the router starts the H5 fallback from it)
        Robolectric.buildActivity(FragmentContainerActivity.class).setup();
        // Takes the intent the container page started during setup off the queue, so a test's
        // nextStarted returns what the PHA page itself started.
        StartScreen.nextStarted();
    }

    @After
    public void tearDown() {
        gateway.close();
    }

    /**
     * Carries the router's extras: manifest use and preset on, the key from loadManifest, and
     * origin_h5_url, the page every fallback here opens with disable_pha_na_intercept=1 appended.
     */
    private static Intent page(Uri uri, int manifestKey) {
        return new Intent(RuntimeEnvironment.getApplication(), PHAActivity.class).setData(uri)
                .putExtra("pha_enable_manifest", true).putExtra("pha_enable_manifest_preset", true)
                .putExtra("pha_manifest_key", manifestKey).putExtra("origin_h5_url", "http://127.0.0.1/shop/h5.html");
    }

    /**
     * Depth-first search returning the first WebView in the tree or null; the loop condition is
     * false at once for a view that is not a group, so leaves return null without a cast.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void showsTheManifestsPageThenFallsBackToH5WithoutAWorkerEngine() throws Exception {
        // The system property mtop.base supplies the base of the served URLs; pha=true is kept in
        // the query.
        Uri uri = Uri.parse(System.getProperty("mtop.base") + "/shop/manifest.json?pha=true");
        // The returned key is what the page reads from pha_manifest_key; a key of -1 in a later
        // test matches no loaded manifest.
        int key = PHAManifestManager.getInstance().loadManifest(uri, null);
        PHAActivity activity = Robolectric.buildActivity(PHAActivity.class, page(uri, key)).setup().get();
        // Both are awaited because the tab fragment is added and the fallback finish both happen
        // after setup returns.
        Gateway.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("tag_tab_fragment") != null
                && activity.isFinishing());
        TabFragment tab = (TabFragment) activity.getSupportFragmentManager().findFragmentByTag("tag_tab_fragment");
        WebView web = webView(tab.getView());
        // The tab's WebView loaded the manifest's page before the container closed.
        assertEquals("http://127.0.0.1/shop/index.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(activity.isFinishing());
        Intent h5 = StartScreen.nextStarted();
        // The fallback opens origin_h5_url in ISWebViewActivity with disable_pha_na_intercept=1
        // appended.
        assertEquals(ISWebViewActivity.class.getName(), h5.getComponent().getClassName());
        assertEquals("http://127.0.0.1/shop/h5.html?disable_pha_na_intercept=1", h5.getStringExtra("url"));
    }

    @Test
    public void aManifestWithoutATabBarShowsItsPage() throws Exception {
        Uri uri = Uri.parse(System.getProperty("mtop.base") + "/shop/no-tab-bar.json?pha=true");
        int key = PHAManifestManager.getInstance().loadManifest(uri, null);
        PHAActivity activity = Robolectric.buildActivity(PHAActivity.class, page(uri, key)).setup().get();
        Gateway.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("tag_tab_fragment") != null
                && activity.isFinishing());
        TabFragment tab = (TabFragment) activity.getSupportFragmentManager().findFragmentByTag("tag_tab_fragment");
        assertEquals("http://127.0.0.1/shop/index.html", shadowOf(webView(tab.getView())).getLastLoadedUrl());
    }

    @Test
    public void offlineThePageIsCoveredWithANotice() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline before the page is built.
        shadowOf(cm).setActiveNetworkInfo(null);
        Uri uri = Uri.parse(System.getProperty("mtop.base") + "/shop/manifest.json?pha=true");
        int key = PHAManifestManager.getInstance().loadManifest(uri, null);
        PHAActivity activity = Robolectric.buildActivity(PHAActivity.class, page(uri, key)).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The notice is the last child added to the content view; the same text is also shown as a
        // toast.
        TextView cover = (TextView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("无法连接到网络", cover.getText().toString());
        assertEquals("无法连接到网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aManifestTheServerDoesNotHaveFallsBackToH5() throws Exception {
        // gone.json is not served, so the page goes to the H5 fallback without ever creating a
        // WebView.
        Uri uri = Uri.parse(System.getProperty("mtop.base") + "/shop/gone.json?pha=true");
        int key = PHAManifestManager.getInstance().loadManifest(uri, null);
        PHAActivity activity = Robolectric.buildActivity(PHAActivity.class, page(uri, key)).setup().get();
        Gateway.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("http://127.0.0.1/shop/h5.html?disable_pha_na_intercept=1", StartScreen.nextStarted().getStringExtra("url"));
        assertNull(webView(activity.getWindow().getDecorView()));
    }

    @Test
    public void aPageWhoseManifestWasNotLoadedClosesAtOnce() throws Exception {
        Uri uri = Uri.parse(System.getProperty("mtop.base") + "/shop/manifest.json?pha=true");
        // With key -1 the page finishes during setup itself, adds no tab fragment, and still
        // starts the H5 fallback.
        PHAActivity activity = Robolectric.buildActivity(PHAActivity.class, page(uri, -1)).setup().get();
        assertTrue(activity.isFinishing());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("tag_tab_fragment"));
        assertEquals("http://127.0.0.1/shop/h5.html?disable_pha_na_intercept=1", StartScreen.nextStarted().getStringExtra("url"));
    }

    @Test
    public void aPagesGatewayRequestIsAnsweredOnATurkishDevice() throws Exception {
        // Switches the gateway to its ok answers, whose timestamp 1700000000000 is looked for at
        // the end.
        gateway.use("ok");
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        AtomicReference<String> answer = new AtomicReference<>();
        try {
            // The callback stores either the response or the error prefixed with fail, so waitFor
            // ends in both outcomes.
            PHASDK.adapter().getMtopRequestHandler().request(JSONObject.parseObject(
                    "{\"api\":\"mtop.common.getTimestamp\",\"v\":\"1.0\",\"needLogin\":false}"),
                    new IMtopRequestCallBack<String, String>() {
                        public void onSuccess(String response) {
                            answer.set(response);
                        }

                        public void onFail(String error) {
                            answer.set("fail " + error);
                        }
                    });
            Gateway.waitFor(() -> answer.get() != null);
        } finally {
            Locale.setDefault(locale);
        }
        // The answer is passed as the message, so a failure shows what came back, such as a fail
        // line.
        assertTrue(answer.get(), answer.get().contains("1700000000000"));
    }
}
