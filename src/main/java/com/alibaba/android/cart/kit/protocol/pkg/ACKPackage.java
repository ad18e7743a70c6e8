/*
 * Serves environment, debug and logging flags through static methods that read one replaceable
 * implementation. Until something replaces it, the answers are production environment, debug off
 * and logging off.
 */
package com.alibaba.android.cart.kit.protocol.pkg;

import com.taobao.tao.purchase.inject.ExternalInject;

public class ACKPackage {

    private static class DefaultPackageInfo implements IACKPackage {

        @Override
        public ACKEnvironment environment() {
            return ACKEnvironment.PRODUCT;
        }

        @Override
        public boolean debug() {
            return false;
        }

        @Override
        public boolean logOpen() {
            return false;
        }
    }

    private ACKPackage() {
    }

    public static ACKEnvironment environment() {
        return sPackageInfo.environment();
    }

    public static boolean debug() {
        return sPackageInfo.debug();
    }

    public static boolean logOpen() {
        return sPackageInfo.logOpen();
    }

    /**
     * This field is non-final and is read on each accessor call, so a replacement assigned here is
     * seen on the next call.
     */
    @ExternalInject
    private static IACKPackage sPackageInfo = new DefaultPackageInfo();
}
