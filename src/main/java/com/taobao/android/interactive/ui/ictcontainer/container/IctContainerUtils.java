/*
 * Marker type with no members; container utility classes implement it.
 */
package com.taobao.android.interactive.ui.ictcontainer.container;

public interface IctContainerUtils {
}
