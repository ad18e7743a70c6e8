/*
 * Opens ErrorActivity with an ERROR_TYPE extra and checks the text and retry row each type shows.
 * It also checks that, with no active network, the retry row shows a toast.
 */
package com.taobao.etao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The error panel (id 20; the older web page asks for it with error_type 1 when it cannot start). */
@RunWith(RobolectricTestRunner.class)
public class ErrorActivityTest {

    /**
     * setup() runs the activity through create, start and resume, so its views are filled before
     * the test reads them.
     */
    private static ErrorActivity open(int type) {
        // the intent the panel layer builds for panel 20 with the caller's bundle
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), ErrorActivity.class.getName())
                .putExtra(ErrorActivity.ERROR_TYPE, type);
        return Robolectric.buildActivity(ErrorActivity.class, intent).setup().get();
    }

    @Test
    public void aSystemErrorOffersToReloadAndSaysSoWhenOffline() {
        ErrorActivity page = open(ErrorActivity.ERROR_TYPE_SYSTEM_ERROR);
        assertEquals("商品加载失败，请刷新重试", ((TextView) page.findViewById(R.id.error_text)).getText().toString());
        assertEquals("重新加载", ((TextView) page.findViewById(R.id.buybutton_text)).getText().toString());

        ConnectivityManager connectivity = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting a null active network is what makes the click below take the offline path.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The retry row is clicked, not the button text, because the row holds the click handler
        // the test exercises.
        page.findViewById(R.id.retry_layout).performClick();
        assertEquals("亲，您的网络出现异常了，请打开网络哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRemovedItemHasNoRetry() {
        ErrorActivity page = open(ErrorActivity.ERROR_TYPE_AUCTION_NOT_FOUND);
        assertEquals("抱歉，此商品已下架", ((TextView) page.findViewById(R.id.error_text)).getText().toString());
        // The retry row is removed from the layout (GONE), not just hidden.
        assertEquals(View.GONE, page.findViewById(R.id.retry_layout).getVisibility());
    }
}
