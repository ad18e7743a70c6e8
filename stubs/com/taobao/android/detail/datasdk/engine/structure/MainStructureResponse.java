/* Stand-in for the detail SDK's main answer structure (outside SDK): whether the answer came without its dynamic data. */
package com.taobao.android.detail.datasdk.engine.structure;

public class MainStructureResponse {
    public boolean isDynamicDataEmpty;
}
