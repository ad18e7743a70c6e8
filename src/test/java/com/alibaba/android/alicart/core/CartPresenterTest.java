package com.alibaba.android.alicart.core;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.etao.newcart.NewCartActivity;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A cart whose first load fails (no answer for mtop.trade.query.bag) keeps its status view up and counts no goods. */
@RunWith(RobolectricTestRunner.class)
public class CartPresenterTest {
    private Gateway gateway;

    @After
    public void close() {
        gateway.close();
    }

    @Test
    public void aFailedFirstLoadLeavesTheStatusViewUp() throws Exception {
        // Under this scenario the cart's first load gets no usable answer.
        gateway = Gateway.serve("fail");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("etao://cart-home"))
                .setClass(RuntimeEnvironment.getApplication(), NewCartActivity.class);
        // The view is read from the activity's fragment field after StartScreen.run has finished
        // the start.
        View page = ((NewCartActivity) StartScreen.run(intent)).fragment.getView();
        assertEquals("(0)", ((TextView) page.findViewById(R.id.awg)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ber).getVisibility());
    }
}
