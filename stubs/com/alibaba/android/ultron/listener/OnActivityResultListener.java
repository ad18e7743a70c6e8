/* Stand-in for the ultron view framework's activity-result listener (outside SDK): handed the page's results. */
package com.alibaba.android.ultron.listener;

import android.content.Intent;

public interface OnActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
