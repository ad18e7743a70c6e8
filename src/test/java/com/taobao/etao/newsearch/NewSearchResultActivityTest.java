/*
 * Opens NewSearchResultActivity with a query extra and reads what the page shows. With the
 * etao-newsearch answers, the keyword and the served titles must appear. With the fail answers,
 * the network message and a refresh text must appear. With the key answers, the result must finish
 * and LimitRobActivity must be the next started page. start serves the answers and then registers
 * UNWMtop as IMtop, and close shuts the gateway after each test.
 */
package com.taobao.etao.newsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.taobao.sns.StartScreen.shown;

import android.content.Intent;
import android.view.View;

import com.taobao.etao.app.limit.LimitRobActivity;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IMtop;
import telnenor.com.unwbaseimpl.UNWMtop;

/** The new search result page (route newsearchresult, extra query): one mtop.etao.search.ultron.query 1.0 answer. */
@RunWith(RobolectricTestRunner.class)
public class NewSearchResultActivityTest {
    private Gateway gateway;

    @Before
    public void start() throws Exception {
        gateway = Gateway.serve("etao-newsearch");
        // the gateway service as EtaoInit.initMtop registers it
        UNWManager.getInstance().registerService(IMtop.class, new UNWMtop());
    }

    @After
    public void close() {
        gateway.close();
    }

    /**
     * Starts the page by class name through StartScreen.run, with the query in its query extra.
     */
    private NewSearchResultActivity search(String query) throws Exception {
        return (NewSearchResultActivity) StartScreen.run(new Intent()
                .setClassName(RuntimeEnvironment.getApplication(), NewSearchResultActivity.class.getName())
                .putExtra("query", query));
    }

    @Test
    public void showsTheKeywordAndTheServedResults() throws Exception {
        NewSearchResultActivity result = search("羽绒服");
        View root = result.getWindow().getDecorView();
        // Waits for a served title, so the later checks run on the page once the answer is in it.
        Gateway.waitFor(() -> shown(root).contains("加厚连帽羽绒服|"));
        String shown = shown(root);
        // The keyword check is '|羽绒服|': the keyword must stand as a whole text between two others,
        // so it cannot match inside a title.
        assertTrue(shown, shown.contains("|羽绒服|") && shown.contains("轻薄羽绒服 白鸭绒|"));
    }

    @Test
    public void aFailedSearchShowsTheRetryMessage() throws Exception {
        gateway.use("etao-newsearch-fail");
        View root = search("羽绒服").getWindow().getDecorView();
        Gateway.waitFor(() -> shown(root).contains("刷新"));
        assertTrue(shown(root), shown(root).contains("亲,您的网络信号不太好喔～～"));
    }

    @Test
    public void aPasswordAnswerOpensItsPageAndClosesTheResult() throws Exception {
        gateway.use("etao-newsearch-key");
        // Built directly with Robolectric, whose setup still returns the activity even though the
        // activity finishes itself.
        NewSearchResultActivity result = Robolectric.buildActivity(NewSearchResultActivity.class, new Intent()
                .setClassName(RuntimeEnvironment.getApplication(), NewSearchResultActivity.class.getName())
                .putExtra("query", "口令")).setup().get();
        Gateway.waitFor(result::isFinishing);
        assertTrue(result.isFinishing());
        // Read only after the finish, so the started intent is the page the password answer
        // opened.
        Intent next = StartScreen.nextStarted();
        assertEquals(LimitRobActivity.class.getName(), next.getComponent().getClassName());
    }
}
