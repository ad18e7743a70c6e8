/* Stand-in for the live SDK's default feature switch (outside SDK): names no feature, so every feature counts as on until the app sets its own switch. */
package com.taobao.taolive.sdk.adapter.functionswitch;

import java.util.HashMap;
import java.util.Map;

public class AliLiveDefaultFunctionSwitch implements IAliLiveFunctionSwitch {

    private final Map<String, Boolean> mFunctionMap = new HashMap<String, Boolean>();

    @Override
    public Map<String, Boolean> getFunctionMap() {
        return mFunctionMap;
    }
}
