/*
 * Runs EtaoInit.execInit, then has AddressSettings' navigate provider open a weex address URL from
 * a bare activity. The test expects the next started intent to name WeexAddressActivity and runs
 * it. It then checks that the web view of fragment b8h last loaded the URL given in the _wx_tpl
 * parameter.
 */
package com.taobao.etao.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.taobao.android.address.wrapper.AddressSettings;
import com.taobao.etao.EtaoInit;
import com.taobao.etao.R;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The address SDK's navigation (as EtaoInit sets it after the privacy consent) opens a weex address url in WeexAddressActivity. */
@RunWith(RobolectricTestRunner.class)
public class WeexAddressActivityTest {

    @Test
    public void aWeexAddressUrlOpensTheWeexAddressPageWithItsTemplate() throws Exception {
        // the init that LaunchActivity runs once the privacy terms are accepted
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The page URL carries wh_weex=true and the template URL in _wx_tpl; the final check
        // expects the loaded URL to be that template, not the page URL.
        AddressSettings.getNavigateProvider().navToUri(host, null,
                "https://market.m.example.com/app/address.html?wh_weex=true&_wx_tpl=https://market.m.example.com/app/address.js", null);
        Intent started = StartScreen.nextStarted();
        assertEquals(WeexAddressActivity.class.getName(), started.getComponent().getClassName());
        WeexAddressActivity address = (WeexAddressActivity) StartScreen.run(started);
        // The fragment's root view is cast to WebView, so any other root fails the test with a
        // ClassCastException.
        WebView page = (WebView) address.getSupportFragmentManager().findFragmentById(R.id.b8h).getView();
        assertEquals("https://market.m.example.com/app/address.js", shadowOf(page).getLastLoadedUrl());
    }
}
