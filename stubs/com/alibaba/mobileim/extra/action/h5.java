/* Stand-in for the older IM kit's "h5" action (outside SDK): a card action that opens a web page; the kit's action
 * dispatcher (ActionUtils) opens it. */
package com.alibaba.mobileim.extra.action;

public class h5 {
}
