/*
 * Read-only set view built on ImmutableCollection that can hand back an editable HashSet copy.
 * When the static $ipChange hook is set, mutable() is routed through it instead. ipc$super lets
 * that hook reach the parent's read methods by hashing a name and calling the matching private
 * super$ bridge.
 */
package com.alibaba.ariver.kernel.common.immutable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ImmutableSet<E> extends ImmutableCollection<E> implements Immutable<Set<E>> {
    public transient static volatile IpChange $ipChange;

    public ImmutableSet(Collection<E> originSet) {
        super(originSet);
    }

    /**
     * Returns a mutable copy; changes to it do not affect this set.
     */
    @Override
    public Set<E> mutable() {
        IpChange change = $ipChange;
        // Without a hook, the copy is a new HashSet over immutableCollection, so duplicates
        // collapse and order is not kept; with a hook, the ipc$dispatch result is cast to Set.
        return change != null && change instanceof IpChange ? (Set) change.ipc$dispatch("mutable.()Ljava/util/Set;", new Object[]{this}) : new HashSet(super.immutableCollection);
    }

    public static Object ipc$super(ImmutableSet set, String name, Object... args) {
        // Each case maps one hash code to a super$ bridge; boolean and int results are boxed to
        // fit the Object return, and an unmatched hash throws InstantReloadException.
        switch (name.hashCode()) {
            case -1892396190:
                return set.super$iterator();
            case -1499470522:
                return set.super$toArray();
            case -1335065210:
                return new Boolean(set.super$contains(args[0]));
            case -242754226:
                return new Boolean(set.super$isEmpty());
            case 393176958:
                return new Boolean(set.super$containsAll((Collection) args[0]));
            case 845773819:
                return Integer.valueOf(set.super$size());
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name, name.hashCode(), "com/alibaba/ariver/kernel/common/immutable/ImmutableSet"));
        }
    }

    /**
     * These bridges exist because a static method cannot call the parent's versions through super
     * directly.
     */
    private Iterator super$iterator() {
        return super.iterator();
    }

    private Object[] super$toArray() {
        return super.toArray();
    }

    private boolean super$contains(Object element) {
        return super.contains(element);
    }

    private boolean super$isEmpty() {
        return super.isEmpty();
    }

    private boolean super$containsAll(Collection elements) {
        return super.containsAll(elements);
    }

    private int super$size() {
        return super.size();
    }
}
