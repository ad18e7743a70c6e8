/*
 * Turns the useDxFlashSale switch on through a replaced IOrange service. It then checks that a
 * flash-sale slot page built as DXCLimitRobFragment shows a notice without the error icon. On each
 * poll the test collects every DXCLimitRobFragment of the activity that has a view. It stops when
 * the first one's state view matches the shape state looks for. close puts a plain UNWOrange back
 * so the override does not reach later tests.
 */
package com.taobao.etao.common.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taobao.etao.R;
import com.taobao.etao.app.limit.LimitRobActivity;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IMtop;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwbaseimpl.UNWMtop;
import telnenor.com.unwbaseimpl.UNWOrange;

/** With the remote switch app_config/useDxFlashSale on, the flash-sale slots are DXCLimitRobFragment pages that ask
 * mtop.com.etao.dx.delivery 1.0; a slot the server marks emptylist shows the empty notice (no error icon). */
@RunWith(RobolectricTestRunner.class)
public class DXCLimitRobFragmentTest {
    private Gateway gateway;

    @After
    public void close() {
        gateway.close();
        // Restored after closing the gateway, so later tests read the real config and not the
        // forced switch.
        UNWManager.getInstance().registerService(IOrange.class, new UNWOrange());
    }

    @Test
    public void anEmptySlotShowsTheEmptyNotice() throws Exception {
        gateway = Gateway.serve("etao-limit");
        UNWManager.getInstance().registerService(IMtop.class, new UNWMtop());
        UNWManager.getInstance().registerService(IOrange.class, new UNWOrange() {
            @Override
            public String getConfig(String namespace, String key, String defaultValue) {
                // Only app_config/useDxFlashSale is forced to true; every other key gets its
                // caller's default, so the rest of the app reads its usual values.
                return "app_config".equals(namespace) && "useDxFlashSale".equals(key) ? "true" : defaultValue;
            }
        });
        FragmentActivity limit = (FragmentActivity) StartScreen.run(new Intent()
                .setClassName(RuntimeEnvironment.getApplication(), LimitRobActivity.class.getName()));
        List<DXCLimitRobFragment> pages = new ArrayList<>();
        Gateway.waitFor(() -> {
            // Cleared on each poll because the lambda runs repeatedly; without this, pages would
            // fill with duplicates from earlier polls.
            pages.clear();
            for (Fragment fragment : limit.getSupportFragmentManager().getFragments()) {
                // Fragments without a view are skipped because state reads from the view.
                if (fragment instanceof DXCLimitRobFragment && fragment.getView() != null) {
                    pages.add((DXCLimitRobFragment) fragment);
                }
            }
            // Waits for at least one page and also for that page's state view, not just for the
            // page.
            return !pages.isEmpty() && state(pages.get(0)) != null;
        });
        ViewGroup state = state(pages.get(0));
        assertTrue(state != null);
        assertEquals(View.GONE, state.getChildAt(1).getVisibility()); // no error icon: empty, not failed
    }

    /** The page's state view once it shows a notice, else null. */
    private static ViewGroup state(DXCLimitRobFragment page) {
        // state takes the container's last child as the only candidate for the state view.
        ViewGroup container = page.getView().findViewById(R.id.etao_home_cotainer_view);
        // With an empty container the index is -1, getChildAt returns null, and the check below
        // falls through to returning null.
        View last = container.getChildAt(container.getChildCount() - 1);
        // Four children, the first GONE and the third VISIBLE, is the shape counted as a shown
        // notice; the second child, the icon, is left for the caller to check.
        if (last instanceof ViewGroup && last.getVisibility() == View.VISIBLE && ((ViewGroup) last).getChildCount() == 4
                && ((ViewGroup) last).getChildAt(0).getVisibility() == View.GONE
                && ((ViewGroup) last).getChildAt(2).getVisibility() == View.VISIBLE) {
            return (ViewGroup) last;
        }
        return null;
    }
}
