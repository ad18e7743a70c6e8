/*
 * Opens CateActivity with a category id and a title against the "etao-cate" gateway answers. It
 * checks that the title is shown, waits for the recycler to receive the served goods, then builds
 * and binds one goods row by hand to read its texts. The gateway, the IMtop service, AppCoreInit
 * and CommonInit are all set up before the screen starts, so its first request and list parsing
 * find them ready.
 */
package com.taobao.etao.app.cat;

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
import com.taobao.sns.AppCoreInit;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IMtop;
import telnenor.com.unwbaseimpl.UNWMtop;

/** The category page (extras cat and title): its goods come from mtop.com.etao.fe.app.cjfl.list 1.0. */
@RunWith(RobolectricTestRunner.class)
public class CateActivityTest {
    private Gateway gateway;

    @After
    public void close() {
        gateway.close();
    }

    @Test
    public void showsTheTitleAndTheServedGoodsOfTheCategory() throws Exception {
        gateway = Gateway.serve("etao-cate");
        UNWManager.getInstance().registerService(IMtop.class, new UNWMtop());
        AppCoreInit.init(RuntimeEnvironment.getApplication()); // as EtaoInit runs it once the privacy is read
        CommonInit.init();
        CateActivity page = (CateActivity) StartScreen.run(new Intent()
                .setClassName(RuntimeEnvironment.getApplication(), CateActivity.class.getName())
                .putExtra(CateActivity.CAT, "50012345").putExtra("title", "数码"));
        // texts() ends each TextView's text with "|", so this matches a text that ends with the
        // category title.
        assertTrue(texts(page.getWindow().getDecorView()).contains("数码|"));
        RecyclerView list = page.findViewById(R.id.cate_recycler_view);
        // Polls until the adapter holds more than one item, that is, something beyond the footer.
        Gateway.waitFor(() -> list.getAdapter().getItemCount() > 1);
        assertEquals(3, list.getAdapter().getItemCount()); // two goods and the footer
        RecyclerView.Adapter adapter = list.getAdapter();
        // The row is created in a detached FrameLayout with the view type of position 1 and bound
        // directly, so its texts can be read without depending on what the list has laid out.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(page), adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        String texts = texts(row.itemView);
        assertTrue(texts, texts.contains("机械键盘 87键|") && texts.contains("返100元|"));
    }

    /**
     * Walks the view tree depth-first and joins the text of every TextView, each followed by "|".
     * A TextView's children are never visited. A view that is neither a TextView nor a ViewGroup
     * adds "".
     */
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
