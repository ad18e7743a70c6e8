package com.taobao.message.uikit.media.audio;

/**
 * Division is integer before log10. Capped input gives 32767/600 = 54, so the result is 17. Below
 * 600 the argument is raised to 1, so the result is 0.
 */
public class AudioUtil {

    // 获取不同的波形区间
    public static int getRate(int amplitude) {
        // 利用分贝公式求得相对分贝值
        return (int)(10 * Math.log10(amplitude > 32767 ? 32767 / 600:Math.max(1, amplitude / 600)));
    }
}
