/*
 * Drives WeexGeneralActivity through StartScreen.run with only a url extra, then checks which
 * template the fragment in R.id.b8h loads, if it loads one. The open helper builds the intent that
 * each test starts. The assertions read that fragment's view as a WebView and check the visibility
 * of R.id.aic.
 */
package com.taobao.etao.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.taobao.etao.R;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The weex page (route ws-weex, extra url as WeexHandlerOverrider passes it): the page to render comes from the url. */
@RunWith(RobolectricTestRunner.class)
public class WeexGeneralActivityTest {

    /**
     * The intent names the activity by class and application context, so StartScreen.run starts it
     * directly; the cast fails if any other activity comes back.
     */
    private WeexGeneralActivity open(String url) throws Exception {
        return (WeexGeneralActivity) StartScreen.run(new Intent()
                .setClassName(RuntimeEnvironment.getApplication(), WeexGeneralActivity.class.getName())
                .putExtra("url", url));
    }

    @Test
    public void rendersTheTemplateOfTheUrlWithoutTheTitleBarWhenAsked() throws Exception {
        WeexGeneralActivity weex = open("https://market.m.example.com/app/coupon.html?wh_weex=true"
                + "&_wx_tpl=https://market.m.example.com/app/coupon.js&wx_navbar_hidden=true");
        // The fragment's root view is cast to WebView, so getLastLoadedUrl reports the _wx_tpl
        // value rather than the page url.
        View page = weex.getSupportFragmentManager().findFragmentById(R.id.b8h).getView();
        assertEquals("https://market.m.example.com/app/coupon.js", shadowOf((WebView) page).getLastLoadedUrl());
        // With wx_navbar_hidden=true this view is GONE; in the plain-url test below it stays
        // VISIBLE.
        assertEquals(View.GONE, weex.findViewById(R.id.aic).getVisibility());
    }

    @Test
    public void aUrlThatIsNoWeexPageRendersNothing() throws Exception {
        WeexGeneralActivity weex = open("https://market.m.example.com/app/coupon.html");
        // Without wh_weex or _wx_tpl no fragment is added at all, so the lookup returns null
        // rather than an empty view.
        assertNull(weex.getSupportFragmentManager().findFragmentById(R.id.b8h));
        assertEquals(View.VISIBLE, weex.findViewById(R.id.aic).getVisibility());
    }

    @Test
    public void aTemplateOnAnotherHostThanThePageIsNotRendered() throws Exception {
        // Here the template's host differs from the page's host, and the test expects no fragment
        // for that case.
        WeexGeneralActivity weex = open("https://market.m.example.com/app/coupon.html"
                + "?_wx_tpl=https://other.example.net/app/coupon.js");
        assertNull(weex.getSupportFragmentManager().findFragmentById(R.id.b8h));
    }
}
