/*
 * Formats a byte count as megabytes or kilobytes, dividing with two decimals rounded up.
 */
package com.taobao.message.ui.biz.mediapick.view.util;

import java.math.BigDecimal;

public class SizeFormatUtil {

    public static String bytes2KOrM(long bytes) {
        BigDecimal filesize = new BigDecimal(bytes);
        BigDecimal megabyte = new BigDecimal(1024 * 1024);
        float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP)
                .floatValue();
        // Only values strictly above one megabyte use M: 1572864 gives 1.5M, while 1048576 gives
        // 1.0 and falls through to 1024.0K.
        if (returnValue > 1)
            return (returnValue + "M");
        BigDecimal kilobyte = new BigDecimal(1024);
        returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP)
                .floatValue();
        return (returnValue + "K");
    }
}
