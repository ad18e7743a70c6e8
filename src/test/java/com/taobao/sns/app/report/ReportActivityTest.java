package com.taobao.sns.app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;


import com.taobao.etao.EtaoInit;
import com.taobao.etao.R;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The report screen with the extras that ReportActivity.start gives it: five reasons; the submit
 * text lights up once one is picked.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    @Test
    public void opensWithTheReasonsAndLightsSubmitOnAPick() throws Exception {
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        // what ReportActivity.start(TYPE_DISCUSS, "77") asks the router for
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra("obj_id", "77").putExtra("obj_type", ReportActivity.TYPE_DISCUSS);
        Activity shown = StartScreen.run(intent);
        assertEquals(ReportActivity.class, shown.getClass());

        ViewGroup reasons = shown.findViewById(R.id.report_view_container);
        // five reasons with a separator between each two
        assertEquals(9, reasons.getChildCount());
        TextView submit = shown.findViewById(R.id.is_report_submit);
        int before = submit.getCurrentTextColor();
        reasons.getChildAt(2).performClick();
        assertTrue(before != 0xFFF20044);
        assertEquals(0xFFF20044, submit.getCurrentTextColor());
    }
}
