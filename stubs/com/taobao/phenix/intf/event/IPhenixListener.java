/* Stand-in for the image library's event listener (outside SDK): true when the listener has handled the event. */
package com.taobao.phenix.intf.event;

public interface IPhenixListener<T> {

    boolean onHappen(T event);
}
