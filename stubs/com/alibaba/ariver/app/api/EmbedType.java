/* Stand-in for the mini-program container's EmbedType (outside SDK): how a page is embedded in a host page (FULL: a
 * whole page shown inside another). */
package com.alibaba.ariver.app.api;

public enum EmbedType {
    FULL
}
