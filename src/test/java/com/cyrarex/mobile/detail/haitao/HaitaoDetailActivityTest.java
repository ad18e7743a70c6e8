package com.cyrarex.mobile.detail.haitao;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.jump.JumpModule;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An etao://agencyDetail link whose item request fails swaps the detail for the network-failure panel. */
@RunWith(RobolectricTestRunner.class)
public class HaitaoDetailActivityTest {

    @Test
    public void failedItemShowsTheFailurePanel() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-haitao-fail")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            JumpModule.jumpToPageByEtaoSchema("etao://agencyDetail?itemId=4455&skuId=1");
            HaitaoDetailActivity activity = (HaitaoDetailActivity) StartScreen.run(StartScreen.nextStarted());
            View error = activity.findViewById(R.id.error_info_layout);
            Gateway.waitFor(() -> error.getVisibility() == View.VISIBLE);

            assertEquals(View.VISIBLE, error.getVisibility());
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.haitao_detail).getVisibility());
            assertEquals("网络故障，请稍后重试", ((TextView) activity.findViewById(R.id.error)).getText().toString());
        }
    }
}
