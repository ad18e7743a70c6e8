package com.alibaba.triver.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.center.AppInfoCenter;
import com.alibaba.triver.content.TriverTitleBar;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.ITriver;
import telnenor.com.unwtaotriver.UNWTriverImpl;

/**
 * Opening a mini app the way the web pages do: the ITriver service that the start registers starts the container,
 * which shows the app's loading screen, loads the app's info from the gateway and opens the start page under the
 * app's vhost, under its title bar; a failed request shows the error screen.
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

    /** The WebView of the app's top page reports its page loaded, as on a device once the page's url has answered. */
    private static void loaded(AppNode app) {
        WebView page = ((PageNode) app.getActivePage()).getView();
        shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
    }

    /** The view under root that shows the text, or null. */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && StartScreen.shows(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the top page's more button and picks the menu's item. */
    private static void pickFromMenu(AppNode app, String item) throws Exception {
        View bar = app.getActivePage().getPageContext().getTitleBar().getContent();
        bar.findViewById(R.id.aqz).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        assertTrue(StartScreen.shownTexts(menu.getContentView()).toString(), StartScreen.shownTexts(menu.getContentView()).contains(item));
        ((View) withText(menu.getContentView(), item).getParent()).performClick();
        assertFalse(menu.isShowing());
    }

    @Test
    public void miniAppUrlOpensItsPageFromTheAppInfo() throws Exception {
        TriverMainActivity container = open(APP_URL);
        AppNode app = container.getApp();
        Gateway.waitFor(() -> app.getActivePage() != null);
        // its loading screen with its name lies over the page until the page has loaded
        View screen = container.getWindow().getDecorView();
        assertTrue(StartScreen.shown(screen), StartScreen.shownTexts(screen).contains("小店"));
        WebView page = ((PageNode) app.getActivePage()).getView();
        assertEquals("https://3000000002140000.hybrid.127.0.0.1/index.html#pages/index", shadowOf(page).getLastLoadedUrl());
        loaded(app);
        assertFalse(StartScreen.shown(screen), StartScreen.shownTexts(screen).contains("小店"));
        // the page under its title bar, with the menu-and-close capsule
        TitleBar titleBar = app.getActivePage().getPageContext().getTitleBar();
        assertTrue(titleBar instanceof TriverTitleBar);
        assertTrue(StartScreen.shows(titleBar.getContent().findViewById(R.id.aqz)));
        assertTrue(StartScreen.shows(titleBar.getContent().findViewById(R.id.b6k)));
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
        // the loaded first page closes through the app's closeWindow event, answered on the main thread
        assertTrue(wrapper.backPressed());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.isExited());
        assertTrue(container.isFinishing());
    }

    /** The more menu lists the app's entries; its about entry opens the about page on top, with the app's id. */
    @Test
    public void moreOpensTheMenuAndAboutOpensTheAboutPage() throws Exception {
        TriverMainActivity container = open(APP_URL);
        AppNode app = container.getApp();
        Gateway.waitFor(() -> app.getActivePage() != null);
        loaded(app);
        pickFromMenu(app, "关于");
        assertEquals(2, app.getChildCount());
        Uri about = Uri.parse(app.getActivePage().getPageURI());
        assertTrue(about.toString(), TRiverUtils.isAboutPage(about.toString()));
        assertEquals("3000000002140000", about.getQueryParameter("appId"));
        assertEquals(about.toString(), shadowOf(((PageNode) app.getActivePage()).getView()).getLastLoadedUrl());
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
        // its page, not the failed request's error screen
        assertNull(withText(again.getWindow().getDecorView(), "刷新"));
        assertEquals("https://3000000002140000.hybrid.127.0.0.1/index.html#pages/index",
                shadowOf(((PageNode) app.getActivePage()).getView()).getLastLoadedUrl());
        assertEquals("小店", new TriverAppWrapper(app).getAppName());
    }

    @Test
    public void appTheServerRefusesOrAFailedRequestShowsTheError() throws Exception {
        gateway.use("miniapp-app-closed");
        TriverMainActivity container = open(APP_URL);
        View screen = container.getWindow().getDecorView();
        Gateway.waitFor(() -> withText(screen, "刷新") != null);
        assertEquals(List.of("该小程序已下线", "网络不给力，请稍后再试", "刷新"), StartScreen.shownTexts(screen));
        assertTrue(StartScreen.shows(screen.findViewById(R.id.aqz)));
        assertNull(container.getApp().getActivePage());

        // no answer to use at all: the app-info center's own text; once the answer is there, refresh opens the app
        gateway.use("miniapp-app-fail");
        TriverMainActivity failed = open(APP_URL);
        View failedScreen = failed.getWindow().getDecorView();
        Gateway.waitFor(() -> withText(failedScreen, "刷新") != null);
        assertTrue(StartScreen.shown(failedScreen), StartScreen.shownTexts(failedScreen).contains("服务端返回结果为空"));
        gateway.use("miniapp-app");
        withText(failedScreen, "刷新").performClick();
        assertTrue(failed.isFinishing());
        TriverMainActivity again = (TriverMainActivity) StartScreen.run(StartScreen.nextStarted());
        Gateway.waitFor(() -> again.getApp().getActivePage() != null);
        assertEquals("https://3000000002140000.hybrid.127.0.0.1/index.html#pages/index", again.getApp().getActivePage().getPageURI());
        assertEquals(1, again.getApp().getStartParams().getInt("triverErrorRetryTime"));
    }

    /** From a page the app opened, the menu's home entry goes back to the app's main page. */
    @Test
    public void popToHomeGoesBackToTheMainPage() throws Exception {
        // without a page in the url the app starts on its main url, which is its home
        TriverMainActivity container = open("https://m.duanqu.com/?_ariver_appid=3000000002140000");
        AppNode app = container.getApp();
        Gateway.waitFor(() -> app.getActivePage() != null);
        assertEquals("https://3000000002140000.hybrid.127.0.0.1/index.html#pages/home/home", app.getActivePage().getPageURI());
        loaded(app);
        TriverAppWrapper wrapper = new TriverAppWrapper(app);
        wrapper.openPage("pages/list/list", null);
        wrapper.openPage("pages/detail/detail", null);
        loaded(app);
        assertEquals(3, wrapper.getPageCount());
        pickFromMenu(app, "回到首页");
        assertEquals(1, wrapper.getPageCount());
        assertEquals("https://3000000002140000.hybrid.127.0.0.1/index.html#pages/home/home", app.getActivePage().getPageURI());
        assertTrue(StartScreen.shows(app.getActivePage().getPageContext().getTitleBar().getContent()));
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
