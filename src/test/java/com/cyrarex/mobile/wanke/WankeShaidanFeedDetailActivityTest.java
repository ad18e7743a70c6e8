package com.cyrarex.mobile.wanke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.tao.TaoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A wanke post's detail takes its comment count from com.cyrarex.idata.favorite.wanke.detail and shows the post page. */
@RunWith(RobolectricTestRunner.class)
public class WankeShaidanFeedDetailActivityTest {

    @Test
    public void aServedPostShowsItsCommentCountAndPage() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-shaidan")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            // as a tapped post of the wanke list opens it
            Bundle bundle = new Bundle();
            bundle.putString("wanke_id", "7001");
            PanelManager.getInstance().switchPanel(54, bundle, null);
            Activity detail = StartScreen.run(StartScreen.nextStarted());
            TextView comments = detail.findViewById(R.id.comment_num);
            Gateway.waitFor(() -> "12".equals(comments.getText().toString()));

            assertTrue(detail instanceof WankeShaidanFeedDetailActivity);
            assertEquals(View.GONE, detail.findViewById(R.id.error_area).getVisibility());
            assertEquals(WankeShaidanFeedDetailActivity.WANKE_H5_URL,
                    shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
        }
    }
}
