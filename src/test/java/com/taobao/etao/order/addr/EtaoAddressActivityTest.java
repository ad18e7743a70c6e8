/*
 * Drives the address picker the way the order page reaches it. A bare activity asks
 * EtaoNavigateProvider to open the address editor with seller id 88 and request code 52. The test
 * checks which class the recorded intent names, then starts that intent itself through StartScreen
 * while the gateway answers. open() also stores the Gateway so that close() can shut it after each
 * test. The first test binds one row by hand and clicks it to read the result handed back, and the
 * second checks the empty notice.
 */
package com.taobao.etao.order.addr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.taobao.etao.R;
import com.taobao.etao.order.EtaoOrderActivity;
import com.taobao.etao.order.provider.EtaoNavigateProvider;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The address picker that the order page's navigate provider opens for request code 52; its list comes from
 * com.taobao.mtop.deliver.getAddressList 2.0 behind a leading station row. */
@RunWith(RobolectricTestRunner.class)
public class EtaoAddressActivityTest {
    /**
     * Assigned in open() before any screen starts, and close() reads it after the test.
     */
    private Gateway gateway;

    @After
    public void close() {
        gateway.close();
    }

    /**
     * Returns the started picker, not the calling activity, so tests assert on the picker's own
     * views and result.
     */
    private EtaoAddressActivity open(String answers) throws Exception {
        gateway = Gateway.serve(answers);
        Activity order = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("sellerId", "88");
        new EtaoNavigateProvider().openAddressEditor(order, extras, 52);
        // Robolectric records the start-for-result instead of launching it, so the intent is read
        // back here and run explicitly below.
        ShadowActivity.IntentForResult next = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(EtaoAddressActivity.class.getName(), next.intent.getComponent().getClassName());
        return (EtaoAddressActivity) StartScreen.run(next.intent);
    }

    @Test
    public void listsTheServedAddressesAndAPickedOneGoesBackToTheOrder() throws Exception {
        EtaoAddressActivity page = open("etao-address");
        RecyclerView list = page.findViewById(R.id.etao_addr_recyclerview);
        // The list fills after the gateway answers, so waiting for any row keeps the count from
        // being read as zero before the load.
        Gateway.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(3, list.getAdapter().getItemCount()); // the station row and two addresses

        RecyclerView.Adapter adapter = list.getAdapter();
        // Position 2 is the second address, after the station row at 0 and the first address at 1.
        // The view type comes from the adapter so the holder matches the one the list would build
        // for that row.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(page), adapter.getItemViewType(2));
        adapter.bindViewHolder(row, 2);
        // Each visible TextView adds its text and a pipe, so this is the row's name, phone and
        // address in layout order.
        assertEquals("李四|13800000002|上海市上海市浦东新区世纪大道2号|", texts(row.itemView));
        row.itemView.performClick();
        assertTrue(page.isFinishing());
        // A click on the row finishes the picker with code 11 and a result intent that names the
        // order activity and carries that row's addrId, 702.
        assertEquals(11, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals(EtaoOrderActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("702", result.getStringExtra("addrId"));
    }

    @Test
    public void noAddressShowsTheEmptyNotice() throws Exception {
        EtaoAddressActivity page = open("etao-address-empty");
        View root = page.findViewById(R.id.etao_order_addr_container);
        // Waits on the notice text itself, which appears only once the empty answer has been
        // handled.
        Gateway.waitFor(() -> texts(root).contains("暂无地址信息"));
        // The assertion message is the full visible text, so a mismatch shows what was on screen.
        assertTrue(texts(root), texts(root).contains("暂无地址信息|"));
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.etao_addr_recyclerview)).getAdapter().getItemCount());
    }

    /**
     * Depth-first walk. A view that is not visible gives nothing, and neither do its children,
     * because this check comes first. A TextView gives its text plus a pipe, a ViewGroup joins its
     * children in index order, and any other view gives an empty string. Example: a layout holding
     * a visible text "A" and a gone text "B" yields "A|".
     */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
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
