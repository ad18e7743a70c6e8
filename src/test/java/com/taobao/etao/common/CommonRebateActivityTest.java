package com.taobao.etao.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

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
        assertEquals("猜你喜欢", ((TextView) guess.findViewById(R.id.text_title)).getText().toString());
        RecyclerView list = guess.findViewById(R.id.tg);
        Gateway.waitFor(() -> list.getAdapter().getItemCount() > 2);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(guess), adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        String texts = texts(row.itemView);
        assertTrue(texts, texts.contains("加厚毛巾 三条装") && texts.contains("￥19.90") && texts.contains("返10元"));
    }

    @Test
    public void pageWithoutItsApiCloses() throws Exception {
        CommonRebateActivity page = open(new Intent().putExtra("pageTitle", "九块九"));
        assertTrue(page.isFinishing());
    }

    private static String texts(View view) {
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
