/*
 * Holds the current page name, read by the overlay and stamped into event properties.
 */
package com.cyrarex.mobile.stat;

public class PageContext {

    public static String PAGE = "Launch";

}
