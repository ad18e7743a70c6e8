/*
 * Opens the search input with the etao-search answers. It checks that the view with id b_1 gets
 * exactly three children whose texts include the three served hot words. start() also registers
 * UNWMtop as the IMtop service before any screen runs, and close() shuts the gateway.
 */
package com.taobao.etao.search.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IMtop;
import telnenor.com.unwbaseimpl.UNWMtop;

/** The search input (route searchinput): its hot words come from mtop.etao.fe.hotwords 2.0. */
@RunWith(RobolectricTestRunner.class)
public class SearchInputActivityTest {
    private Gateway gateway;

    @Before
    public void start() throws Exception {
        gateway = Gateway.serve("etao-search");
        // the gateway service as EtaoInit.initMtop registers it
        UNWManager.getInstance().registerService(IMtop.class, new UNWMtop());
    }

    @After
    public void close() {
        gateway.close();
    }

    @Test
    public void showsTheServedHotWords() throws Exception {
        SearchInputActivity input = (SearchInputActivity) StartScreen.run(new Intent()
                .setClassName(RuntimeEnvironment.getApplication(), SearchInputActivity.class.getName()));
        ViewGroup hotWords = input.findViewById(R.id.b_1);
        // Waits for exactly three children, so the texts are read only once the served words are
        // bound.
        Gateway.waitFor(() -> hotWords.getChildCount() == 3);
        String texts = texts(hotWords);
        // Each word is looked for on its own, so the order of the words is not checked.
        assertTrue(texts, texts.contains("羽绒服") && texts.contains("电动牙刷") && texts.contains("保温杯"));
    }

    /**
     * Has no visibility check, so hidden TextViews add their text too, each followed by a pipe.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
