/*
 * Opens an agency detail link, waits until the title text is non-empty and checks its value. It
 * then takes the view of the fragment at image_fragment and checks that its picture pager has two
 * pages, with two dot children in a visible dot row.
 */
package com.cyrarex.mobile.detail.haitao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.detail.haitao.view.ImageFragment;
import com.cyrarex.mobile.jump.JumpModule;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.tao.TaoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An overseas item's picture strip (inside etao://agencyDetail) pages through the pictures served with the item, one dot each. */
@RunWith(RobolectricTestRunner.class)
public class ImageFragmentTest {

    @Test
    public void theServedPicturesArePaged() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-haitaodetail")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            // This re-initialises the application after the path list is cleared, so the jump
            // starts from a fresh application.
            TaoApplication.init(RuntimeEnvironment.getApplication());
            JumpModule.jumpToPageByEtaoSchema("etao://agencyDetail?itemId=4455&skuId=1");
            HaitaoDetailActivity activity = (HaitaoDetailActivity) StartScreen.run(StartScreen.nextStarted());
            TextView title = activity.findViewById(R.id.title);
            // A non-empty title shows that the item data has reached the screen before the picture
            // strip is inspected.
            Gateway.waitFor(() -> title.getText().length() > 0);
            assertEquals("日本象印保温杯", title.getText().toString());

            // The type is checked before its view is used, so a wrong fragment fails here rather
            // than on a missing view.
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.image_fragment) instanceof ImageFragment);
            View strip = activity.getSupportFragmentManager().findFragmentById(R.id.image_fragment).getView();
            ViewPager pictures = strip.findViewById(R.id.auction_big_pics);
            // The pager's page count and the dot count must both be two, one dot for each picture.
            assertEquals(2, pictures.getAdapter().getCount());
            assertEquals(2, ((ViewGroup) strip.findViewById(R.id.dots)).getChildCount());
            // The dot row must also be visible.
            assertEquals(View.VISIBLE, strip.findViewById(R.id.dots).getVisibility());
        }
    }
}
