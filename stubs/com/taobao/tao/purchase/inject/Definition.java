/*
 * Stand-in for the trade injection library's Definition (outside SDK): marker of an interface whose
 * implementation the host app supplies through InjectEngine.join.
 */
package com.taobao.tao.purchase.inject;

public interface Definition {
}
