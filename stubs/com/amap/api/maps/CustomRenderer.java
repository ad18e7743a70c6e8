/* Stand-in for the map SDK's CustomRenderer (outside SDK, a map renderer): a caller's own GL drawing on the map. */
package com.amap.api.maps;

import android.opengl.GLSurfaceView;

public interface CustomRenderer extends GLSurfaceView.Renderer {
    void OnMapReferencechanged();
}
