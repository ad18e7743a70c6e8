package com.taobao.message.zhouyi.mvvm.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.taobao.etao.R;
import com.taobao.message.MessageSdkSetup;
import com.taobao.message.zhouyi.databinding.MVVM;
import com.taobao.message.zhouyi.mvvm.support.bind.BindBridge;
import com.taobao.phenix.intf.Phenix;
import com.taobao.sns.Gateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The zhouyi image service (ZyServiceManager's type 2, the bound views' image adapter once BindBridge is set up):
 * an image address shows the placeholder, then the error image when the address answers nothing; no address, nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ZyImageServiceSupportTest {

    @Test
    public void loadsWithPlaceholderAndErrorImageAndSkipsAnEmptyAddress() throws Exception {
        MessageSdkSetup.inject(); // the message SDK's start, which gives zhouyi its application
        Phenix.instance().with(RuntimeEnvironment.getApplication()); // as EtaoInit binds the image library
        BindBridge.ensureInit();
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        MVVM.instance().getImageAdapter().bindImage(view, "", R.drawable.ic_launcher, R.drawable.agn);
        assertNull(view.getDrawable());

        try (Gateway gateway = Gateway.serve("message-event")) {
            String missing = System.getProperty("mtop.base") + "/no-such.png";
            MVVM.instance().getImageAdapter().bindImage(view, missing, R.drawable.ic_launcher, R.drawable.agn);
            assertEquals(R.drawable.ic_launcher, shadowOf(view.getDrawable()).getCreatedFromResId());
            Gateway.waitFor(() -> shadowOf(view.getDrawable()).getCreatedFromResId() == R.drawable.agn);
            assertEquals(R.drawable.agn, shadowOf(view.getDrawable()).getCreatedFromResId());
        }
    }
}
