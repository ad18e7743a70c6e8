/*
 * Covers four behaviours: the rebate list tab's failure and retry, its arguments surviving
 * recreation, row reuse in two view holders, and two countdown views ticking side by side. The
 * first two tests serve the fail set. The first of them then switches to etao-guess before tapping
 * the state view, and waits for the list to fill. The row and countdown tests build holders and
 * views directly on a plain Activity without any gateway, so close checks gateway for null. Each
 * holder is bound several times into one row, so a value left by an earlier item would show in a
 * later one.
 */
package com.taobao.etao.common.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.R;
import com.taobao.etao.app.commonrebate.CommonInit;
import com.taobao.etao.common.CommonRebateActivity;
import com.taobao.etao.common.holder.CommonLimitRobItemViewHolder;
import com.taobao.etao.common.holder.HomeDiscountViewHolder;
import com.taobao.etao.common.item.CommonCountDownItem;
import com.taobao.etao.common.item.CommonLimitRobItem;
import com.taobao.etao.common.item.HomeDiscountItem;
import com.taobao.etao.common.view.CommonCountDownView;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.request.ApiInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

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
        // Only the first two tests serve a gateway; the holder and countdown tests leave the field
        // null.
        if (gateway != null) {
            gateway.close();
        }
    }

    @Test
    public void aFailedFirstPageShowsTheErrorAndATapLoadsAgain() throws Exception {
        gateway = Gateway.serve("fail");
        UNWManager.getInstance().registerService(IMtop.class, new UNWMtop());
        CommonInit.init();
        CommonRebateActivity guess = (CommonRebateActivity) StartScreen.run(new Intent().putExtra("pageName", "guess")
                .setClassName(RuntimeEnvironment.getApplication(), CommonRebateActivity.class.getName()));
        // The state view is the first child of tw, and the icon is the state view's second child;
        // these indices depend on that layout order.
        ViewGroup state = (ViewGroup) ((ViewGroup) guess.findViewById(R.id.tw)).getChildAt(0);
        ImageView icon = (ImageView) state.getChildAt(1);
        Gateway.waitFor(() -> icon.getVisibility() == View.VISIBLE);
        // getCreatedFromResId is Robolectric's record of the resource a drawable came from, so
        // this checks that the icon is ae2 and not some other image.
        assertEquals(R.drawable.ae2, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Switched before the tap, so the request the tap makes again is answered from the good
        // set.
        gateway.use("etao-guess");
        state.performClick();
        RecyclerView list = guess.findViewById(R.id.tg);
        Gateway.waitFor(() -> list.getAdapter().getItemCount() > 2);
        // Once the retried page has loaded, the whole state view is hidden.
        assertEquals(View.GONE, state.getVisibility());
    }

    @Test
    public void aTabRecreatedByTheSystemAsksWithItsExtraParameters() throws Exception {
        gateway = Gateway.serve("fail");
        UNWManager.getInstance().registerService(IMtop.class, new UNWMtop());
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // newInstance is given clickItemKey 7 among its extra parameters; after recreation the tab
        // only has what it saved, so the value must survive through that.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, CommonRebateFragment.newInstance(
                0, ApiInfo.API_TEMAI, "cat", "1", true, Collections.singletonMap("clickItemKey", "7"))).commitNow();
        // recreate destroys the activity and builds it again, and the fragment manager restores
        // the tab from saved state rather than from the instance added above.
        host.recreate();
        // get(0) is the restored instance of the only fragment that was added.
        CommonRebateFragment tab = (CommonRebateFragment) host.get().getSupportFragmentManager().getFragments().get(0);
        assertEquals("7", tab.mDataModel.getParams().get("clickItemKey"));
    }

    @Test
    public void aReusedRowShowsOnlyTheNewItemsCouponAndDiscount() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(page);
        CommonLimitRobItemViewHolder rob = new CommonLimitRobItemViewHolder();
        View robRow = rob.createView(LayoutInflater.from(page), parent);
        // The first item has a coupon value and the second has none; both are bound into the same
        // row.
        rob.onBindViewHolder(0, new CommonLimitRobItem("limit_rob_item", 0,
                new SafeJSONObject("{\"couponValue\":\"5元券\",\"sales\":1,\"totalStock\":9}")));
        rob.onBindViewHolder(1, new CommonLimitRobItem("limit_rob_item", 0,
                new SafeJSONObject("{\"sales\":9,\"totalStock\":9}")));
        // s2 must be hidden after the second bind; a visibility left over from the first item's
        // coupon would fail here.
        assertEquals(View.GONE, robRow.findViewById(R.id.s2).getVisibility());

        HomeDiscountViewHolder discount = new HomeDiscountViewHolder();
        View discountRow = discount.createView(LayoutInflater.from(page), parent);
        // First an empty data object, then itemType 2 on the same row; ak4 must be visible after
        // the second bind.
        discount.onBindViewHolder(0, new HomeDiscountItem("d", 0, new SafeJSONObject("{\"data\":{}}")));
        discount.onBindViewHolder(1, new HomeDiscountItem("d", 0, new SafeJSONObject("{\"data\":{\"itemType\":\"2\"}}")));
        assertEquals(View.VISIBLE, discountRow.findViewById(R.id.ak4).getVisibility());
        // The discount text has spaces around it; byi must show 8, the digits before the decimal
        // point, with the padding gone.
        discount.onBindViewHolder(2, new HomeDiscountItem("d", 0,
                new SafeJSONObject("{\"data\":{\"discountText\":\" 8.5折 \"}}")));
        assertEquals("8", ((TextView) discountRow.findViewById(R.id.byi)).getText().toString());
    }

    @Test
    public void twoCountDownsShownAtOnceBothTick() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout rows = new LinearLayout(page);
        CommonCountDownView first = new CommonCountDownView(page);
        CommonCountDownView second = new CommonCountDownView(page);
        // Both views get the same object, with endTime far past currentTime, so neither countdown
        // runs out during the idle below.
        SafeJSONObject sale = new SafeJSONObject("{\"currentTime\":1000,\"startTime\":0,\"endTime\":90000000}");
        first.notifyData(new CommonCountDownItem("count_down", 0, sale));
        second.notifyData(new CommonCountDownItem("count_down", 0, sale));
        rows.addView(first);
        // second is added after setContentView, so the two views attach to the window at different
        // moments.
        page.setContentView(rows);
        rows.addView(second);
        // A second and a half of main-looper time gives each view's tick a chance to run.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // Both seconds fields are checked, so a countdown that the other one had stopped would
        // fail.
        assertEquals(2, first.mSec.getText().length());
        assertEquals(2, second.mSec.getText().length());
    }
}
