/*
 * Opens the rebate list activity with different extras and checks the result. With pageName guess,
 * the page lists the served goods below its title row; with only a pageTitle and no pageName, it
 * finishes at once. Before any activity starts, start serves the etao-guess set, registers the
 * mtop service and runs CommonInit.init, in that order. Each test opens the page through open,
 * which only sets the target class on the intent it is given.
 */
package com.taobao.etao.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.taobao.sns.StartScreen.shown;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.R;
import com.taobao.etao.app.commonrebate.CommonInit;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IMtop;
import telnenor.com.unwbaseimpl.UNWMtop;

/** The rebate list page; route "guess" opens it with pageName guess: mtop.com.taobao.user.favourite.item 3.3. */
@RunWith(RobolectricTestRunner.class)
public class CommonRebateActivityTest {
    private Gateway gateway;

    @Before
    public void start() throws Exception {
        gateway = Gateway.serve("etao-guess");
        // the gateway service and the list parsers as the app's init sets them up (EtaoInit.initMtop, CommonInit)
        UNWManager.getInstance().registerService(IMtop.class, new UNWMtop());
        CommonInit.init();
    }

    @After
    public void close() {
        gateway.close();
    }

    private CommonRebateActivity open(Intent intent) throws Exception {
        return (CommonRebateActivity) StartScreen.run(intent
                .setClassName(RuntimeEnvironment.getApplication(), CommonRebateActivity.class.getName()));
    }

    @Test
    public void guessPageListsTheServedGoods() throws Exception {
        CommonRebateActivity guess = open(new Intent().putExtra("pageName", "guess"));
        RecyclerView list = guess.findViewById(R.id.tg);
        // The item count must exceed two before the goods are checked; settle then lets pending
        // work finish so shown reads the final rows.
        Gateway.waitFor(() -> list.getAdapter().getItemCount() > 2);
        StartScreen.settle();
        View root = guess.getWindow().getDecorView();
        // startsWith checks that these three texts come first on the window, ahead of any text
        // from the list.
        assertTrue(shown(root), shown(root).startsWith("‹|猜你喜欢|全部|"));
        // each goods is a row of its own height: both served goods show at once
        assertTrue(shown(list), shown(list).contains("保温杯 500ml|￥39.00|返20元|")
                && shown(list).contains("加厚毛巾 三条装|￥19.90|返10元|"));
    }

    @Test
    public void pageWithoutItsApiCloses() throws Exception {
        // No pageName is given, only pageTitle; the activity finishes itself while starting, which
        // isFinishing reports.
        CommonRebateActivity page = open(new Intent().putExtra("pageTitle", "九块九"));
        assertTrue(page.isFinishing());
    }
}
