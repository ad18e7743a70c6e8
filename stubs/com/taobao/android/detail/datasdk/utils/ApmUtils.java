/* Stand-in for the detail data SDK's APM marks (outside SDK; monitoring): nothing is measured. */
package com.taobao.android.detail.datasdk.utils;

public class ApmUtils {

    public static void apmMtopStartTrace() {
    }
}
