package com.taobao.etao.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.taobao.sns.StartScreen.shown;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.protocol.adapter.DetailAdapterManager;
import com.taobao.etao.EtaoInit;
import com.taobao.etao.detail.view.EtaoDetailRebateCountDownView;
import com.taobao.etao.rebate.CommonEtaoRebateInfoResult;
import com.taobao.etao.sku.EtaoSkuActivity;
import com.taobao.login4android.Login;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.CallUpActivity;
import com.taobao.sns.activity.LaunchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The item detail page (route etao://detail?id=, registered by EtaoDetailAppInit at the app's start): its nodes come
 * from mtop.taobao.detail.getDetail 6.0, its rebate state from mtop.etao.fe.itemdetail 4.1. */
@RunWith(RobolectricTestRunner.class)
public class EtaoDetailActivityTest {
    private Gateway gateway;

    @Before
    public void start() throws Exception {
        gateway = Gateway.serve("etao-detail");
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        StartScreen.settle();
        if (Login.checkSessionValid()) {
            Login.logout();
            StartScreen.settle();
        }
    }

    @After
    public void close() {
        gateway.close();
    }

    private static Activity open(String url) throws Exception {
        Activity shown = StartScreen.run(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .setClass(RuntimeEnvironment.getApplication(), CallUpActivity.class));
        assertEquals(EtaoDetailActivity.class, shown.getClass());
        return shown;
    }

    @Test
    public void theServedItemShowsItsTitleAndPriceAndBuyAndCartOpenTheSkuPanel() throws Exception {
        Activity page = open("etao://detail?id=3001");
        View root = page.getWindow().getDecorView();
        Gateway.waitFor(() -> shown(root).contains("不锈钢保温杯 500ml|"));
        String shown = shown(root);
        assertTrue(shown, shown.contains("￥59.00|") && shown.contains("￥99.00|")
                && shown.contains("加入购物车|") && shown.contains("立即购买|"));

        page.findViewById(R.id.etao_detail_buy).performClick();
        StartScreen.settle();
        Intent sku = StartScreen.nextStarted();
        assertEquals(EtaoSkuActivity.class.getName(), sku.getComponent().getClassName());
        assertEquals("3001", sku.getStringExtra("id"));

        page.findViewById(R.id.etao_detail_add_cart).performClick();
        StartScreen.settle();
        assertEquals(EtaoSkuActivity.class.getName(), StartScreen.nextStarted().getComponent().getClassName());
    }

    /** Below the item, its tabs; a tap on the parameters tab turns the pages to the served properties, each in a row. */
    @Test
    public void theParametersTabShowsTheServedProperties() throws Exception {
        Activity page = open("etao://detail?id=3001");
        View root = page.getWindow().getDecorView();
        Gateway.waitFor(() -> shown(root).contains("不锈钢保温杯 500ml|"));
        ScrollView scroll = page.findViewById(R.id.etao_detail_scrollview);
        scroll.scrollTo(0, page.findViewById(R.id.detail_choose_view).getTop());
        StartScreen.settle();
        assertTrue(shown(root), shown(root).contains("图文详情|产品参数|相似推荐|"));

        page.findViewById(R.id.etao_detail_param).performClick();
        // the pages turn as frames are drawn
        Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(frame);
        }
        StartScreen.settle();
        // each served property is a row of its own, one below the other
        assertTrue(shown(root), shown(root).contains("容量|500ml|材质|304不锈钢|产地|浙江永康|"));
    }

    /** Started with no extras at all, the page opens and shows the served item. */
    @Test
    public void aBareIntentOpensThePage() throws Exception {
        View root = StartScreen.run(new Intent().setClass(RuntimeEnvironment.getApplication(), EtaoDetailActivity.class))
                .getWindow().getDecorView();
        Gateway.waitFor(() -> shown(root).contains("不锈钢保温杯 500ml|"));
        assertTrue(shown(root), shown(root).contains("不锈钢保温杯 500ml|"));
    }

    /** The page's image loader loads a served https image from its own address. */
    @Test
    public void anHttpsImageLoadsFromItsAddress() throws Exception {
        open("etao://detail?id=3001");
        AliImageView image = new AliImageView(RuntimeEnvironment.getApplication());
        DetailAdapterManager.getImageLoaderAdapter().loadImage("https://127.0.0.1/cup.jpg", image);
        assertEquals("https://127.0.0.1/cup.jpg", image.getImageUrl());
    }

    /** A rebate answer that names its rule page shows the rebate tips, signed in or not. */
    @Test
    public void aServedRulePageShowsTheRebateTips() throws Exception {
        Activity page = open("etao://detail?id=3001");
        Gateway.waitFor(() -> page.findViewById(R.id.etao_rebate_tips) != null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.etao_rebate_tips).getVisibility());
    }

    /** Of two rebate countdowns (as on two detail pages), the first keeps counting once the second starts. */
    @Test
    public void aCountdownKeepsCountingWhenAnotherStarts() {
        CommonEtaoRebateInfoResult.CountDownData minute = new CommonEtaoRebateInfoResult.CountDownData(
                "2026-12-01 10:01:00", "", "2026-12-01 10:00:00", 1);
        EtaoDetailRebateCountDownView first = new EtaoDetailRebateCountDownView(RuntimeEnvironment.getApplication());
        first.notifyData(minute);
        new EtaoDetailRebateCountDownView(RuntimeEnvironment.getApplication()).notifyData(minute);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("58", ((TextView) first.findViewById(R.id.detail_count_down_sec)).getText().toString());
    }

    /** A countdown given new data shows its hours again: two hours left, then half an hour, reads 00. */
    @Test
    public void aNewCountdownRewritesTheHours() {
        EtaoDetailRebateCountDownView view = new EtaoDetailRebateCountDownView(RuntimeEnvironment.getApplication());
        view.notifyData(new CommonEtaoRebateInfoResult.CountDownData("2026-12-01 12:00:00", "", "2026-12-01 10:00:00", 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.notifyData(new CommonEtaoRebateInfoResult.CountDownData("2026-12-01 10:30:00", "", "2026-12-01 10:00:00", 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00", ((TextView) view.findViewById(R.id.detail_count_down_hour)).getText().toString());
    }

    @Test
    public void aFailedDetailAnswerShowsTheRetryMessage() throws Exception {
        gateway.use("etao-detail-fail");
        View root = open("etao://detail?id=3002").getWindow().getDecorView();
        Gateway.waitFor(() -> shown(root).contains("网络错误,请点击重试"));
        assertTrue(shown(root), shown(root).contains("网络错误,请点击重试"));
    }
}
