/* Stand-in for the purchase protocol's misc-info definition (outside SDK): the host app's user id and device id. */
package com.taobao.android.purchase.protocol.inject.definition;

import android.content.Context;

import com.taobao.tao.purchase.inject.Definition;

public interface MiscInfo extends Definition {
    String getUserId();

    String getUtdid(Context context);
}
