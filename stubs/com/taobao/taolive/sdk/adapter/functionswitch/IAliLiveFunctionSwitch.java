/* Stand-in for the live SDK's feature-switch interface (outside SDK): which room features are on, by name. */
package com.taobao.taolive.sdk.adapter.functionswitch;

import java.util.Map;

public interface IAliLiveFunctionSwitch {

    Map<String, Boolean> getFunctionMap();
}
