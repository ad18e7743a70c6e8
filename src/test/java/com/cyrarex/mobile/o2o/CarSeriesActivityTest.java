package com.cyrarex.mobile.o2o;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrarex.mobile.common.otto.BusProvider;
import com.cyrarex.mobile.common.panel.PanelForm;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.taobao.tao.TaoApplication;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped car brand lists its series from mtop.taobao.iforest.getbizpropvalues under the "车系" title. */
@RunWith(RobolectricTestRunner.class)
public class CarSeriesActivityTest {

    @Test
    public void brandListsItsServedSeries() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-carbrands")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            // as the brand list opens a tapped brand
            CarSeriesActivity.start("1", "20000", "201", "宝马");
            Activity activity = StartScreen.run(StartScreen.nextStarted());
            View root = activity.getWindow().getDecorView();
            Gateway.waitFor(() -> texts(root).contains("阿斯顿·马丁|"));
            String texts = texts(root);
            assertTrue(texts, texts.contains("车系|") && texts.contains("奥迪|") && texts.contains("宝马|"));
            // leaving the screen unregisters it from the bus (BaseActivity.onPause); the bus outlives this test
            BusProvider.getInstance().unregister(activity);
        }
    }

    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
