/* Stand-in for the privacy-permission SDK's default navigation (outside SDK): starts the intent, for a
 * result when the context is an Activity and a request code is given. */
package com.alibaba.wireless.aliprivacy.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class DefaultNavAdapter implements INavigationAdapter {

    @Override
    public void open(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity && requestCode > 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
