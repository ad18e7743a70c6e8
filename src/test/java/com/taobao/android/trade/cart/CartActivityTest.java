/*
 * Runs the cart activity against canned network answers from Gateway.serve, and reads the list by
 * rendering each adapter row and gathering its text. One test checks that the served goods appear.
 * Another cancels the login first, then switches to the normal answers before triggering a refresh
 * through the pull frame's handler. The third marks the cart as editing and checks that a pull
 * does not stay refreshing. Each test opens its own gateway, and close() shuts it after every
 * test.
 */
package com.taobao.android.trade.cart;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.cart.kit.core.CartStatus;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import in.srain.cube.ptr.PtrFrameLayout;
import in.srain.cube.ptr.PtrHandler;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older cart screen (CartActivity) lists the goods that the served cart query answers. */
@RunWith(RobolectricTestRunner.class)
public class CartActivityTest {
    /**
     * Each test must assign this before it can fail, because close() calls it without a null
     * check.
     */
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
        // The list fills only after the served query answers, so the test waits for a non-empty
        // adapter.
        Gateway.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh with a null convertView, and collect walks it for its text.
            collect(list.getAdapter().getView(i, null, list), texts);
        }
        assertTrue(texts.toString(), texts.toString().contains("纯棉白色T恤"));
        assertTrue(texts.toString(), texts.toString().contains("¥39.00"));
    }

    @Test
    public void aPullAfterACancelledLoginLoadsTheCart() throws Exception {
        gateway = Gateway.serve("trade-cart-login-cancel");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartActivity.class);
        CartActivity activity = (CartActivity) StartScreen.run(intent);
        // Lets the cancelled-login flow finish on the first scenario before the served answers are
        // switched.
        StartScreen.settle();
        gateway.use("trade-cart");
        PtrFrameLayout frame = activity.findViewById(R.id.cart_ptr_frame);
        // The frame keeps its handler private, so it is read by reflection and its onRefreshBegin
        // is called directly, the same entry point a pull reaches.
        Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        handler.setAccessible(true);
        ((PtrHandler) handler.get(frame)).onRefreshBegin(frame);
        ListView list = activity.findViewById(R.id.listview_cart);
        StringBuilder texts = new StringBuilder();
        // The buffer is cleared on each poll so that text from an earlier, stale list cannot
        // satisfy the check.
        Gateway.waitFor(() -> {
            texts.setLength(0);
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                collect(list.getAdapter().getView(i, null, list), texts);
            }
            return texts.toString().contains("纯棉白色T恤");
        });
        assertTrue(texts.toString(), texts.toString().contains("纯棉白色T恤"));
    }

    @Test
    public void aPullWhileEditingEndsTheRefresh() throws Exception {
        gateway = Gateway.serve("trade-cart");
        CartActivity activity = (CartActivity) StartScreen.run(new Intent(RuntimeEnvironment.getApplication(), CartActivity.class));
        ListView list = activity.findViewById(R.id.listview_cart);
        Gateway.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The engine is a private field; reaching it by reflection lets the test flag its
        // CartStatus service as editing.
        Field engine = CartActivity.class.getDeclaredField("mCartEngine");
        engine.setAccessible(true);
        ((AliCartEngineExt) engine.get(activity)).getService(CartStatus.class).mIsEditing = true;
        PtrFrameLayout frame = activity.findViewById(R.id.cart_ptr_frame);
        // With no minimum loading time the frame can leave the refreshing state at once, so the
        // check right after autoRefresh sees the end.
        frame.setLoadingMinTime(0);
        frame.autoRefresh();

        assertFalse(frame.isRefreshing());
    }

    /**
     * A depth-first walk that appends each TextView's text followed by '|'; views that are neither
     * a TextView nor a ViewGroup add nothing.
     */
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
