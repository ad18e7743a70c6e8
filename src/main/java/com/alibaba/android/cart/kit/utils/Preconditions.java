/*
 * Static checks that throw at once: a null reference gives NullPointerException, with or without a
 * message, and a false expression gives IllegalArgumentException.
 */
package com.alibaba.android.cart.kit.utils;

/**
 * Argument checks of the cart kit.
 */
public class Preconditions {

    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        // Returning the reference lets a check wrap an assignment.
        return reference;
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static void checkArgument(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }
}
