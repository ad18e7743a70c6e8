/* Stand-in for the crash/business error reporting SDK's BizErrorReporter (outside SDK): error
 * reporting is analytics upload, so a report is only written to the Android log. */
package com.alibaba.ha.bizerrorreporter;

import android.content.Context;
import android.util.Log;

import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;

public class BizErrorReporter {

    private static final BizErrorReporter INSTANCE = new BizErrorReporter();

    public static BizErrorReporter getInstance() {
        return INSTANCE;
    }

    public void send(Context context, BizErrorModule module) {
        if (module == null) {
            return;
        }
        Log.w("BizErrorReporter", module.businessType + " " + module.exceptionCode + " " + module.exceptionDetail, module.throwable);
    }
}
