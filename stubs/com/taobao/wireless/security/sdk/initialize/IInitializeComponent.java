/* Stand-in for the security SDK's start-up component (outside SDK): SecurityGuardManager answers it locally. */
package com.taobao.wireless.security.sdk.initialize;

import android.content.Context;

public interface IInitializeComponent {

    int initialize(Context context);
}
