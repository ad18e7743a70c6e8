/*
 * Starts the weex detail activity twice. The first intent carries a bundleUrl query parameter in
 * its data and a pageUrl extra, and the test checks which address reaches the fragment in its
 * container. The second intent carries neither, and the page must already be finishing once setup
 * returns.
 */
package com.taobao.android.detail.wrapper.activity.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.taobao.android.detail.kit.R;
import com.taobao.android.detail.wrapper.fragment.weex.DetailWeexFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The detail weex page: it hands the page url (before the bundle url) to its weex fragment, and closes when the
 * intent names neither.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailWeexActivityTest {

    @Test
    public void loadsThePageUrlOrClosesWithoutOne() {
        // The bundleUrl parameter is percent-encoded inside the data URI, and the page url comes
        // as a separate extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailWeexActivity.class)
                .setData(Uri.parse("http://detail.example/weex?bundleUrl=http%3A%2F%2Fcdn.example%2Fdetail.js"))
                .putExtra("pageUrl", "http://detail.example/item/7.html");
        DetailWeexActivity page = Robolectric.buildActivity(DetailWeexActivity.class, intent).setup().get();
        DetailWeexFragment weex = (DetailWeexFragment) page.getSupportFragmentManager()
                .findFragmentById(R.id.detail_weex_fragment_container);
        // The fragment gets the page url rather than the bundle url, though both are present.
        assertEquals("http://detail.example/item/7.html", weex.getBundleUrl());

        Intent bare = new Intent(RuntimeEnvironment.getApplication(), DetailWeexActivity.class);
        // With neither address the page finishes during setup, before any fragment loads.
        assertTrue(Robolectric.buildActivity(DetailWeexActivity.class, bare).setup().get().isFinishing());
    }
}
