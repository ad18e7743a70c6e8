/* Stand-in for the speed-edition switch (outside SDK, remote config): no speed edition is active, so every
   feature answers false. */
package com.taobao.android.speed;

import android.content.Context;

public class TBSpeed {

    public static boolean isSpeedEdition(Context context, String feature) {
        return false;
    }
}
