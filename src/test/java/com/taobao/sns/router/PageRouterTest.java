package com.taobao.sns.router;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.taobao.etao.EtaoInit;
import com.taobao.etao.app.home.view.NewHomeActivity;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.ISWebViewActivity;
import com.taobao.sns.activity.LaunchActivity;
import com.taobao.sns.app.search.SearchInputActivity;

import in.srain.cube.cache.CacheManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older router (PageRouter) hands its jumps on to the registered one, that the running screens feed. */
@RunWith(RobolectricTestRunner.class)
public class PageRouterTest {
    private Gateway gateway;

    @Before
    public void start() throws Exception {
        gateway = Gateway.serve("etao-home");
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        StartScreen.settle();
        // the search input's hot tags as the last fetch left them in the request cache: no fetch now
        CacheManagerFactory.getDefault().setCacheData("search-hot-tag", "[{\"name\":\"cup\"}]");
    }

    @After
    public void close() {
        CacheManagerFactory.getDefault().invalidateCache("search-hot-tag");
        gateway.close();
    }

    /** The older search input's submit: with no home below it, the jump goes through ws-home, opened as the new home, to the web page. */
    @Test
    public void theSearchInputSubmitOpensTheSearchPageFromTheRunningScreen() throws Exception {
        Activity search = StartScreen.run(new Intent(RuntimeEnvironment.getApplication(), SearchInputActivity.class));
        EditText input = StartScreen.find(search.getWindow().getDecorView(), EditText.class);
        input.setText("cup");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StartScreen.settle();

        Intent home = StartScreen.nextStarted();
        assertEquals(NewHomeActivity.class.getName(), home.getComponent().getClassName());
        Activity web = StartScreen.run(home);
        assertEquals(ISWebViewActivity.class, web.getClass());
        WebView view = StartScreen.find(web.getWindow().getDecorView(), WebView.class);
        assertEquals("http://m.cyrarex.com/search/search.php?q=cup", shadowOf(view).getLastLoadedUrl());
    }
}
