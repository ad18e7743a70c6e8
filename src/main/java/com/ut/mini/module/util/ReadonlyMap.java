/*
 * Wraps HashMap so reads go to the parent, the three collection views come back wrapped as
 * unmodifiable, and each write override (put, putAll, putIfAbsent, both removes, both replaces,
 * replaceAll, compute, computeIfAbsent, computeIfPresent, merge, clear) returns null, false or
 * nothing without touching the entries. Each override first reads the static $ipChange field. When
 * it holds an IpChange, the call goes to its ipc$dispatch with a signature string and an array of
 * this plus the arguments, and the result is cast back. ipc$super and the private super$ helpers
 * let such a dispatcher reach HashMap's own read methods, bypassing these overrides.
 */
package com.ut.mini.module.util;

import android.annotation.TargetApi;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * A map whose mutating methods ignore all writes; only the constructors fill it.
 */
public class ReadonlyMap<K, V> extends HashMap<K, V> {
    /**
     * Shared by all instances. While it is null, every override runs its local branch; once set,
     * every override routes through it instead. Being volatile, a value written by one thread is
     * seen by the next call on any thread.
     */
    public static transient volatile IpChange $ipChange;

    public ReadonlyMap(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
    }

    public ReadonlyMap(int initialCapacity) {
        super(initialCapacity);
    }

    public ReadonlyMap() {
    }

    /**
     * Takes its entries from the given map through HashMap's copy constructor, so later changes to
     * the argument are not reflected here.
     */
    public ReadonlyMap(@NonNull Map<? extends K, ? extends V> map) {
        super(map);
    }

    @Override
    public int size() {
        // Reading the volatile field once into a local means the null check and the dispatch use
        // the same instance, even if another thread swaps $ipChange in between.
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? super.size() : ((Number) ipChange.ipc$dispatch("size.()I", new Object[]{this})).intValue();
    }

    @Override
    public boolean isEmpty() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? super.isEmpty() : ((Boolean) ipChange.ipc$dispatch("isEmpty.()Z", new Object[]{this})).booleanValue();
    }

    @Override
    @Nullable
    public V get(@Nullable Object key) {
        IpChange ipChange = $ipChange;
        // The dispatcher's Object result is cast unchecked to V. Because of erasure, a mismatched
        // return surfaces as a ClassCastException where the caller uses the value, not here.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? super.get(key) : (V) ipChange.ipc$dispatch("get.(Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, key});
    }

    @Override
    public boolean containsKey(@Nullable Object key) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? super.containsKey(key) : ((Boolean) ipChange.ipc$dispatch("containsKey.(Ljava/lang/Object;)Z", new Object[]{this, key})).booleanValue();
    }

    @Override
    public boolean containsValue(@Nullable Object value) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? super.containsValue(value) : ((Boolean) ipChange.ipc$dispatch("containsValue.(Ljava/lang/Object;)Z", new Object[]{this, value})).booleanValue();
    }

    @Override
    @NonNull
    public Set<K> keySet() {
        IpChange ipChange = $ipChange;
        // Wrapping the live key view keeps it backed by the map, so it reflects current entries.
        // Its remove, retainAll and iterator removal throw UnsupportedOperationException instead
        // of deleting entries through the view.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? Collections.unmodifiableSet(super.keySet()) : (Set) ipChange.ipc$dispatch("keySet.()Ljava/util/Set;", new Object[]{this});
    }

    @Override
    @NonNull
    public Collection<V> values() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? Collections.unmodifiableCollection(super.values()) : (Collection) ipChange.ipc$dispatch("values.()Ljava/util/Collection;", new Object[]{this});
    }

    @Override
    @NonNull
    public Set<Map.Entry<K, V>> entrySet() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? Collections.unmodifiableSet(super.entrySet()) : (Set) ipChange.ipc$dispatch("entrySet.()Ljava/util/Set;", new Object[]{this});
    }

    @Override
    @Nullable
    @TargetApi(24)
    public V getOrDefault(@Nullable Object key, @Nullable V defaultValue) {
        IpChange ipChange = $ipChange;
        // Uses HashMap's lookup, which returns defaultValue only when the key has no mapping; a
        // key mapped to null still yields null, not the default.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? super.getOrDefault(key, defaultValue) : (V) ipChange.ipc$dispatch("getOrDefault.(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, key, defaultValue});
    }

    @Override
    @TargetApi(24)
    public void forEach(@NonNull BiConsumer<? super K, ? super V> biConsumer) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Runs HashMap's own traversal, calling the consumer once per entry with the stored
            // key and value.
            super.forEach(biConsumer);
        } else {
            ipChange.ipc$dispatch("forEach.(Ljava/util/function/BiConsumer;)V", new Object[]{this, biConsumer});
        }
    }

    @Override
    @NonNull
    @TargetApi(24)
    public Object clone() {
        IpChange ipChange = $ipChange;
        // HashMap's clone is a shallow copy that keeps the runtime class, so the copy is another
        // ReadonlyMap sharing the same key and value objects.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? super.clone() : ipChange.ipc$dispatch("clone.()Ljava/lang/Object;", new Object[]{this});
    }

    /**
     * Lets a dispatcher call HashMap's version of a method by its signature string. The string's
     * hashCode selects one case, which invokes the matching private super$ helper and boxes
     * primitive results into Boolean or Integer. Only get, keySet, containsKey, entrySet,
     * containsValue, isEmpty, values, size and clone are reachable; any other hash falls to the
     * default branch and raises InstantReloadException.
     */
    public static Object ipc$super(ReadonlyMap map, String methodSignature, Object... args) {
        try {
            switch (methodSignature.hashCode()) {
                case -2084926247:
                    return map.super$get(args[0]);
                case -1952759047:
                    return map.super$keySet();
                case -1515997081:
                    {
                        boolean containsKey = map.super$containsKey(args[0]);
                        return new Boolean(containsKey);
                    }
                case -1280511290:
                    return map.super$entrySet();
                case -453046855:
                    {
                        boolean containsValue = map.super$containsValue(args[0]);
                        return new Boolean(containsValue);
                    }
                case -242754226:
                    {
                        boolean empty = map.super$isEmpty();
                        return new Boolean(empty);
                    }
                case 648458174:
                    return map.super$values();
                case 845773819:
                    {
                        int size = map.super$size();
                        return new Integer(size);
                    }
                case 2025021518:
                    return map.super$clone();
                default:
                    // The message names the signature, its hash and this class's internal path, so
                    // a failed lookup can be traced.
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodSignature, Integer.valueOf(methodSignature.hashCode()), "com/ut/mini/module/util/ReadonlyMap"));
            }
        } catch (Throwable throwable) {
            // Rethrows whatever the helper or the default branch threw, unwrapped, including the
            // InstantReloadException built just above.
            throw rethrow$(throwable);
        }
    }

    @Override
    public void clear() {
        // With no dispatcher this does nothing, so entries survive clear(): a map built with three
        // entries still reports size() 3 afterwards.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("clear.()V", new Object[]{this});
        }
    }

    @Override
    @Nullable
    @TargetApi(24)
    public V compute(K key, @NonNull BiFunction<? super K, ? super V, ? extends V> biFunction) {
        IpChange ipChange = $ipChange;
        // Without a dispatcher the function is never invoked and null is returned, which Map's
        // contract reads as "no value now", even though any existing mapping is still present.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? null : (V) ipChange.ipc$dispatch("compute.(Ljava/lang/Object;Ljava/util/function/BiFunction;)Ljava/lang/Object;", new Object[]{this, key, biFunction});
    }

    @Override
    @Nullable
    @TargetApi(24)
    public V computeIfAbsent(K key, @NonNull Function<? super K, ? extends V> function) {
        IpChange ipChange = $ipChange;
        // The mapping function is never called here, so any side effects it would have had are
        // skipped, and nothing is added for an absent key.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? null : (V) ipChange.ipc$dispatch("computeIfAbsent.(Ljava/lang/Object;Ljava/util/function/Function;)Ljava/lang/Object;", new Object[]{this, key, function});
    }

    @Override
    @Nullable
    @TargetApi(24)
    public V computeIfPresent(K key, @NonNull BiFunction<? super K, ? super V, ? extends V> biFunction) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? null : (V) ipChange.ipc$dispatch("computeIfPresent.(Ljava/lang/Object;Ljava/util/function/BiFunction;)Ljava/lang/Object;", new Object[]{this, key, biFunction});
    }

    @Override
    @Nullable
    @TargetApi(24)
    public V merge(K key, @NonNull V value, @NonNull BiFunction<? super V, ? super V, ? extends V> biFunction) {
        IpChange ipChange = $ipChange;
        // Returns null without combining. For example, merge(k, 1, Integer::sum) on a map holding
        // k=2 leaves 2 in place and yields null.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? null : (V) ipChange.ipc$dispatch("merge.(Ljava/lang/Object;Ljava/lang/Object;Ljava/util/function/BiFunction;)Ljava/lang/Object;", new Object[]{this, key, value, biFunction});
    }

    @Override
    @Nullable
    public V put(K key, V value) {
        IpChange ipChange = $ipChange;
        // Returns null as if no earlier value existed. After put("a", x) on an empty instance,
        // get("a") still returns null and size() stays 0.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? null : (V) ipChange.ipc$dispatch("put.(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, key, value});
    }

    @Override
    public void putAll(@NonNull Map<? extends K, ? extends V> map) {
        IpChange ipChange = $ipChange;
        // Only a set dispatcher sees the argument; otherwise the map passed in is never read, so
        // even a null argument causes no exception here.
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("putAll.(Ljava/util/Map;)V", new Object[]{this, map});
        }
    }

    @Override
    @Nullable
    @TargetApi(24)
    public V putIfAbsent(K key, V value) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? null : (V) ipChange.ipc$dispatch("putIfAbsent.(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, key, value});
    }

    @Override
    @Nullable
    public V remove(@Nullable Object key) {
        IpChange ipChange = $ipChange;
        // Null normally means the key was absent, but here it is returned whether or not the key
        // is present, and the entry stays.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? null : (V) ipChange.ipc$dispatch("remove.(Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, key});
    }

    @Override
    public boolean remove(@Nullable Object key, @Nullable Object value) {
        IpChange ipChange = $ipChange;
        // false reports that nothing was removed, which matches the unchanged contents.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? false : ((Boolean) ipChange.ipc$dispatch("remove.(Ljava/lang/Object;Ljava/lang/Object;)Z", new Object[]{this, key, value})).booleanValue();
    }

    @Override
    @Nullable
    @TargetApi(24)
    public V replace(K key, V value) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? null : (V) ipChange.ipc$dispatch("replace.(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, key, value});
    }

    @Override
    @TargetApi(24)
    public boolean replace(K key, @Nullable V oldValue, V newValue) {
        IpChange ipChange = $ipChange;
        // false tells a caller using this as a conditional swap that the swap did not happen,
        // consistent with the stored value being untouched.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? false : ((Boolean) ipChange.ipc$dispatch("replace.(Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;)Z", new Object[]{this, key, oldValue, newValue})).booleanValue();
    }

    @Override
    @TargetApi(24)
    public void replaceAll(@NonNull BiFunction<? super K, ? super V, ? extends V> biFunction) {
        IpChange ipChange = $ipChange;
        // The function is never applied when no dispatcher is set, leaving every value as it was
        // at construction.
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("replaceAll.(Ljava/util/function/BiFunction;)V", new Object[]{this, biFunction});
        }
    }

    /**
     * The cast to the type parameter T is erased at run time, so any Throwable, checked ones
     * included, propagates unchanged without a throws clause or wrapping. The RuntimeException
     * return type lets callers write throw rethrow$(t), so the compiler treats that path as
     * ending.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * These private helpers call HashMap's implementations directly, skipping this class's
     * overrides and the $ipChange check, which is how ipc$super avoids dispatching back into
     * itself.
     */
    private Object super$get(Object key) {
        return super.get(key);
    }

    /**
     * Returns HashMap's key view without the unmodifiable wrapper that the public keySet adds.
     */
    private Set super$keySet() {
        return super.keySet();
    }

    private boolean super$containsKey(Object key) {
        return super.containsKey(key);
    }

    private Set super$entrySet() {
        return super.entrySet();
    }

    private boolean super$containsValue(Object value) {
        return super.containsValue(value);
    }

    private boolean super$isEmpty() {
        return super.isEmpty();
    }

    private Collection super$values() {
        return super.values();
    }

    private int super$size() {
        return super.size();
    }

    private Object super$clone() {
        return super.clone();
    }
}
