/*
 * Starts the picture page once with a picture URL served by a local gateway and once with no
 * extra. In each case it reads the URL that the image view was given.
 */
package com.taobao.message.message_open_api_adapter.weexcompat;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShowHeadIconActivityTest {

    /** The page shows the picture the caller names; a missing one leaves it empty. */
    @Test
    public void showsTheGivenPicture() throws Exception {
        try (Gateway gateway = Gateway.serve("message-ui-head")) {
            // Built from the mtop.base system property, read while the gateway is serving.
            String url = System.getProperty("mtop.base") + "/head.png";
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowHeadIconActivity.class)
                    .putExtra("key_common_pic_url", url);
            // setup() runs create, start and resume, so the view has its URL by the time it is
            // read.
            ShowHeadIconActivity activity = Robolectric.buildActivity(ShowHeadIconActivity.class, intent).setup().get();
            assertEquals(url, ((TUrlImageView) activity.findViewById(R.id.abk)).getImageUrl());
        }

        // Outside the gateway block and with no extra: the missing URL leaves the view's URL as
        // the empty string, not null.
        ShowHeadIconActivity empty = Robolectric.buildActivity(ShowHeadIconActivity.class).setup().get();
        assertEquals("", ((TUrlImageView) empty.findViewById(R.id.abk)).getImageUrl());
    }
}
