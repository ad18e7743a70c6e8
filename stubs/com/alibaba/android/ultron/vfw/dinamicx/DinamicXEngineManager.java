/* Stand-in for the ultron view framework's template-engine holder (outside SDK): one template engine router per
 * view engine, named by its biz; the template engine is itself a stand-in. */
package com.alibaba.android.ultron.vfw.dinamicx;

import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.DinamicXEngineRouter;

public class DinamicXEngineManager {
    private final ViewEngine mViewEngine;
    private final DinamicXEngineRouter mDxEngine;

    private DinamicXEngineManager(ViewEngine viewEngine) {
        mViewEngine = viewEngine;
        mDxEngine = new DinamicXEngineRouter(new DXEngineConfig.Builder(viewEngine.getBizName()).build());
    }

    public static DinamicXEngineManager create(ViewEngine viewEngine) {
        return new DinamicXEngineManager(viewEngine);
    }

    public DinamicXEngineRouter getDxEngine() {
        return mDxEngine;
    }
}
