package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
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
public class ExpressionPkgsStoreActivityTest {

    /**
     * The store, as the expression panel's "more" opens it (XExpressionPkgKitImpl), asks the package server for the
     * list; with no sign token for the account the load fails and the store shows its empty hint with a reload label.
     */
    @Test
    public void theStoreShowsItsReloadHintWhenTheListCannotBeLoaded() throws Exception {
        MessageSdkSetup.signIn(4601L);
        Activity shown = StartScreen.run(new Intent(RuntimeEnvironment.getApplication(), ExpressionPkgsStoreActivity.class)
                .putExtra("EXTRA_USER_CONTEXT_KEY", new Account("4601", "buyer4601", "cntaobao")));
        assertEquals(ExpressionPkgsStoreActivity.class, shown.getClass());
        assertTrue(((FragmentActivity) shown).getSupportFragmentManager().findFragmentById(R.id.uk) instanceof ExpressionPkgStoreFragment);

        View hint = shown.findViewById(R.id.aca);
        Gateway.waitFor(() -> hint.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(shown.getString(R.string.il_empty_text), ((TextView) shown.findViewById(R.id.acb)).getText().toString());
        assertEquals(View.GONE, shown.findViewById(R.id.b4z).getVisibility());
    }

    /** Without an account the store has nothing to list and closes. */
    @Test
    public void withoutAnAccountTheStoreCloses() throws Exception {
        MessageSdkSetup.inject();
        assertTrue(StartScreen.run(new Intent(RuntimeEnvironment.getApplication(), ExpressionPkgsStoreActivity.class)).isFinishing());
    }
}
