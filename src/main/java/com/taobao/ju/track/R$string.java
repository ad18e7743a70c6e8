/*
 * Holds the integer resource id for the app_name string.
 */
package com.taobao.ju.track;

/**
 *  app_name = 2130837504
 */
final class string {
    public static int app_name = 2130837504;

}
