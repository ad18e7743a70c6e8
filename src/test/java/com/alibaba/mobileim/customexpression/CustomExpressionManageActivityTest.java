/*
 * Signs user 4402 in through the message SDK, stores custom expression package 1001 with two
 * stickers under that user's identifier, then opens CustomExpressionManageActivity with a user
 * context and the package id, as the kit builds the intent. It waits for the grid's adapter to
 * fill, expects three items (the add tile and the two stickers), and checks that the screen hosts
 * a CustomExpressionManageFragment.
 */
package com.alibaba.mobileim.customexpression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mobileim.utility.UserContext;
import com.taobao.etao.R;
import com.taobao.message.MessageSdkSetup;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.dal.ExpressionMainDal;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.dal.ExpressionPkgMainDal;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/** The IM kit's custom expression screen, opened as its expression panel does, on the signed-in user's stored stickers. */
@RunWith(RobolectricTestRunner.class)
public class CustomExpressionManageActivityTest {

    @Test
    public void theKitScreenShowsTheAddTileThenTheStoredStickers() throws Exception {
        MessageSdkSetup.signIn(4402L);
        // the identifier the message SDK's start names for the signed-in user
        String identity = TaoIdentifierProvider.getIdentifier("4402");
        ExpressionPkg custom = new ExpressionPkg();
        custom.setPid(1001L);
        custom.setName("custom");
        custom.setRoamId("roam1001");
        custom.setModifyTime(System.currentTimeMillis());
        // Package and stickers go under the identifier computed above, and the stickers share pid
        // 1001, which the intent names as packageId below.
        new ExpressionPkgMainDal().insertOrUpdateExpressionPkgList(identity, Collections.singletonList(custom));
        new ExpressionMainDal().insertExpressionList(identity, Arrays.asList(sticker("a"), sticker("b")));

        // as the kit's customizer builds it (getCustomExpressionManageActivityIntent)
        UserContext user = new UserContext(null, "cntaobaobuyer4402", "buyer4402", "test-app");
        // StartScreen.run hands back the activity that ends up shown; the next line checks it is
        // this screen.
        Activity shown = StartScreen.run(new Intent(RuntimeEnvironment.getApplication(), CustomExpressionManageActivity.class)
                .putExtra("user_context", user).putExtra("packageId", 1001L));
        assertEquals(CustomExpressionManageActivity.class, shown.getClass());

        RecyclerView grid = shown.findViewById(R.id.a_w);
        // Waiting for more than one item skips the moment when only the add tile is listed and the
        // stored stickers are not yet in.
        Gateway.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 1);
        // Three is one add tile plus stickers a and b.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertTrue(((CustomExpressionManageActivity) shown).getSupportFragmentManager().findFragmentById(R.id.tr) instanceof CustomExpressionManageFragment);
    }

    /**
     * Builds a png sticker in package 1001 whose name and md5 are both the given string, with a
     * preview path on 127.0.0.1.
     */
    private static Expression sticker(String md5) {
        Expression expression = new Expression();
        expression.setPid(1001L);
        expression.setName(md5);
        expression.setMd5(md5);
        expression.setPreviewPath("http://127.0.0.1/" + md5 + ".png");
        expression.setMineType("png");
        expression.setModifyTime(System.currentTimeMillis());
        return expression;
    }
}
