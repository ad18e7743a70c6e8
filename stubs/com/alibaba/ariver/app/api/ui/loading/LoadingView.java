/* Stand-in for the mini-program container's LoadingView (outside SDK): the loading cover a page shows while the
 * app's showLoading API is in force. */
package com.alibaba.ariver.app.api.ui.loading;

public interface LoadingView {
    /** Shows the cover with the text; timeout in ms (0: until dismissed); cancelable by back. */
    void show(String text, int timeout, boolean cancelable);

    void dismiss();

    /** True when the back press was taken to close the cover. */
    boolean backPressed();
}
