/* Stand-in for the mini-program container's SplashUtils (outside SDK): whether an app starts with the full-screen
 * splash. The container of this build shows no splash. */
package com.alibaba.ariver.app.api.ui.loading;

import android.os.Bundle;

public class SplashUtils {
    public static boolean useSuperSplash(Bundle startParams) {
        return false;
    }
}
