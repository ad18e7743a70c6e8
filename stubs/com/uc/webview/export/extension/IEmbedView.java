/* Stand-in for the browser kernel's embedded native view (outside SDK): a native view the page places in its layout. */
package com.uc.webview.export.extension;

import android.graphics.Bitmap;
import android.view.View;

public interface IEmbedView {
    View getView();

    Bitmap getSnapShot();
}
