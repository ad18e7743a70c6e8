/* Stand-in for the update library's constants (outside SDK): the names of the update sources. */
package com.taobao.update.datasource;

public class UpdateConstant {
    public static final String SLIDE = "slide";
    public static final String MTOP = "mtop";
    public static final String SCAN = "scan";
}
