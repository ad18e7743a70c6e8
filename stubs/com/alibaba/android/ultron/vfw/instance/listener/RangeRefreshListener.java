/* Stand-in for the ultron view framework's range-refresh listener (outside SDK): lets a page refresh, remove or
 * insert some components itself; it answers false to leave the work to the view engine. */
package com.alibaba.android.ultron.vfw.instance.listener;

import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.List;

public interface RangeRefreshListener {
    boolean refreshComponents(ViewEngine viewEngine, List<IDMComponent> components);

    boolean removeComponents(ViewEngine viewEngine, List<IDMComponent> components);

    boolean insertComponents(ViewEngine viewEngine, List<IDMComponent> components, IDMComponent afterComponent);
}
