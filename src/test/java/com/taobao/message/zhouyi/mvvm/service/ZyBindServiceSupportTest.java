package com.taobao.message.zhouyi.mvvm.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.etao.R;
import com.taobao.message.MessageSdkSetup;
import com.taobao.message.zhouyi.base.ZyFeatureView;
import com.taobao.message.zhouyi.container.model.ZyDomainModel;
import com.taobao.message.zhouyi.container.view.ZyWeexParams;
import com.taobao.message.zhouyi.container.view.ZyWeexView;
import com.taobao.message.zhouyi.container.view.ZyWeexViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The zhouyi bind service (ZyServiceManager's type 1) binding a late view: the unit center's weex card view
 * (ZyWeexViewManager, as UnitCenterServiceV2 makes it) is a placeholder until it is shown, then the bind service
 * inflates its layout in the placeholder's place, bound to the model that holds the card's bundle and data.
 */
@RunWith(RobolectricTestRunner.class)
public class ZyBindServiceSupportTest {

    @Test
    public void theWeexCardPlaceholderIsReplacedByItsBoundView() {
        MessageSdkSetup.inject(); // the message SDK's start, which gives zhouyi its application
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ZyWeexParams params = new ZyWeexParams();
        params.context = host;
        params.wxURL = "http://127.0.0.1/card.js";
        params.wxData = "{\"id\":3}";
        ViewGroup card = (ViewGroup) ZyWeexViewManager.createZyWeexView(params);
        ZyWeexView placeholder = card.findViewById(R.id.fyp);
        assertEquals(View.VISIBLE, placeholder.getVisibility());

        host.setContentView(card);
        shadowOf(Looper.getMainLooper()).idle();

        View bound = card.getChildAt(0);
        assertNotNull(bound);
        assertSame(placeholder, bound.getTag(ZyFeatureView.STUB_TAG_ID));
        assertSame(bound, placeholder.getInflatedView());
        ZyDomainModel model = (ZyDomainModel) placeholder.getDomainModel();
        assertEquals("http://127.0.0.1/card.js", model.getZyModel().zyWeexModel.weexBundleUrl.get());
        assertEquals("{\"id\":3}", model.getZyModel().zyWeexModel.weexData.get());
    }
}
