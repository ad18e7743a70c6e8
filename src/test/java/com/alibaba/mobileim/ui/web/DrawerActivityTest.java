/*
 * Opens DrawerActivity for a signed-in tester with a template whose text is a page URL, then feeds
 * the web view's chrome client the same sendCard prompt from two page URLs. Two Robolectric
 * shadows replace IM parts: SentRequests keeps the data of each reqCascSiteApp call instead of
 * sending it, and SignedIn makes the kit's signed-out core return a fixed account. The prompt from
 * the first URL sends nothing; the one from the URL the template holds sends exactly one request
 * carrying the card's data.
 */
package com.alibaba.mobileim.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.taobao.etao.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer's page sends a card (prompt with a sendCard event) for the signed-in user only when it is a page of
 * a trusted domain.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DrawerActivityTest.SentRequests.class, DrawerActivityTest.SignedIn.class},
        instrumentedPackages = {"com.alibaba.mobileim.channel.SocketChannel", "com.alibaba.mobileim.YWIMKit"})
public class DrawerActivityTest {

    /** Keeps the data of each card request instead of answering it. */
    @Implements(SocketChannel.class)
    public static class SentRequests {
        /**
         * Static and not cleared here; it gathers every reqCascSiteApp call made while the shadow
         * is active.
         */
        static final List<String> sent = new ArrayList<>();

        @Implementation
        protected void reqCascSiteApp(EgoAccount account, IWxCallback callback, String data, String appName, int timeout) {
            // Only data is kept; the callback is never called, so nothing answers the request.
            sent.add(data);
        }
    }

    /** The IM user is signed in. */
    @Implements(className = "com.alibaba.mobileim.YWIMKit$SignedOutIMCore")
    public static class SignedIn {
        @Implementation
        protected Account getWxAccount() {
            // The account gives a fixed lid and an EgoAccount for cntaobaotester, server time 0
            // and no contact manager.
            return new Account() {
                public String getLid() {
                    return "cntaobaotester";
                }

                public long getServerTime() {
                    return 0;
                }

                public EgoAccount getWXContext() {
                    return new EgoAccount("cntaobaotester", "tester");
                }

                public IContactManager getContactManager() {
                    return null;
                }
            };
        }
    }

    @Test
    public void sendsTheCardOnlyForATrustedPage() throws Exception {
        Intent intent = new Intent()
                .putExtra("user_context", YWAPI.getIMKitInstance("tester", "etao").getIMCore().getUserContext())
                .putExtra(DrawerActivity.EXTRA_CONTENT, "{\"template\":{\"id\":20001,\"data\":"
                        + "{\"text\":\"https://market.m.taobao.com/drawer/card.html\"}}}");
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class, intent).setup().get();
        WebView web = drawer.findViewById(R.id.c_7);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // biz.data is itself a JSON string; the sent request is parsed below and its data.title
        // read, so the card must arrive as tea.
        JSONObject card = new JSONObject().put("event", "sendCard")
                .put("biz", new JSONObject().put("data", "{\"title\":\"tea\"}"));
        // Uri.encode escapes the JSON so it stays one query value of the hybrid URL.
        String message = "hybrid://drawer?query=" + Uri.encode(card.toString());

        // The second argument is the page URL the prompt comes from; the JsPromptResult's callback
        // ignores the reply.
        chrome.onJsPrompt(web, "https://evil.example.org/card.html", message, "", new JsPromptResult(result -> { }));
        assertTrue(SentRequests.sent.isEmpty());

        chrome.onJsPrompt(web, "https://market.m.taobao.com/drawer/card.html", message, "", new JsPromptResult(result -> { }));
        // Exactly one request, since the first prompt added none.
        assertEquals(1, SentRequests.sent.size());
        assertEquals("tea", new JSONObject(SentRequests.sent.get(0)).getJSONObject("data").getString("title"));
    }
}
