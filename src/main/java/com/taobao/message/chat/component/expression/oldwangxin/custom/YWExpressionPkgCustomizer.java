/*
 * Supplies fixed resource ids and a launch intent that customize the expression-package screens.
 * The color, empty-state image and checkbox getters each return one constant from the app's R
 * class, and the download button and the manage-screen text share the same color.
 * getCustomExpressionManageActivityIntent targets CustomExpressionManageActivity and carries the
 * account and package id as extras. isSeller answers false for any account, and the client name is
 * a fixed string. When the static $ipChange hook is set, each getter first returns that hook's
 * result, unboxed.
 */
package com.taobao.message.chat.component.expression.oldwangxin.custom;

import android.content.Context;
import android.content.Intent;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.customexpression.CustomExpressionManageActivity;

public class YWExpressionPkgCustomizer implements IExpressionPkgCustomizer {
    public static transient volatile IpChange $ipChange;
    /**
     * intent extra 包id
     */
    public static final String PACKAGEID = "packageId";

    @Override
    public int getDownloadButtonBackgroundColorResId() {
        IpChange ipChange = $ipChange;
        Number valueOf;
        if (ipChange instanceof IpChange) {
            valueOf = (Number) ipChange.ipc$dispatch("getDownloadButtonBackgroundColorResId.()I", new Object[]{this});
        } else {
            // Same color resource as getCustomExpressionManageTextColorResId returns; the two
            // getters are separate, so changing one here does not change the other.
            valueOf = Integer.valueOf(R.color.ib);
        }

        return valueOf.intValue();
    }

    @Override
    public int getCustomExpressionManageTextColorResId() {
        IpChange ipChange = $ipChange;
        Number valueOf;
        if (ipChange instanceof IpChange) {
            valueOf = (Number) ipChange.ipc$dispatch("getCustomExpressionManageTextColorResId.()I", new Object[]{this});
        } else {
            valueOf = Integer.valueOf(R.color.ib);
        }
        return valueOf.intValue();
    }

    @Override
    public int getManageActivityEmptyImageResId() {
        IpChange ipChange = $ipChange;
        Number valueOf;
        if (ipChange instanceof IpChange) {
            valueOf = (Number) ipChange.ipc$dispatch("getManageActivityEmptyImageResId.()I", new Object[]{this});
        } else {
            valueOf = Integer.valueOf(R.drawable.aliwx_expression_empty_face);
        }
        return valueOf.intValue();
    }

    @Override
    public int getStoreActivityEmptyImageResId() {
        IpChange ipChange = $ipChange;
        Number valueOf;
        if (ipChange instanceof IpChange) {
            valueOf = (Number) ipChange.ipc$dispatch("getStoreActivityEmptyImageResId.()I", new Object[]{this});
        } else {
            valueOf = Integer.valueOf(R.drawable.aliwx_expressionpkg_cry);
        }
        return valueOf.intValue();
    }

    @Override
    public int getSelectedCheckboxResId() {
        IpChange ipChange = $ipChange;
        Number valueOf;
        if (ipChange instanceof IpChange) {
            valueOf = (Number) ipChange.ipc$dispatch("getSelectedCheckboxResId.()I", new Object[]{this});
        } else {
            valueOf = Integer.valueOf(R.drawable.aliwx_common_checkbox_pressed_20);
        }
        return valueOf.intValue();
    }

    @Override
    public Intent getCustomExpressionManageActivityIntent(Context context, Account account, long j) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Intent) ipChange.ipc$dispatch("getCustomExpressionManageActivityIntent.(Landroid/content/Context;Lcom/taobao/message/chat/component/expression/oldwangxin/Account;J)Landroid/content/Intent;", new Object[]{this, context, account, new Long(j)});
        }
        Intent intent = new Intent(context, CustomExpressionManageActivity.class);
        // The account is stored under a literal key, so the receiving activity must read that
        // exact string to get it back.
        intent.putExtra("EXTRA_USER_CONTEXT_KEY", account);
        // The package id j goes in exactly as passed, with no check that it names an existing
        // package.
        intent.putExtra(PACKAGEID, j);
        return intent;
    }

    @Override
    public boolean isSeller(Account account) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isSeller.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;)Z", new Object[]{this, account})).booleanValue();
        }
        // Always false, whatever account is passed, including null.
        return false;
    }

    @Override
    public String getExpressionClientName() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getExpressionClientName.()Ljava/lang/String;", new Object[]{this});
        }
        // A constant, not derived from any account or context.
        return "ShouTao";
    }
}
