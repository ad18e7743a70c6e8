/*
 * Opens ExpressionPkgDetailActivity for a signed-in user with the extras kl, kspi and
 * EXTRA_USER_CONTEXT_KEY, then checks the hint area R.id.aca and its texts. In the first test the
 * package request fails, and the test waits for string amv in R.id.acb. In the second, all
 * networks are cleared before the start, and the test expects amu in R.id.acb and ams in R.id.acc
 * as soon as the page is shown.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.taobao.etao.R;
import com.taobao.message.MessageSdkSetup;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExpressionPkgDetailActivityTest {

    /**
     * A package's page, as a store row opens it (ActivityUtils.startExpressionPkgDetailActivityForResult: owner "kl",
     * package "kspi"); the detail the package server should give cannot be had, and the page says so.
     */
    @Test
    public void thePackagePageShowsTheLoadFailure() throws Exception {
        // Each test signs in its own user id (4701, 4702) and passes the same id in kl and in the
        // Account.
        MessageSdkSetup.signIn(4701L);
        Activity shown = StartScreen.run(new Intent(RuntimeEnvironment.getApplication(), ExpressionPkgDetailActivity.class)
                .putExtra("kl", "4701").putExtra("kspi", 77L)
                .putExtra("EXTRA_USER_CONTEXT_KEY", new Account("4701", "buyer4701", "cntaobao")));
        assertEquals(ExpressionPkgDetailActivity.class, shown.getClass());
        // The page content is the fragment in R.id.uj; instanceof is false for null, so a missing
        // fragment also fails here.
        assertTrue(((FragmentActivity) shown).getSupportFragmentManager().findFragmentById(R.id.uj) instanceof ExpressionPkgDetailFragment);

        View hint = shown.findViewById(R.id.aca);
        // The failure arrives asynchronously, so the hint's visibility is polled before its text
        // is compared.
        Gateway.waitFor(() -> hint.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(shown.getString(R.string.amv), ((TextView) shown.findViewById(R.id.acb)).getText().toString());
    }

    /** Offline the page asks for nothing and says the network is off, with its reload label. */
    @Test
    public void offlineThePageSaysSo() throws Exception {
        MessageSdkSetup.signIn(4702L);
        // Robolectric's connectivity shadow is emptied before the activity starts, so the page
        // sees no network from its first check.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        Activity shown = StartScreen.run(new Intent(RuntimeEnvironment.getApplication(), ExpressionPkgDetailActivity.class)
                .putExtra("kl", "4702").putExtra("kspi", 78L)
                .putExtra("EXTRA_USER_CONTEXT_KEY", new Account("4702", "buyer4702", "cntaobao")));

        // There is no waitFor here, so the offline hint must already be visible when
        // StartScreen.run returns.
        assertEquals(View.VISIBLE, shown.findViewById(R.id.aca).getVisibility());
        assertEquals(shown.getString(R.string.amu), ((TextView) shown.findViewById(R.id.acb)).getText().toString());
        assertEquals(shown.getString(R.string.ams), ((TextView) shown.findViewById(R.id.acc)).getText().toString());
    }
}
