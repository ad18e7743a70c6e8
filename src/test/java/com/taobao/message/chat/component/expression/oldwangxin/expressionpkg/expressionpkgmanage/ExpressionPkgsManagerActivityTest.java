/*
 * Fills the local package store for a signed-in account, opens ExpressionPkgsManagerActivity and
 * reads the list R.id.bde. Of the two stored packages only pid 5001 should be listed, so the one
 * with pid 1 is left out. A second test starts the activity with no account extra and expects it
 * to be finishing at once. The pkg helper gives each package a roam id built from its pid and the
 * current time as its modify time.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentActivity;

import com.taobao.etao.R;
import com.taobao.message.MessageSdkSetup;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.dal.ExpressionPkgMainDal;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ExpressionPkgsManagerActivityTest {

    /** The manager lists the packages the account holds in the local store; the built-in ones (pid 1 and 2) stay off it. */
    @Test
    public void theManagerListsTheStoredPackagesButTheBuiltInOnes() throws Exception {
        MessageSdkSetup.signIn(4201L);
        Account account = new Account("4201", "buyer4201", "cntaobao");
        // Pid 1 and pid 5001 are stored in one call, so the single row expected below comes from
        // the list leaving pid 1 out, not from a failed write.
        new ExpressionPkgMainDal().insertOrUpdateExpressionPkgList(account.getIdentity(), Arrays.asList(pkg(1L, "Built-in"), pkg(5001L, "Cats")));

        // as the store's "manage" button starts it (ActivityUtils.startExpressionPkgsManagerActivity, from the store page)
        Activity shown = StartScreen.run(new Intent(RuntimeEnvironment.getApplication(), ExpressionPkgsManagerActivity.class)
                .putExtra("EXTRA_USER_CONTEXT_KEY", account));
        assertEquals(ExpressionPkgsManagerActivity.class, shown.getClass());

        assertEquals(ExpressionPkgsManagerFragment.class,
                ((FragmentActivity) shown).getSupportFragmentManager().findFragmentById(R.id.uj).getClass());
        RecyclerView list = shown.findViewById(R.id.bde);
        // The test waits for any item and then asserts exactly 1, so a list showing both packages
        // fails.
        Gateway.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        // Row 0 is created and bound through the adapter directly, so its name can be read without
        // a layout pass.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(holder, 0);
        assertEquals("Cats", ((ExpressionPkgsManagerAdapter.ViewHolder) holder).expressionPkgName.getText().toString());
    }

    /** Without an account the manager has nothing to list and closes. */
    @Test
    public void withoutAnAccountTheManagerCloses() throws Exception {
        // inject sets up the SDK but signs nobody in, and the intent carries no
        // EXTRA_USER_CONTEXT_KEY.
        MessageSdkSetup.inject();
        assertTrue(StartScreen.run(new Intent(RuntimeEnvironment.getApplication(), ExpressionPkgsManagerActivity.class)).isFinishing());
    }

    private static ExpressionPkg pkg(long pid, String name) {
        ExpressionPkg pkg = new ExpressionPkg();
        pkg.setPid(pid);
        pkg.setName(name);
        // The roam id is built from the pid, for example roam5001, so each package gets its own.
        pkg.setRoamId("roam" + pid);
        pkg.setModifyTime(System.currentTimeMillis());
        return pkg;
    }
}
