package com.taobao.etao.orderlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.etao.EtaoInit;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The order list: on a failing answer its page shows the error view (the error and a retry button) over the list, and
 * the page closes to hand over to the H5 list (a system error, as the gateway reports an answer it could not read).
 */
@RunWith(RobolectricTestRunner.class)
public class TBOrderListActivityTest {

    @Test
    public void aFailingAnswerShowsTheErrorViewAndTheListClosesForItsH5Page() throws Exception {
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        try (Gateway gateway = Gateway.serve("fail")) {
            TBOrderListActivity list = Robolectric.buildActivity(TBOrderListActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), TBOrderListActivity.class)).setup().get();
            Gateway.waitFor(list::isFinishing);
            assertTrue(list.isFinishing());
            StartScreen.settle();
            View error = list.findViewById(R.id.order_error_ll);
            assertTrue(error.isShown() && error.getHeight() > 0);
            assertEquals("返回JSONDATA为空|ANDROID_SYS_JSONDATA_BLANK|刷新|", shown(error));
            // the loading overlay is gone
            assertEquals(View.GONE, list.findViewById(R.id.order_ext_container).getVisibility());
        }
    }

    /** The texts on screen under view: visible, of a size and inside the window. */
    private static String shown(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            boolean seen = text.getWidth() > 0 && text.getHeight() > 0 && text.getGlobalVisibleRect(new Rect());
            return seen && text.getText().length() > 0 ? text.getText() + "|" : "";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
