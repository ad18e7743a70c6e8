package com.taobao.message.chat.component.expression.oldwangxin.custom;

import android.content.Context;
import android.content.Intent;

import com.taobao.message.chat.component.expression.oldwangxin.Account;

/**
 * What the client changes in the expression package pages: colours and pictures, its name, the
 * custom expression page it opens and whether an account is a seller's.
 */
public interface IExpressionPkgCustomizer {

    int getDownloadButtonBackgroundColorResId();

    int getCustomExpressionManageTextColorResId();

    int getManageActivityEmptyImageResId();

    int getStoreActivityEmptyImageResId();

    int getSelectedCheckboxResId();

    Intent getCustomExpressionManageActivityIntent(Context context, Account account, long timeStamp);

    boolean isSeller(Account account);

    String getExpressionClientName();
}
