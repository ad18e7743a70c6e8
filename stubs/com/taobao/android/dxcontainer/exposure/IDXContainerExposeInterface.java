/* Stand-in for the list container's exposure hook (outside SDK): told of each item that has come into view. */
package com.taobao.android.dxcontainer.exposure;

import android.view.View;

import com.taobao.android.dxcontainer.DXContainerModel;

public interface IDXContainerExposeInterface {

    boolean needExposeLogic();

    void doExpose(View view, DXContainerModel model);
}
