package com.cyrarex.mobile.jfbtaskcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.PanelForm;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The task center shows today's JFB and the chances left from mtop.swcenter.etaoQueryMyJfbInfo;
 * a failed answer offers to try again. */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterActivityTest {

    @Test
    public void showsServedJfbAndFailure() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-taskcenter")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            PanelManager.getInstance().switchPanel(PanelForm.ID_JFB_TASK_CENTER, null, null);
            Activity center = StartScreen.run(StartScreen.nextStarted());
            assertTrue(center instanceof TaskCenterActivity);
            View root = center.getWindow().getDecorView();
            Gateway.waitFor(() -> texts(root).contains("您已获得12个集分宝，48小时内到账|"));
            // signed out the chances line stays hidden, but holds the served count
            assertEquals("今日还有3次机会获得集分宝",
                    ((TextView) root.findViewById(R.id.task_jfb_empty_text)).getText().toString());

            // the jfb query runs again on the next call; a busy server is shown as a failure
            gateway.use("oldapp-haitao-fail");
            com.cyrarex.mobile.jfbtaskcenter.data.TaskCenterDataModule.queryTbAppHelperJFB();
            Gateway.waitFor(() -> texts(root).contains("获取集分宝信息失败,请点击重新尝试!|"));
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
