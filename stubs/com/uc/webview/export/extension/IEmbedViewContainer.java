/* Stand-in for the browser kernel's holder of an embedded native view (outside SDK): tells the view's state, parameter and visibility changes. */
package com.uc.webview.export.extension;

public interface IEmbedViewContainer {

    interface OnStateChangedListener {
        void onAttachedToWebView();

        void onDetachedFromWebView();

        void onDestroy();
    }

    interface OnParamChangedListener {
        void onParamChanged(String[] names, String[] values);
    }

    interface OnVisibilityChangedListener {
        void onVisibilityChanged(int visibility);
    }

    void setOnStateChangedListener(OnStateChangedListener listener);

    void setOnParamChangedListener(OnParamChangedListener listener);

    void setOnVisibilityChangedListener(OnVisibilityChangedListener listener);
}
