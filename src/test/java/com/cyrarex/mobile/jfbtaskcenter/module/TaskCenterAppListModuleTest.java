/*
 * Opens the task center against the "oldapp-taskcenter" answers, builds a TaskCenterAppListModule
 * over a fresh ListView, and takes the footer from the adapter's last position. Because the answer
 * set has no app list, the footer first says the load failed. A MSG_EMPTY message posted to the
 * module's handler, run by idling the main looper, switches it to all-loaded. Calling initView
 * again re-queries and brings back the failure text.
 */
package com.cyrarex.mobile.jfbtaskcenter.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.PanelForm;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.tao.TaoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The footer under the task center's app list says how the list query ended. */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterAppListModuleTest {

    @Test
    public void shownFooterSaysFailedOrAllLoaded() throws Exception {
        // the answer set has no app list, so the list query fails
        try (Gateway gateway = Gateway.serve("oldapp-taskcenter")) {
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            PanelManager.getInstance().switchPanel(PanelForm.ID_JFB_TASK_CENTER, null, null);
            Activity center = StartScreen.run(StartScreen.nextStarted());
            ListView list = new ListView(center);
            // The ListView is new and not part of the activity's layout, so the module's adapter
            // and footer are reached through this list rather than on screen.
            TaskCenterAppListModule module = new TaskCenterAppListModule(center, list);
            module.initView();
            ListAdapter adapter = list.getAdapter();
            // The footer is the adapter's last item; this one TextView is read after every step,
            // so the checks need the module to update this same view.
            TextView footer = adapter.getView(adapter.getCount() - 1, null, list).findViewById(R.id.task_center_footer_msg);
            // The list answer arrives asynchronously, so the test waits for any footer text before
            // comparing.
            Gateway.waitFor(() -> footer.getText().length() > 0);
            assertEquals("加载失败啦。点击重新加载", footer.getText().toString());

            module.myHandler.sendEmptyMessage(TaskCenterAppListModule.MSG_EMPTY);
            // sendEmptyMessage only queues the message; idling the main looper runs it before the
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("数据已经加载完毕", footer.getText().toString());

            // the task center comes back to the front and asks again; the list still fails
            module.initView();
            // The footer still reads "数据已经加载完毕" until the new answer is handled, so waiting for
            // the "加载失败" prefix proves the second query finished.
            Gateway.waitFor(() -> footer.getText().toString().startsWith("加载失败"));
            assertEquals("加载失败啦。点击重新加载", footer.getText().toString());
        }
    }
}
