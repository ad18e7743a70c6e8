/* Stand-in for the hot-patch runtime's InstrumentAPI (outside SDK): whether a hook patches the method with
 * the given index. No patch is ever installed, so a null hook supports none. */
package com.alibaba.surgeon.instrument;

import com.alibaba.surgeon.bridge.ISurgeon;

public class InstrumentAPI {

    public static boolean support(ISurgeon surgeon, String index) {
        return surgeon != null;
    }
}
