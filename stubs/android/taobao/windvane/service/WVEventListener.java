/* Stand-in for the web container's event listener (outside SDK; browser kernel): told of the container's page
 * events (type 1004: a page starts loading, with its address as the second argument). */
package android.taobao.windvane.service;

public interface WVEventListener {
    WVEventResult onEvent(int type, WVEventContext context, Object... args);
}
