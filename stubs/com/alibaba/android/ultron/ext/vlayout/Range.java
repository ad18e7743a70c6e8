/* Stand-in for the ultron list library's virtual-layout Range (outside SDK): a closed range of values, such as the
 * item positions a layout helper owns. */
package com.alibaba.android.ultron.ext.vlayout;

public final class Range<T extends Comparable<? super T>> {
    private final T lower;
    private final T upper;

    public Range(T lower, T upper) {
        if (lower.compareTo(upper) > 0) {
            throw new IllegalArgumentException("lower must be less than or equal to upper");
        }
        this.lower = lower;
        this.upper = upper;
    }

    public static <T extends Comparable<? super T>> Range<T> create(T lower, T upper) {
        return new Range<T>(lower, upper);
    }

    public T getLower() {
        return lower;
    }

    public T getUpper() {
        return upper;
    }

    public boolean contains(T value) {
        return value.compareTo(lower) >= 0 && value.compareTo(upper) <= 0;
    }

    @Override
    public String toString() {
        return "[" + lower + ", " + upper + "]";
    }
}
