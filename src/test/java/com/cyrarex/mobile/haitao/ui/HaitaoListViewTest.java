/*
 * Opens the overseas index screen through its etao schema while the gateway serves the
 * "oldapp-haitaoindex" answers. It then hands the HaitaoListView a TextView as the finished
 * asynchronous render. After the UI settles, the test checks that the banner's parent is a direct
 * child of the list and that the banner is shown, using the screen's shown text as the failure
 * message.
 */
package com.cyrarex.mobile.haitao.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.jump.JumpModule;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.tao.TaoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The overseas group-buy list shows a rendered banner among its header rows. */
@RunWith(RobolectricTestRunner.class)
public class HaitaoListViewTest {

    @Test
    public void aRenderedBannerIsShownInTheHeader() throws Exception {
        // Try-with-resources closes the gateway when the test ends, including when an assertion
        // fails.
        try (Gateway gateway = Gateway.serve("oldapp-haitaoindex")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            JumpModule.jumpToPageByEtaoSchema("etao://haitao_index");
            Activity haitao = StartScreen.run(StartScreen.nextStarted());
            HaitaoListView list = haitao.findViewById(R.id.haitao_listview);
            TextView banner = new TextView(haitao);
            banner.setText("海淘横幅");
            list.asynRenderFinish(banner);
            StartScreen.settle();
            // The check goes through the banner's parent, so the list may wrap the banner in a
            // container of its own; indexOfChild gives -1 when that container is not a direct
            // child.
            assertTrue(list.indexOfChild((View) banner.getParent()) >= 0);
            assertTrue(StartScreen.shown(haitao.getWindow().getDecorView()), banner.isShown());
        }
    }
}
