package com.taobao.etao.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.router.AppPageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The order confirmation page (router page "order-new") builds the order from the served answer; a failed build
 * closes the page when the session expired and otherwise shows the answer's message.
 */
@RunWith(RobolectricTestRunner.class)
public class NewOrderActivityTest {
    private Gateway gateway;

    @After
    public void close() {
        gateway.close();
    }

    /** Opens the page with the arguments that JumpOrderManager hands the router for a native order. */
    private Activity open(String answers) throws Exception {
        gateway = Gateway.serve(answers);
        HashMap<String, String> params = new HashMap<>();
        params.put("itemId", "1001");
        params.put("quantity", "1");
        Bundle bundle = new Bundle();
        bundle.putSerializable("buildOrderParams", (Serializable) params);
        bundle.putInt("purchase_from", 1);
        bundle.putString("url", "https://buy.example.com/order?itemId=1001&quantity=1");
        return StartScreen.run(new Intent(RuntimeEnvironment.getApplication(),
                AppPageInfo.ORDER_NEW.getPageClass()).putExtras(bundle));
    }

    @Test
    public void showsTheBuiltOrder() throws Exception {
        Activity page = open("trade-confirm");
        RecyclerView list = page.findViewById(R.id.b3h);
        // address and item in the list, the submit bar (position footer) below it
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.b38)).getChildCount());
    }

    @Test
    public void aFailedBuildClosesOnAnExpiredSessionElseShowsTheMessage() throws Exception {
        assertTrue(open("trade-confirm-expired").isFinishing());
        gateway.close();

        Activity page = open("trade-confirm-fail");
        assertFalse(page.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("商品已售罄"));
    }

    /**
     * The order page (route "order", as the detail page's buy opens it) with an installation service: a tap on its
     * installation-address row opens the panel of the service's addresses, with its option to add one.
     */
    @Test
    public void theInstallationAddressRowOpensItsPanel() throws Exception {
        gateway = Gateway.serve("trade-purchase-service");
        HashMap<String, String> params = new HashMap<>();
        params.put("itemId", "1001");
        params.put("quantity", "1");
        Activity page = StartScreen.run(new Intent(RuntimeEnvironment.getApplication(), EtaoOrderActivity.class)
                .putExtra("from", "detail").putExtra("originUrl", "https://buy.example.com/order?itemId=1001")
                .putExtra("buildOrderParams", params).putExtra("purchase_from", 1));
        ListView list = page.findViewById(R.id.apr);
        Gateway.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // the user scrolls down to it
        list.setSelection(list.getAdapter().getCount() - 1);
        Gateway.waitFor(() -> StartScreen.shown(list).contains("Installation address|"));
        assertTrue(StartScreen.shown(list), StartScreen.shown(list).contains("Installation address|"));

        ((View) page.findViewById(R.id.bwj).getParent()).performClick();
        StartScreen.settle();
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        String shown = StartScreen.shown(panel.getContentView());
        assertTrue(shown, shown.contains("安装地址|新增地址|") && shown.contains("Li Lei|"));
        // its title on a light background of its own, and a glyph in the close area that the code paints black
        View header = panel.getContentView();
        assertEquals(Color.WHITE, ((ColorDrawable) header.findViewById(R.id.tv_title).getBackground()).getColor());
        assertTrue(((TextView) header.findViewById(R.id.v_back).findViewById(R.id.v_arrow)).getText().length() > 0);
    }

    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
