/*
 * Loads the Peregrine_lite native library, printing and then swallowing any load failure.
 */
package com.taobao.peregrine_lite;

public class PrgliteLoader {
    public static void init() {
        try {
            System.loadLibrary("Peregrine_lite");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
