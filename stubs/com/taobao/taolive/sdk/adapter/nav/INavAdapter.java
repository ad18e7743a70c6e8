/* Stand-in for the live SDK's navigation adapter interface (outside SDK): opens a URL in the app. */
package com.taobao.taolive.sdk.adapter.nav;

import android.content.Context;
import android.os.Bundle;

public interface INavAdapter {

    void nav(Context context, String url, Bundle bundle);

    void nav(Context context, String url, Bundle bundle, int requestCode);

    void nav(Context context, String url, Bundle bundle, int requestCode, int flags);

    void navForResult(Context context, String url, Bundle bundle, int requestCode);
}
