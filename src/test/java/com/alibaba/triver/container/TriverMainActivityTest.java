package com.alibaba.triver.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.center.AppInfoCenter;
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
import telnenor.com.unwbase.interfaces.ITriver;
import telnenor.com.unwtaotriver.UNWTriverImpl;

/**
 * Opening a mini app the way the web pages do: the ITriver service that the start registers starts the container,
 * which loads the app's info from the gateway and opens the start page under the app's vhost.
 */
@RunWith(RobolectricTestRunner.class)
public class TriverMainActivityTest {

    private static final String APP_URL = "https://m.duanqu.com/?_ariver_appid=3000000002140000&page=pages%2Findex";

    private Gateway gateway;

    /** What the app's init (EtaoInit, once the privacy consent is accepted) registers for the web pages. */
    @Before
    public void register() throws Exception {
        UNWManager.getInstance().registerService(ITriver.class, new UNWTriverImpl(true));
        // as on a new install: no app's info kept from the run's other tests
        AppInfoCenter.clearAllCache();
        gateway = Gateway.serve("miniapp-app");
    }

    @After
    public void close() {
        gateway.close();
    }

    private TriverMainActivity open(String url) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ITriver triver = UNWManager.getInstance().getService(ITriver.class);
        assertTrue(triver.isTriver(url));
        assertTrue(triver.open(host, url, null));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TriverMainActivity.class.getName(), started.getComponent().getClassName());
        return (TriverMainActivity) StartScreen.run(started);
    }

    @Test
    public void miniAppUrlOpensItsPageFromTheAppInfo() throws Exception {
        TriverMainActivity container = open(APP_URL);
        AppNode app = container.getApp();
        Gateway.waitFor(() -> app.getActivePage() != null);
        WebView page = (WebView) ((ViewGroup) container.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://3000000002140000.hybrid.127.0.0.1/index.html#pages/index", shadowOf(page).getLastLoadedUrl());
        TriverAppWrapper wrapper = new TriverAppWrapper(app);
        assertEquals("小店", wrapper.getAppName());
        assertEquals("0.0.12", wrapper.getAppVersion());
        assertEquals(APP_URL, wrapper.getStartUrl());

        // a page the app opens goes on top under the app's vhost; back closes it, back on the first page closes the app
        wrapper.openPage("pages/detail/detail?id=7", null);
        assertEquals(2, wrapper.getPageCount());
        assertEquals("https://3000000002140000.hybrid.127.0.0.1/index.html#pages/detail/detail?id=7",
                app.getActivePage().getPageURI());
        assertTrue(wrapper.backPressed());
        assertEquals(1, wrapper.getPageCount());
        assertTrue(wrapper.backPressed());
        assertTrue(app.isExited());
        assertTrue(container.isFinishing());
    }

    /** From the start: an app opened once keeps its info, so it opens again while its info can't be had. */
    @Test
    public void anAppOpenedOnceReopensFromItsKeptInfo() throws Exception {
        StartScreen.initApp();
        TriverMainActivity first = open(APP_URL);
        Gateway.waitFor(() -> first.getApp().getActivePage() != null);
        first.finish();

        gateway.use("miniapp-app-fail");
        TriverMainActivity again = open(APP_URL);
        AppNode app = again.getApp();
        Gateway.waitFor(() -> app.getActivePage() != null);
        // its page, not the failed request's error text
        View page = ((ViewGroup) again.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(String.valueOf(page), page instanceof WebView);
        assertEquals("https://3000000002140000.hybrid.127.0.0.1/index.html#pages/index", shadowOf((WebView) page).getLastLoadedUrl());
        assertEquals("小店", new TriverAppWrapper(app).getAppName());
    }

    @Test
    public void appTheServerRefusesOrAFailedRequestShowsTheError() throws Exception {
        gateway.use("miniapp-app-closed");
        TriverMainActivity container = open(APP_URL);
        ViewGroup content = container.findViewById(android.R.id.content);
        Gateway.waitFor(() -> content.getChildAt(0) instanceof TextView);
        assertEquals("该小程序已下线", ((TextView) content.getChildAt(0)).getText().toString());
        assertNull(container.getApp().getActivePage());

        // no answer to use at all: the app-info center's own text
        gateway.use("miniapp-app-fail");
        TriverMainActivity failed = open(APP_URL);
        ViewGroup failedContent = failed.findViewById(android.R.id.content);
        Gateway.waitFor(() -> failedContent.getChildAt(0) instanceof TextView);
        assertEquals("服务端返回结果为空", ((TextView) failedContent.getChildAt(0)).getText().toString());
    }

    @Test
    public void popToHomeGoesBackToTheMainPage() throws Exception {
        // without a page in the url the app starts on its main url, which is its home
        TriverMainActivity container = open("https://m.duanqu.com/?_ariver_appid=3000000002140000");
        AppNode app = container.getApp();
        Gateway.waitFor(() -> app.getActivePage() != null);
        assertEquals("https://3000000002140000.hybrid.127.0.0.1/index.html#pages/home/home", app.getActivePage().getPageURI());
        TriverAppWrapper wrapper = new TriverAppWrapper(app);
        wrapper.openPage("pages/list/list", null);
        wrapper.openPage("pages/detail/detail", null);
        assertEquals(3, wrapper.getPageCount());
        wrapper.popToHome();
        assertEquals(1, wrapper.getPageCount());
        assertEquals("https://3000000002140000.hybrid.127.0.0.1/index.html#pages/home/home", app.getActivePage().getPageURI());
    }

    @Test
    public void urlWithoutAppIdIsNoMiniApp() throws Exception {
        String web = "https://m.duanqu.com/?page=pages%2Findex";
        ITriver triver = UNWManager.getInstance().getService(ITriver.class);
        assertFalse(triver.isTriver(web));
        assertFalse(triver.open(RuntimeEnvironment.getApplication(), web, null));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // started with such a url anyway, the container closes at once
        Activity container = Robolectric.buildActivity(TriverMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TriverMainActivity.class).setData(Uri.parse(web))).setup().get();
        assertTrue(container.isFinishing());
    }
}
