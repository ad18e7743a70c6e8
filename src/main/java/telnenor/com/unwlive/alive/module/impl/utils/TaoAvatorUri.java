/*
 * Implements IAliAvatorUri with an empty nav2shop, so requests to open a shop from account info do
 * nothing.
 */
package telnenor.com.unwlive.alive.module.impl.utils;

import android.content.Context;

import com.gardelix.adapter.utils.IAliAvatorUri;
import com.taobao.taolive.sdk.model.common.AccountInfo;

public class TaoAvatorUri implements IAliAvatorUri {
    @Override
    public void nav2shop(Context context, AccountInfo accountInfo, boolean bool) {
    }
}
