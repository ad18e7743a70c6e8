package com.xs.meteor.collection;

import java.util.ArrayList;

/**
 * List factory that lets the element type be inferred at the call site.
 */
public class Lists {

    private Lists() {
    }

    public static <E> ArrayList<E> newArrayList() {
        return new ArrayList<E>();
    }
}
