package android.taobao.windvane.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.taobao.windvane.webview.HybridWebView;

import com.taobao.sns.StartScreen;
import com.taobao.sns.web.jsbridge.ISJsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web container's screen opens its page, and the page's bridge call reaches the plugin the app registered. */
@RunWith(RobolectricTestRunner.class)
public class SimpleHybridActivityTest {

    @Test
    public void opensThePageAndABridgeCallReachesItsPlugin() throws Exception {
        // The app's init registers its bridge plugins once the privacy terms are accepted (EtaoInit).
        ISJsBridge.register();
        String page = "https://h5.m.example/act/index.html";
        SimpleHybridActivity activity = (SimpleHybridActivity) StartScreen.run(
                new Intent(RuntimeEnvironment.getApplication(), SimpleHybridActivity.class).putExtra("URL", page));
        HybridWebView web = activity.mWebView;
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        // The page calls WindVane.call("ETHybridModule", "setTitle", {text: "title"}) with callback token 7.
        boolean taken = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "hybrid://ETHybridModule:7/setTitle?%7B%22text%22%3A%22title%22%7D");
        StartScreen.settle();
        assertTrue(taken);
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("WindVane.onSuccess(\"7\""));
    }
}
