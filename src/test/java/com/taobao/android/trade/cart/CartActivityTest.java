package com.taobao.android.trade.cart;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older cart screen (CartActivity) lists the goods that the served cart query answers. */
@RunWith(RobolectricTestRunner.class)
public class CartActivityTest {
    private Gateway gateway;

    @After
    public void close() {
        gateway.close();
    }

    @Test
    public void showsTheServedGoods() throws Exception {
        gateway = Gateway.serve("trade-cart");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartActivity.class);
        CartActivity activity = (CartActivity) StartScreen.run(intent);
        ListView list = activity.findViewById(R.id.listview_cart);
        Gateway.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), texts);
        }
        assertTrue(texts.toString(), texts.toString().contains("纯棉白色T恤"));
        assertTrue(texts.toString(), texts.toString().contains("¥39.00"));
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
