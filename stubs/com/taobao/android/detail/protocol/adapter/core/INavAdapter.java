/* Stand-in for the detail SDK's navigation adapter (outside SDK): the host opens a url with its parameters. */
package com.taobao.android.detail.protocol.adapter.core;

import android.content.Context;
import android.os.Bundle;

public interface INavAdapter {
    void navigateTo(Context context, String navUrl, Bundle bundle);
}
