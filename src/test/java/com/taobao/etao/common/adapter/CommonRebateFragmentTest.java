package com.taobao.etao.common.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.R;
import com.taobao.etao.app.commonrebate.CommonInit;
import com.taobao.etao.common.CommonRebateActivity;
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

/** The rebate list page's tab (CommonRebateFragment): a failed first page shows the network error with the list's
 * own icon, and a tap on it asks again. */
@RunWith(RobolectricTestRunner.class)
public class CommonRebateFragmentTest {
    private Gateway gateway;

    @After
    public void close() {
        gateway.close();
    }

    @Test
    public void aFailedFirstPageShowsTheErrorAndATapLoadsAgain() throws Exception {
        gateway = Gateway.serve("fail");
        UNWManager.getInstance().registerService(IMtop.class, new UNWMtop());
        CommonInit.init();
        CommonRebateActivity guess = (CommonRebateActivity) StartScreen.run(new Intent().putExtra("pageName", "guess")
                .setClassName(RuntimeEnvironment.getApplication(), CommonRebateActivity.class.getName()));
        ViewGroup state = (ViewGroup) ((ViewGroup) guess.findViewById(R.id.tw)).getChildAt(0);
        ImageView icon = (ImageView) state.getChildAt(1);
        Gateway.waitFor(() -> icon.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.ae2, shadowOf(icon.getDrawable()).getCreatedFromResId());

        gateway.use("etao-guess");
        state.performClick();
        RecyclerView list = guess.findViewById(R.id.tg);
        Gateway.waitFor(() -> list.getAdapter().getItemCount() > 2);
        assertEquals(View.GONE, state.getVisibility());
    }
}
