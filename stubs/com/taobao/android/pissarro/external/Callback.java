/* Stand-in for the image editor SDK's result callback (outside SDK). */
package com.taobao.android.pissarro.external;

import java.util.List;

public interface Callback {
    void onComplete(List<Image> images);

    void onCancel();
}
