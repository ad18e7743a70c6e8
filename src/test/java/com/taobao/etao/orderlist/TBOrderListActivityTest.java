/*
 * Covers the order list's two system-error paths. The first test serves a failing answer set from
 * the start and checks the error view, its texts and its retry label, the hidden loading overlay,
 * and that no other screen is started. The second writes a successful one-page answer into a
 * temporary folder, serves that folder and waits until pull-up loading is enabled. It then
 * overwrites the same file with a service fault before pulling for more, so the later page's
 * request reads the fault. open() repeats the app's start steps before building the activity.
 */
package com.taobao.etao.orderlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.taobao.sns.StartScreen.shown;

import android.content.Intent;
import android.view.View;

import com.taobao.etao.EtaoInit;
import com.taobao.etao.R;
import com.taobao.etao.orderlist.constants.OrangeUtil;
import com.taobao.ptr.PtrBase;
import com.taobao.ptr.PullBase;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.LaunchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The order list on a system error (the gateway's answer unreadable, or a server fault): on the first page the page
 * stays and shows the error view (the error and a retry button) over the list; on a later page it stays with the
 * loaded pages and only toasts the message. Neither hands over to the H5 list.
 */
@RunWith(RobolectricTestRunner.class)
public class TBOrderListActivityTest {

    /**
     * Gives each test a fresh folder, removed afterwards, that holds the file the folder-backed
     * gateway answers from.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static TBOrderListActivity open() {
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(TBOrderListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TBOrderListActivity.class)).setup().get();
    }

    @Test
    public void aFailingFirstPageShowsTheErrorViewAndThePageStays() throws Exception {
        try (Gateway gateway = Gateway.serve("fail")) {
            TBOrderListActivity list = open();
            Gateway.waitFor(() -> list.findViewById(R.id.order_error_ll).getVisibility() == View.VISIBLE);
            // Runs after the error view appears so that any work posted later has finished, and a
            // hand-over to another screen would show in nextStarted.
            StartScreen.settle();
            assertFalse(list.isFinishing());
            assertNull(StartScreen.nextStarted());
            View error = list.findViewById(R.id.order_error_ll);
            // isShown alone would pass for a view with no size, so the height check proves the
            // error view was laid out with space.
            assertTrue(error.isShown() && error.getHeight() > 0);
            // shown() joins the displayed texts with pipes: the message, the error code and the
            // retry label, in that order.
            assertEquals("返回JSONDATA为空|ANDROID_SYS_JSONDATA_BLANK|刷新|", shown(error));
            // the loading overlay is gone
            assertEquals(View.GONE, list.findViewById(R.id.order_ext_container).getVisibility());
        }
    }

    @Test
    public void aFailingLaterPageToastsAndKeepsThePage() throws Exception {
        // The path is the list's request API name from OrangeUtil plus the version 1.0, which is
        // the request path the folder-backed gateway answers from.
        File answer = new File(folder.getRoot(), OrangeUtil.orderListMtopRequest() + "/1.0");
        answer.getParentFile().mkdirs();
        // A successful page with hasMore true and nextPageIndex 2. Mode.BOTH on the pull view
        // afterwards is the sign that loading more is allowed.
        Files.write(answer.toPath(), ("{\"ret\":[\"SUCCESS::调用成功\"],\"data\":{\"global\":{\"pageControl\":"
                + "{\"hasMore\":\"true\",\"nextPageIndex\":\"2\"}}}}").getBytes(StandardCharsets.UTF_8));
        try (Gateway gateway = Gateway.serveFolder(folder.getRoot())) {
            TBOrderListActivity list = open();
            PtrBase ptr = list.findViewById(R.id.order_list_ptr);
            Gateway.waitFor(() -> ptr.getMode() == PullBase.Mode.BOTH);
            assertEquals(PullBase.Mode.BOTH, ptr.getMode());

            // The file is overwritten only after the first page has loaded, so the same request
            // path now answers the fault for page 2.
            Files.write(answer.toPath(), "{\"ret\":[\"FAIL_SYS_SERVICE_FAULT::服务竟然出错了\"]}"
                    .getBytes(StandardCharsets.UTF_8));
            // Calls the pull-up handler directly rather than simulating a drag.
            list.pullLoadMore(ptr);
            Gateway.waitFor(() -> "服务竟然出错了".equals(ShadowToast.getTextOfLatestToast()));
            StartScreen.settle();
            assertEquals("服务竟然出错了", ShadowToast.getTextOfLatestToast());
            assertFalse(list.isFinishing());
            assertNull(StartScreen.nextStarted());
            // On a later page the error view stays hidden, and only the toast reports the failure.
            assertEquals(View.GONE, list.findViewById(R.id.order_error_ll).getVisibility());
            // pulling up again can retry the page
            assertEquals(PullBase.Mode.BOTH, ptr.getMode());
        }
    }
}
