/*
 * Holds the ABTest SDK version name as a constant in a class that cannot be instantiated.
 */
package com.alibaba.ut.abtest;

public final class UTABVersion {

    /**
     * ABTest SDK的版本号
     */
    public final static String VERSION_NAME = "1.7.0.2";

    private UTABVersion() {
    }

}
