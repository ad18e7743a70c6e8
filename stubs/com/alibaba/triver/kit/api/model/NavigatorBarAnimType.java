/* Stand-in for the mini-app kit's title-bar animation type (outside SDK): how the title bar shows or hides. */
package com.alibaba.triver.kit.api.model;

public enum NavigatorBarAnimType {
    NULL,
    ALPHA,
    TRANS
}
