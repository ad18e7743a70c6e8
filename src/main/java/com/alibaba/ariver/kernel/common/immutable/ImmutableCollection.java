/*
 * Wraps a collection in an unmodifiable view and forwards size, membership, iteration and array
 * reads to it, leaving mutable() to subclasses.
 */
package com.alibaba.ariver.kernel.common.immutable;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/**
 * A read-only collection over a copy-free view of the origin; subclasses hand out mutable copies.
 */
public abstract class ImmutableCollection<E> implements Iterable<E> {
    protected final Collection<E> immutableCollection;

    public ImmutableCollection(Collection<E> origin) {
        // The view is not a copy, so later changes to the origin show through; a null origin
        // becomes an empty list.
        this.immutableCollection = origin == null ? Collections.<E>emptyList() : Collections.unmodifiableCollection(origin);
    }

    public abstract Collection<E> mutable();

    public int size() {
        return immutableCollection.size();
    }

    public boolean isEmpty() {
        return immutableCollection.isEmpty();
    }

    public boolean contains(Object o) {
        return immutableCollection.contains(o);
    }

    public boolean containsAll(Collection<?> c) {
        return immutableCollection.containsAll(c);
    }

    @Override
    public Iterator<E> iterator() {
        // The iterator's remove throws UnsupportedOperationException.
        return immutableCollection.iterator();
    }

    public Object[] toArray() {
        return immutableCollection.toArray();
    }
}
