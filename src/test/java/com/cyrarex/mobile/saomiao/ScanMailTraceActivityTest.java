/*
 * Drives the mail-trace lookup the way the scan handler does, from a bare host Activity, against
 * the "oldapp-mailtrace" answers, then opens the screen that the lookup started. The first test
 * reads the order number and company from the list header and the text of the first step row. The
 * second rebuilds the screen twice: once by recreate, and once from a saved Bundle after
 * ScanData.sMailTraceData has been cleared, so that rebuild can only get the trace from its saved
 * state. Each time the same four rows are expected: header, two steps and footer.
 */
package com.cyrarex.mobile.saomiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrarex.mobile.saomiao.data.ScanData;
import com.cyrarex.mobile.saomiao.module.ScanningHandleModule;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A scanned parcel number is looked up and its trace opens with the newest step first. */
@RunWith(RobolectricTestRunner.class)
public class ScanMailTraceActivityTest {

    @Test
    public void scannedMailNumberOpensItsTrace() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-mailtrace")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            // handleMailTrace needs an Activity to start the trace from; a plain Activity set up
            // by Robolectric stands in as the scanner.
            Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
            new ScanningHandleModule(scanner, null).handleMailTrace("YT1001");
            // The trace screen is started only after the lookup answers, so wait until a started
            // intent is queued before taking it.
            Gateway.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Activity trace = StartScreen.run(StartScreen.nextStarted());

            assertTrue(trace instanceof ScanMailTraceActivity);
            ListView steps = trace.findViewById(R.id.list_scan_mail_trace_steps);
            // The order number and company are in the list's header view, found through the
            // ListView itself rather than through an adapter row.
            assertEquals("YT1001", ((TextView) steps.findViewById(R.id.tv_item_scan_mail_trace_header_order_no)).getText().toString());
            assertEquals("圆通速递", ((TextView) steps.findViewById(R.id.tv_item_scan_mail_trace_header_company_name)).getText().toString());
            // header, two steps (the last one first), footer
            assertEquals(4, steps.getAdapter().getCount());
            // Row 1 is the first step after the header; "已签收" there shows that the last step of
            // the trace is listed first.
            assertEquals("已签收", ((TextView) steps.getAdapter().getView(1, null, steps)
                    .findViewById(R.id.tv_item_scan_mail_trace_step_desc)).getText().toString());
        }
    }

    @Test
    public void traceStaysWhenTheScreenIsRecreated() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-mailtrace")) {
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
            new ScanningHandleModule(scanner, null).handleMailTrace("YT1001");
            Gateway.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent intent = StartScreen.nextStarted();
            // Built with a controller rather than StartScreen.run, so the test can drive recreate
            // and each lifecycle step itself.
            ActivityController<ScanMailTraceActivity> trace = Robolectric.buildActivity(ScanMailTraceActivity.class, intent).setup();

            // the device is turned
            trace.recreate();
            assertShowsTrace(trace.get());

            // the process is dropped in the background, and the page is brought back from its saved state
            Bundle saved = new Bundle();
            // The steps run in lifecycle order, so the Bundle holds what the screen saves on its
            // way out before it is destroyed.
            trace.pause().saveInstanceState(saved).stop().destroy();
            // Clearing the static trace leaves the Bundle as the only source for the rebuilt
            // screen.
            ScanData.sMailTraceData = null;
            assertShowsTrace(Robolectric.buildActivity(ScanMailTraceActivity.class, intent).setup(saved).get());
        }
    }

    /**
     * Shared check for both rebuilds: four rows, and "已签收" in the first step row.
     */
    private static void assertShowsTrace(Activity trace) {
        ListView steps = trace.findViewById(R.id.list_scan_mail_trace_steps);
        assertEquals(4, steps.getAdapter().getCount());
        assertEquals("已签收", ((TextView) steps.getAdapter().getView(1, null, steps)
                .findViewById(R.id.tv_item_scan_mail_trace_step_desc)).getText().toString());
    }
}
