/* Stand-in for the trade request kit's request annotation (outside SDK): the server unit a request goes to. */
package com.taobao.android.trade.boost.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface MtopParams {

    enum UnitStrategy {
        UNIT_TRADE,
        UNIT_GUIDE
    }
}
