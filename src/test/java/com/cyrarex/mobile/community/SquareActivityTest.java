package com.cyrarex.mobile.community;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.PanelForm;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.tao.TaoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The square keeps a best-posts page shorter than a full page (20) out of its list and says there are no more. */
@RunWith(RobolectricTestRunner.class)
public class SquareActivityTest {

    @Test
    public void aShortBestPostsPageEndsTheList() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-square")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            // as an etao://community_square link opens its panel
            PanelManager.getInstance().switchPanel(PanelForm.ID_COMMUNITY_SQUARE, null, null);
            Activity square = StartScreen.run(StartScreen.nextStarted());
            assertTrue(square instanceof SquareActivity);
            View root = square.getWindow().getDecorView();
            Gateway.waitFor(() -> texts(root).contains("暂时没有更多精华爆料了|"));

            String texts = texts(root);
            assertTrue(texts, texts.contains("小栈|") && !texts.contains("保温杯怎么选"));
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
