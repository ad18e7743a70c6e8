/*
 * Seeds the local expression store for a signed-in user with one package (pid 1001) and two
 * stickers. It then opens CustomExpressionManageActivity and counts the items in the grid
 * R.id.aat. The sticker helper gives every stored Expression pid 1001, so both stickers belong to
 * the seeded package. Both DAL writes are keyed by account.getIdentity(), and the activity
 * receives the same Account through EXTRA_USER_CONTEXT_KEY.
 */
package com.taobao.message.chat.component.expression.oldwangxin.customexpression;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentActivity;

import com.taobao.etao.R;
import com.taobao.message.MessageSdkSetup;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.dal.ExpressionMainDal;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.dal.ExpressionPkgMainDal;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CustomExpressionManageActivityTest {

    /** The user's own stickers (package 1001) from the local store, after the "add" tile that leads the grid. */
    @Test
    public void theGridShowsTheAddTileThenTheStoredStickers() throws Exception {
        // Signing in first sets up the SDK and puts account 4401 in place before anything is
        // written to the store.
        MessageSdkSetup.signIn(4401L);
        Account account = new Account("4401", "buyer4401", "cntaobao");
        ExpressionPkg custom = new ExpressionPkg();
        custom.setPid(1001L);
        custom.setName("custom");
        custom.setRoamId("roam1001");
        custom.setModifyTime(System.currentTimeMillis());
        // The package row is written before its stickers, and both writes use the same identity
        // string.
        new ExpressionPkgMainDal().insertOrUpdateExpressionPkgList(account.getIdentity(), Collections.singletonList(custom));
        new ExpressionMainDal().insertExpressionList(account.getIdentity(), Arrays.asList(sticker("a"), sticker("b")));

        // as the chat's expression panel opens it (its "manage" entry, packageId of the custom package)
        Activity shown = StartScreen.run(new Intent(RuntimeEnvironment.getApplication(), CustomExpressionManageActivity.class)
                .putExtra("EXTRA_USER_CONTEXT_KEY", account).putExtra("packageId", 1001L));
        // The class check confirms that this activity, and not some other one, is what
        // StartScreen.run returned.
        assertEquals(CustomExpressionManageActivity.class, shown.getClass());

        assertEquals(CustomExpressionManageFragment.class,
                ((FragmentActivity) shown).getSupportFragmentManager().findFragmentById(R.id.uj).getClass());
        RecyclerView grid = shown.findViewById(R.id.aat);
        // The adapter fills asynchronously; waiting for more than 1 item skips the moment when
        // only the leading add tile is present.
        Gateway.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 1);
        // 3 = 1 add tile + 2 stored stickers (a and b).
        assertEquals(3, grid.getAdapter().getItemCount());
    }

    private static Expression sticker(String md5) {
        Expression expression = new Expression();
        expression.setPid(1001L);
        expression.setName(md5);
        expression.setMd5(md5);
        // Each sticker gets its own preview path from its md5; the test only counts items and
        // never checks the images.
        expression.setPreviewPath("http://127.0.0.1/" + md5 + ".png");
        expression.setMineType("png");
        expression.setModifyTime(System.currentTimeMillis());
        return expression;
    }
}
