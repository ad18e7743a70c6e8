/* Stand-in for the full-screen video module's click tracking (outside SDK; analytics): does nothing. */
package com.taobao.fscrmid.track;

import com.taobao.contentbase.ValueSpace;

public class TrackUtils {

    public static void clkPageSlide(ValueSpace valueSpace) {
    }
}
