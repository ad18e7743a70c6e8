/* Stand-in for the o2o ad SDK's key-step trace (outside SDK, monitoring): each step goes to the log only. */
package com.o2o.ad.utils;

import android.text.TextUtils;
import android.util.Log;

public class KeySteps {

    public static void mark(String step, String... kvs) {
        Log.d("O2OAdKeySteps", step + (kvs == null || kvs.length == 0 ? "" : " " + TextUtils.join(",", kvs)));
    }
}
