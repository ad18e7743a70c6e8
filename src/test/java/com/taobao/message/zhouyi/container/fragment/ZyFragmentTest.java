/*
 * A fragment context is set up as a delayed weex kind with a bundle URL and weex data. Its
 * callback records every domain model passed to createCallBack in a list held by the test
 * instance. The fragment is committed synchronously into a bare activity, then made visible, then
 * handed the same context again. The count of created models is checked after each of these steps.
 */
package com.taobao.message.zhouyi.container.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.FragmentActivity;

import com.taobao.message.zhouyi.container.model.ZyDomainModel;
import com.taobao.message.zhouyi.databinding.model.DataLoadEvent;
import com.taobao.message.zhouyi.databinding.event.LifecycleEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The zhouyi container fragment (its layout bound by the zhouyi bind service): a delayed weex placeholder is made
 * when the fragment becomes visible, once per bundle address, and its caller is told.
 */
@RunWith(RobolectricTestRunner.class)
public class ZyFragmentTest {
    /**
     * JUnit builds a fresh instance for each test method, so this list starts empty in every case.
     */
    private final List<ZyDomainModel> created = new ArrayList<>();

    @Test
    public void makesTheWeexPlaceholderWhenShownOncePerBundle() {
        ZyFragmentContext context = new ZyFragmentContext();
        context.zyType = "weex";
        // The zero check after the commit relies on this flag; without it the model could already
        // exist before the fragment is shown.
        context.zyDelayed = true;
        context.zyData = new HashMap<>();
        context.zyData.put("weex_bundle_url", "http://127.0.0.1/card.js");
        context.zyData.put("weexData", "{\"id\":1}");
        context.zyCallBack = callback();
        ZyFragment fragment = new ZyFragment(context);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the fragment through creation and view creation before it returns, so
        // getView is already set on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertNotNull(fragment.getView());
        assertEquals(0, created.size()); // delayed: nothing before it is shown

        // Making the fragment visible releases the delayed placeholder, and the count goes from 0
        // to 1.
        fragment.setUserVisibleHint(true);
        assertEquals(1, created.size());
        // Both values are read back through the model's fields with get and must match what was
        // put in zyData.
        assertEquals("http://127.0.0.1/card.js", created.get(0).getZyModel().zyWeexModel.weexBundleUrl.get());
        assertEquals("{\"id\":1}", created.get(0).getZyModel().zyWeexModel.weexData.get());
        // The bundle URL is unchanged, so no second model may be made and the count stays at 1.
        fragment.setPlaceholderData(context); // the same bundle again: kept as it is
        assertEquals(1, created.size());
    }

    /**
     * Only createCallBack records anything; the other callbacks are empty, so load events, errors
     * and lifecycle changes leave the count alone.
     */
    private ZyFragmentCallBack callback() {
        return new ZyFragmentCallBack() {
            @Override
            public void onLoadEvent(DataLoadEvent dataLoadEvent, String loadType) {
            }

            @Override
            public void onError(String loadType, String errorCode, String errorMessage, Object data) {
            }

            @Override
            public void createCallBack(ZyDomainModel domainModel) {
                created.add(domainModel);
            }

            @Override
            public void delayedCallBack(ZyDomainModel domainModel, boolean isVisibleToUser) {
            }

            @Override
            public void lifecycleCallBack(LifecycleEvent event, ZyDomainModel domainModel) {
            }
        };
    }
}
