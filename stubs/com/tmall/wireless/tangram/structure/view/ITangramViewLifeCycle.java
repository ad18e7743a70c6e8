/* Stand-in for the Tangram layout engine's cell-view callbacks (outside SDK, rendering engine): TangramEngine calls them as it binds and recycles a cell's view. */
package com.tmall.wireless.tangram.structure.view;

import com.tmall.wireless.tangram.structure.BaseCell;

public interface ITangramViewLifeCycle {

    void cellInited(BaseCell cell);

    void postBindView(BaseCell cell);

    void postUnBindView(BaseCell cell);
}
