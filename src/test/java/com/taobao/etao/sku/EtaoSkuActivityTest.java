package com.taobao.etao.sku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taobao.login4android.Login;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.CallUpActivity;
import com.taobao.sns.activity.ISWebViewActivity;
import com.taobao.tao.sku.R;
import com.taobao.tao.sku.view.MainSkuFragment;
import com.taobao.tao.sku.view.property.widget.PropValueView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The sku panel as the detail page opens it: on the item's detail answer, a choice of colour and size gives its sku,
 * and its buy orders that sku.
 */
@RunWith(RobolectricTestRunner.class)
public class EtaoSkuActivityTest {
    private Gateway gateway;
    private View panel;

    @Before
    public void open() throws Exception {
        gateway = Gateway.serve("trade-sku");
        // as EtaoDetailActivity.openSku starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EtaoSkuActivity.class).putExtra("id", "1001");
        panel = panelOf((FragmentActivity) StartScreen.run(intent));
    }

    private static View panelOf(FragmentActivity activity) throws Exception {
        Gateway.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("SKU_FRAGMENT") != null);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("SKU_FRAGMENT");
        assertTrue(fragment instanceof MainSkuFragment);
        // the panel fills in after its slide-in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return fragment.getView();
    }

    @After
    public void close() {
        gateway.close();
    }

    private String text(int id) {
        return ((TextView) panel.findViewById(id)).getText().toString();
    }

    private PropValueView value(String caption) {
        ArrayList<View> found = new ArrayList<>();
        panel.findViewsWithText(found, caption, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return (PropValueView) found.get(0);
    }

    @Test
    public void choiceOfPropsGivesTheSkusPriceStockAndLimit() {
        assertTrue(text(R.id.tao_detail_buy_panel_price), text(R.id.tao_detail_buy_panel_price).contains("89.00-109.00"));
        assertEquals("库存18件", text(R.id.tao_detail_buy_panel_favour_in_fullpage));
        assertEquals("请选择 颜色 尺码", text(R.id.tao_detail_selected_item));

        value("蓝色").performClick();
        value("M").performClick();

        assertTrue(text(R.id.tao_detail_buy_panel_price), text(R.id.tao_detail_buy_panel_price).contains("95.00"));
        assertEquals("库存5件", text(R.id.tao_detail_buy_panel_favour_in_fullpage));
        assertEquals("已选：\"蓝色\" \"M\"", text(R.id.tao_detail_selected_item));
        assertEquals("(限购2件)", text(R.id.detail_tv_buy_tips));
    }

    /** A screen reader tells the chosen value from the others. */
    @Test
    public void chosenValueIsAnnouncedAsChosen() {
        value("蓝色").performClick();
        assertEquals("蓝色已选择", value("蓝色").getContentDescription().toString());
        assertEquals("红色", value("红色").getContentDescription().toString());
    }

    @Test
    public void soldOutCombinationCannotBeChosen() {
        value("红色").performClick();
        assertFalse(value("M").isCanSelect());
        value("M").performClick();
        assertEquals("库存18件", text(R.id.tao_detail_buy_panel_favour_in_fullpage));

        value("S").performClick();
        assertEquals("库存10件", text(R.id.tao_detail_buy_panel_favour_in_fullpage));
    }

    /**
     * A signed-in user on the item's detail page taps its buy, chooses blue M on the panel that opens and taps the
     * panel's buy: the red-packet check (mtop.etao.fe.chaojisheng.draw.hongbao) answers no notice, the panel closes
     * and the order page of that sku opens. The detail page's orders are the web order page (SwitchConsult.isOrderH5),
     * loaded in the app's web view with the chosen item, sku and number.
     */
    @Test
    public void buyOnAChosenSkuOpensItsOrderPage() throws Exception {
        StartScreen.initApp();
        Login.login(false);
        Activity detail = StartScreen.run(new Intent(Intent.ACTION_VIEW, Uri.parse("etao://detail?id=1001"))
                .setClass(RuntimeEnvironment.getApplication(), CallUpActivity.class));
        Gateway.waitFor(() -> StartScreen.shown(detail.getWindow().getDecorView()).contains("纯棉短袖T恤|"));
        detail.findViewById(R.id.etao_detail_buy).performClick();
        StartScreen.settle();
        FragmentActivity sku = (FragmentActivity) StartScreen.run(StartScreen.nextStarted());
        panel = panelOf(sku);
        value("蓝色").performClick();
        value("M").performClick();
        TextView buy = panel.findViewById(R.id.bottombar_buy_bt);
        assertTrue(StartScreen.shows(buy));
        assertEquals("立即购买", buy.getText().toString());

        buy.performClick();
        Gateway.waitFor(sku::isFinishing);
        Activity order = StartScreen.run(StartScreen.nextStarted());
        assertEquals(ISWebViewActivity.class, order.getClass());
        Uri loaded = Uri.parse(shadowOf(StartScreen.find(order.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        assertEquals("https://h5.m.taobao.com/awp/base/order.htm", loaded.buildUpon().clearQuery().build().toString());
        assertEquals("1001", loaded.getQueryParameter("itemId"));
        assertEquals("5004", loaded.getQueryParameter("skuId"));
        assertEquals("1", loaded.getQueryParameter("quantity"));
    }
}
