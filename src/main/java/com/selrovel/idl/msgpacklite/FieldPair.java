/*
 * Immutable pair of two values with null-safe equality, usable as a map or set key.
 */
package com.selrovel.idl.msgpacklite;

public class FieldPair<FIRST, SECOND> {
    public final FIRST first;
    public final SECOND second;

    public FieldPair(FIRST f, SECOND s) {
        this.first = f;
        this.second = s;
    }

    @Override
    public int hashCode() {
        // Both hashes are scaled by 17 and added, null counting as 0, so swapped pairs collide:
        // hashes 2 and 3 give 34 + 51 = 85 in either order.
        return (first != null ? first.hashCode() : 0) * 17 +
                (second != null ? second.hashCode() : 0) * 17;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FieldPair)) {
            return false;
        }

        FieldPair<?, ?> fp = (FieldPair<?, ?>) obj;

        return equal(first, fp.first) && equal(second, fp.second);
    }

    private static boolean equal(Object a, Object b) {
        // Two nulls are equal; a null against a non-null value is unequal.
        return a == b || (a != null && a.equals(b));
    }

    @Override
    public String toString() {
        return String.format("{%s,%s}", first, second);
    }

}
