/*
 * Holds one process-wide font level and maps template-supplied sizes to it. The level is volatile,
 * so a change made on one thread is seen by later lookups on other threads. Because setLevel
 * accepts only 0 to 4, every lookup can index the five-entry arrays without a bounds check. Most
 * string overloads parse their values and pass them to the double overloads; the five-value string
 * overload instead picks the string for the current level and parses only that one.
 */
package com.taobao.android.dinamicx.monitor;

/**
 * 字号适配: 按当前的字号档位给出字号. 档位 0 小, 1 标准 (缺省), 2 大, 3 较大, 4 特大.
 * 一个参数: 标准字号乘该档倍率; 两个参数: 标准档与放大档 (档位 2 及以上) 的字号;
 * 五个参数: 依次为五个档位的字号. 字符串参数不能解析为数字时为 null.
 */
public class DXFontSize {

    /**
     * One multiplier per level, indexed by mLevel; for example, at level 2 a size of 16 becomes 16
     * × 1.12 = 17.92.
     */
    private static final double[] FACTORS = {0.9, 1.0, 1.12, 1.25, 1.4};
    private static final DXFontSize sInstance = new DXFontSize();

    private volatile int mLevel = 1;

    public static DXFontSize getInstance() {
        return sInstance;
    }

    public void setLevel(int level) {
        // Out-of-range levels are silently dropped, which keeps mLevel a valid index into FACTORS
        // and into the five-element arrays below.
        if (level >= 0 && level < FACTORS.length) {
            mLevel = level;
        }
    }

    public int getLevel() {
        return mLevel;
    }

    public Object sizeByFactor(double size) {
        return size * FACTORS[mLevel];
    }

    public Object sizeByFactor(double standardSize, double bigSize) {
        return mLevel >= 2 ? bigSize : standardSize;
    }

    public Object sizeByFactor(double small, double standard, double big, double larger, double largest) {
        double[] sizes = {small, standard, big, larger, largest};
        return sizes[mLevel];
    }

    public Object sizeByFactor(String size) {
        Double value = parse(size);
        return value == null ? null : sizeByFactor(value.doubleValue());
    }

    public Object sizeByFactor(String standardSize, String bigSize) {
        Double standard = parse(standardSize);
        Double big = parse(bigSize);
        if (standard == null || big == null) {
            return null;
        }
        return sizeByFactor(standard.doubleValue(), big.doubleValue());
    }

    public Object sizeByFactor(String small, String standard, String big, String larger, String largest) {
        String[] sizes = {small, standard, big, larger, largest};
        // Only the string for the current level is parsed, so a bad value at another level does
        // not make the result null.
        return parse(sizes[mLevel]);
    }

    private static Double parse(String value) {
        if (value == null) {
            return null;
        }
        try {
            // Trimming lets padded values such as " 14 " parse; any other text that Double rejects
            // gives null.
            return Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
