/* Stand-in for the share-password SDK's checker interface (outside SDK): looks for a share password in an item;
   null when the checker does not handle the item's kind. */
package com.taobao.taopassword.share_sdk.check;

import android.content.Context;

import com.taobao.taopassword.data.CheckResult;
import com.taobao.taopassword.data.TaoPasswordItem;

public interface ITPChecker {

    CheckResult check(Context context, TaoPasswordItem passwordItem, boolean checkHistory);
}
