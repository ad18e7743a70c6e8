package com.taobao.sns.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.etao.EtaoInit;
import com.taobao.etao.R;
import com.taobao.login4android.Login;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.CallUpActivity;
import com.taobao.sns.activity.LaunchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The shell's routed pages that RouterScreensTest leaves, opened by their etao:// links through CallUpActivity. */
@RunWith(RobolectricTestRunner.class)
public class RouterPagesTest {
    private Gateway gateway;

    @Before
    public void start() throws Exception {
        gateway = Gateway.serve("sns-pages");
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        StartScreen.settle();
        if (Login.checkSessionValid()) {
            Login.logout();
            StartScreen.settle();
        }
    }

    @After
    public void close() {
        gateway.close();
    }

    private static Activity check(String url, String cls) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .setClass(RuntimeEnvironment.getApplication(), CallUpActivity.class);
        Activity shown = StartScreen.run(intent);
        assertEquals(cls, shown.getClass().getName());
        return shown;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the main looper, its clock moving on slowly so that the frames that lay lists out come, until the text shows. */
    private static boolean waitForText(View root, String text) throws InterruptedException {
        for (int i = 0; i < 500 && !hasText(root, text); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2));
            Thread.sleep(10);
        }
        return hasText(root, text);
    }

    /** The points page shows the balance and the records of its answer as layout cells (its guide dialog opens on top). */
    @Test public void myPoint() throws Exception {
        Activity page = check("etao://my-point", "com.taobao.sns.app.mypoint.MyPointActivity");
        View root = page.getWindow().getDecorView();
        assertTrue(waitForText(root, "2480"));
        assertTrue(hasText(root, "Rebate for order 880011"));
    }

    /** A failed points answer hides the list for the error view. */
    @Test public void myPointFailed() throws Exception {
        gateway.use("sns-pages-fail");
        Activity page = check("etao://my-point", "com.taobao.sns.app.mypoint.MyPointActivity");
        View list = page.findViewById(R.id.avb);
        Gateway.waitFor(() -> list.getVisibility() == View.INVISIBLE);
        assertEquals(View.INVISIBLE, list.getVisibility());
    }

    /** A reduce order shows its amount, sent in fen, in yuan. */
    @Test public void rebateOrder() throws Exception {
        Activity page = check("etao://rebate-order", "com.taobao.sns.app.rebateorder.RebateOrderActivity");
        View root = page.getWindow().getDecorView();
        assertTrue(waitForText(root, "Desk lamp"));
        assertTrue(hasText(root, "12.34"));
        assertTrue(hasText(root, "交易成功"));
    }
}
