package com.taobao.tao.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.taobao.sns.StartScreen.shown;
import static com.taobao.sns.StartScreen.shows;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.android.purchase.kit.view.adapter.InstallmentPickerAdapter;
import com.taobao.android.purchase.kit.view.dialog.QuantityEditDialog;
import com.taobao.android.purchase.kit.view.holder.LabelViewHolder;
import com.taobao.android.purchase.kit.view.panel.DatePickerPanel;
import com.taobao.android.purchase.kit.view.widget.DatePickerBoard;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.trade.event.EventCenterCluster;
import com.taobao.etao.R;
import com.taobao.etao.EtaoInit;
import com.taobao.etao.order.EtaoOrderActivity;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.ISWebViewActivity;
import com.taobao.sns.activity.LaunchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.taobao.wireless.trade.mbuy.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.LabelComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentPickerComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.QuantityComponent;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;

/**
 * The order page of the purchase kit, as the app's EtaoOrderActivity opens it: the build-order answer becomes the
 * page's rows (address, shop, the item joined from its three parts) and its bottom bar.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseCoreActivityTest {
    private Gateway gateway;

    @After
    public void close() {
        if (gateway != null) {
            gateway.close();
        }
    }

    /** Opens the order page as the app's order links do (the detail page's buy button) and waits for its rows. */
    private Activity open() throws Exception {
        return open("trade-purchase");
    }

    private static Intent orderIntent() {
        HashMap<String, String> params = new HashMap<>();
        params.put("itemId", "1001");
        params.put("quantity", "2");
        return new Intent(RuntimeEnvironment.getApplication(), EtaoOrderActivity.class)
                .putExtra("from", "detail")
                .putExtra("originUrl", "https://buy.example.com/order?itemId=1001")
                .putExtra("buildOrderParams", (Serializable) params)
                .putExtra("purchase_from", 1);
    }

    private Activity open(String answers) throws Exception {
        if (gateway == null) {
            gateway = Gateway.serve(answers);
        }
        final Activity page = StartScreen.run(orderIntent());
        final ListView list = page.findViewById(R.id.apr);
        Gateway.waitFor(() -> (list.getAdapter() != null && list.getAdapter().getCount() > 0)
                || page.getFragmentManager().findFragmentByTag("") != null);
        return page;
    }

    @Test
    public void showsTheBuiltOrder() throws Exception {
        Activity page = open();
        ListView list = page.findViewById(R.id.apr);

        String shown = rows(list);
        assertTrue(shown, shown.contains("Li Lei"));
        assertTrue(shown, shown.contains("Tea Shop"));
        assertTrue(shown, shown.contains("Green Tea 500g"));
        assertTrue(shown, shown.contains("￥12.50"));
        assertTrue(texts(page.findViewById(R.id.b62)).contains("Submit order"));
        assertEquals(false, page.isFinishing());
    }

    /**
     * The bottom bar shows the total beside the submit button, over the order's rows; the submit, tapped as a user
     * taps it, sends the order (mtop.trade.createOrder 3.0) and opens the created order's cashier page (the payment
     * stand-in answers unpaid). The order page is reached once the terms were accepted and the app's init ran.
     */
    @Test
    public void theSubmitShowsBesideTheTotalAndOpensTheCashier() throws Exception {
        gateway = Gateway.serve("trade-purchase");
        StartScreen.initApp();
        Activity page = open();
        View bar = page.findViewById(R.id.b62);
        assertEquals("￥25.00|Submit order|", shown(bar));
        ListView list = page.findViewById(R.id.apr);
        assertTrue(shown(list), shown(list).contains("Green Tea 500g|") && shown(list).contains("x2|"));

        View submit = page.findViewById(R.id.lb);
        assertTrue(shows(submit));
        submit.performClick();
        Gateway.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // with no home in the back stack the router reopens the cashier's address through the home, which opens it
        Activity cashier = StartScreen.run(StartScreen.nextStarted());
        assertEquals(ISWebViewActivity.class, cashier.getClass());
        assertTrue(cashier.getIntent().getDataString(),
                cashier.getIntent().getDataString().startsWith("https://cashier.example/pay?orderId=7001&sid="));
        assertEquals(false, page.isFinishing());
    }

    /** Each row kind of the answer (quantity, coupon, gift, terms, input, select, toggle, label, tax,
     * bridge, verification code, rich select, town reminder) shows its own views. */
    @Test
    public void showsEachRowKind() throws Exception {
        Activity page = open();
        String shown = rows((ListView) page.findViewById(R.id.apr));
        for (String text : new String[] {"Shop coupon ￥3", "Save ￥3 on ￥20", "Free tea cup", "选择赠品",
                "Purchase terms(no returns)", "Note to seller", "Leave at door", "Invoice", "Paper invoice",
                "Shipping insurance", "Ships in 48 hours", "Import tax", "Gift wrap", "Phone code", "Send code", "Balance",
                "Add your town"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
    }

    /**
     * The quantity dialog (event 1017 of the quantity row) caps a typed number at the component's maximum, tells the
     * buyer so, and the page asks the server again with the capped number.
     */
    @Test
    public void theQuantityDialogCapsTheNumberAndAdjustsTheOrder() throws Exception {
        PurchaseCoreActivity page = (PurchaseCoreActivity) open();
        QuantityComponent quantity = (QuantityComponent) page.buyEngine.getComponentByTag(ComponentTag.QUANTITY, null);
        EventCenterCluster.getInstance(page).postEvent(new PurchaseEvent(page, quantity, 1017));
        page.getFragmentManager().executePendingTransactions();
        StartScreen.settle();
        QuantityEditDialog dialog = null;
        for (Fragment fragment : page.getFragmentManager().getFragments()) {
            if (fragment instanceof QuantityEditDialog) {
                dialog = (QuantityEditDialog) fragment;
            }
        }
        assertNotNull(dialog);
        dialog.etNum.setText("99");
        dialog.getDialog().findViewById(R.id.bw8).performClick();

        assertEquals("已达到最大购买数量", ShadowToast.getTextOfLatestToast());
        assertEquals("5", dialog.etNum.getText().toString());
        // the adjusted answer comes back with the item's new quantity
        final ListView list = page.findViewById(R.id.apr);
        Gateway.waitFor(() -> rows(list).contains("x5"));
        assertTrue(rows(list), rows(list).contains("x5"));
        assertEquals(5, quantity.getQuantity());
    }

    /**
     * A build answer of NO_ADDRESS is a build failure, which the app's profile provider turns into its failed-order
     * event: the page sends the buyer back to the order link it came from (originUrl) and closes. The order page is
     * reached once the terms were accepted and the app's init ran (the router's tracker comes from it).
     */
    @Test
    public void noAddressGoesBackToTheOrderLinkAndCloses() throws Exception {
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        StartScreen.settle();
        gateway = Gateway.serve("trade-purchase-noaddress");
        final Activity page = Robolectric.buildActivity(EtaoOrderActivity.class, orderIntent()).setup().get();
        Gateway.waitFor(page::isFinishing);

        assertTrue(page.isFinishing());
        Intent next = StartScreen.nextStarted();
        assertNotNull(next);
        assertEquals("https://buy.example.com/order?itemId=1001", next.getStringExtra("url"));
    }

    /** A label row bound again, from a struck-through bold label to a plain one, shows the plain one plainly. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLabelRowBoundAgainDropsTheStrikeThroughAndBold() {
        LabelViewHolder row = new LabelViewHolder(RuntimeEnvironment.getApplication());
        row.makeView();
        row.bindData(new LabelComponent(JSON.parseObject(
                "{\"tag\":\"notice\",\"type\":\"label\",\"fields\":{\"value\":\"Was\",\"css\":{\"strikeThrough\":true,\"bold\":true}}}"), null));
        row.bindData(new LabelComponent(JSON.parseObject(
                "{\"tag\":\"notice\",\"type\":\"label\",\"fields\":{\"value\":\"Now\",\"css\":{}}}"), null));

        assertEquals(0, row.tvValue.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals(false, row.tvValue.getTypeface().isBold());
    }

    /** An installment choice that lists no orders opens as an empty list. */
    @Test
    public void anInstallmentChoiceWithoutOrdersOpensEmpty() {
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new InstallmentPickerAdapter(RuntimeEnvironment.getApplication(), new InstallmentPickerComponent(
                JSON.parseObject("{\"tag\":\"installmentPicker\",\"type\":\"biz\",\"fields\":{\"details\":[]}}"), null)));

        assertEquals(0, list.getCount());
    }

    /** The date wheels moved from a short month to the 31st of a long month of another year pick the 31st. */
    @Test
    public void theDateWheelsKeepThe31stWhenTheYearAndMonthChange() {
        Calendar date = Calendar.getInstance();
        date.set(2023, Calendar.FEBRUARY, 15);
        long february = date.getTimeInMillis();
        date.set(2024, Calendar.JANUARY, 31);
        DatePickerBoard board = new DatePickerBoard(RuntimeEnvironment.getApplication());
        board.setCurrentDate(february);
        board.setCurrentDate(date.getTimeInMillis());
        com.taobao.android.purchase.ext.widget.DatePickerBoard extBoard =
                new com.taobao.android.purchase.ext.widget.DatePickerBoard(RuntimeEnvironment.getApplication());
        extBoard.setCurrentDate(february);
        extBoard.setCurrentDate(date.getTimeInMillis());

        assertEquals(date.getTimeInMillis(), board.getCurrentDate());
        assertEquals(date.getTimeInMillis(), extBoard.getCurrentDate());
    }

    /** A date picked out of range and then one in range can be confirmed. */
    @Test
    public void aDatePickedBackInRangeCanBeConfirmed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DatePickerPanel panel = new DatePickerPanel(activity);
        Calendar date = Calendar.getInstance();
        panel.setBeginDate(date.getTimeInMillis());
        panel.setEndDate(date.getTimeInMillis() + 86400000L * 10);
        date.add(Calendar.DAY_OF_MONTH, -1);
        panel.onDateChanged(date);
        date.add(Calendar.DAY_OF_MONTH, 3);
        panel.onDateChanged(date);

        assertTrue(panel.popupWindow.getContentView().findViewById(R.id.bva).isEnabled());
    }

    private static String rows(ListView list) {
        String shown = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown += texts(list.getAdapter().getView(i, null, list));
        }
        return shown;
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
