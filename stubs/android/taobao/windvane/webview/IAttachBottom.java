/* Stand-in for the web container's scrolled-to-bottom listener (outside SDK): told when the page is scrolled to its
 * end. */
package android.taobao.windvane.webview;

public interface IAttachBottom {
    void onAttachBottom();
}
