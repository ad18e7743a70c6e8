/* Stand-in for the privacy-permission SDK's navigation adapter (outside SDK): opens a settings intent. */
package com.alibaba.wireless.aliprivacy.adapter;

import android.content.Context;
import android.content.Intent;

public interface INavigationAdapter {

    void open(Context context, Intent intent, int requestCode);
}
