/*
 * Declares the anti-trojan client entry point, which is initialised with a context, app key and
 * app secret; Stub hands out one lazily created, shared AntiTrojanImpl.
 */
package com.taobao.infsword.client;

import android.content.Context;

public abstract interface IAntiTrojan {

    public static final String APP_SCANNER = "IAntiTrojan";

    public void init(Context context, String appKey, String appSecret);

    public class Stub implements IAntiTrojan {
        private static IAntiTrojan instance;

        private Stub() {
        }

        public static IAntiTrojan createInstance() {
            if (instance == null) {
                instance = new AntiTrojanImpl();
            }
            return instance;
        }

        @Override
        public void init(Context context, String appKey, String appSecret) {
            // instance is only assigned in createInstance, so that method must have run before
            // this forwards the call.
            instance.init(context, appKey, appSecret);
        }
    }
}
