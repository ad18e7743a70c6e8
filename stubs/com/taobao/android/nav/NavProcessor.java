/* Stand-in for the URL router's processor (outside SDK): a step that sees each intent of a navigation and may
 * change it; false stops the navigation, skip() leaves the step out, name() names it in logs. */
package com.taobao.android.nav;

import android.content.Intent;

public interface NavProcessor {
    boolean process(Intent intent, NavContext context);

    boolean skip();

    String name();
}
