/* Stand-in for the purchase protocol's navigation definition (outside SDK): the host app opens pages for the order page. */
package com.taobao.android.purchase.protocol.inject.definition;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.tao.purchase.inject.Definition;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public interface NavigateProtocol extends Definition {
    void openUrl(Context context, String url);

    void openUrlForResult(Context context, String url, int requestCode, Bundle extras);

    void openAddressEditor(Context context, Component component, int requestCode);

    void openAddressEditor(Context context, Bundle extras, int requestCode);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
