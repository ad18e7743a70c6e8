/* Stand-in for the analytics bridge of web pages (outside SDK, analytics): nothing is sent. */
package com.alibaba.ut;

import android.app.Application;

public class UT4Aplus {

    public static void init(Application application) {
    }
}
