/* Stand-in for the browser kernel's GeolocationPermissions (outside SDK): only the prompt callback, handed on to android.webkit's. */
package com.uc.webview.export;

public class GeolocationPermissions {

    public interface Callback {
        void invoke(String origin, boolean allow, boolean retain);
    }
}
