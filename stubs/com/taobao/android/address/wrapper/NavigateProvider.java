/* Stand-in for the address SDK's navigation hook interface (outside SDK): the app opens the address pages. */
package com.taobao.android.address.wrapper;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

public interface NavigateProvider {
    void navToUri(Context context, List<Integer> flags, String url, Bundle bundle);

    void navToUriForResult(Context context, List<Integer> flags, String url, int requestCode, Bundle bundle);
}
