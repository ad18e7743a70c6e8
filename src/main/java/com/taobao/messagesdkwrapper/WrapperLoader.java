/*
 * Loads the message SDK wrapper's native libraries in a static initializer, so they load once,
 * when this class or a subclass such as MessageSDKBizMgr is first initialized. The duration of
 * each step is logged under the MESSAGESDKWRAPPER tag.
 */
package com.taobao.messagesdkwrapper;

import androidx.annotation.Keep;

@Keep
public class WrapperLoader {
    static {
        // The order is FTSEngine, aim, Peregrine lite, then messagesdkwrapper; a Throwable from
        // any step skips the later steps and is only printed, so class initialization still
        // completes.
        try {
            long startMillis = System.currentTimeMillis();

            boolean ret = com.ali.alidatabasees.FTSEngine.initialize();
            long endMillis = System.currentTimeMillis();
            android.util.Log.i("MESSAGESDKWRAPPER", "load FTSEngine: " + (endMillis - startMillis) + "ms" + "ret=" + ret);
            startMillis = System.currentTimeMillis();
            System.loadLibrary("aim");
            endMillis = System.currentTimeMillis();
            android.util.Log.i("MESSAGESDKWRAPPER", "load aim: " + (endMillis - startMillis) + "ms");
            startMillis = System.currentTimeMillis();

            com.taobao.peregrine_lite.PrgliteLoader.init();
            endMillis = System.currentTimeMillis();
            android.util.Log.i("MESSAGESDKWRAPPER", "load Peregrine_lite: " + (endMillis - startMillis) + "ms");

            System.loadLibrary("messagesdkwrapper");
            endMillis = System.currentTimeMillis();
            android.util.Log.i("MESSAGESDKWRAPPER", "load  messagesdkwrapper: " + (endMillis - startMillis) + "ms");


        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }
}
