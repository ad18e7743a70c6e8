package com.taobao.message.container.common.custom.appfrm;

import com.taobao.message.kit.util.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JAVA8 {

    /**
     * The output keeps input order and length; null results from the function are kept.
     */
    public static <T, R> List<R> map(Iterable<T> list, Function<T, R> function) {
        List<R> result = new ArrayList<>();
        if (list != null) {
            Iterator<T> iterator = list.iterator();
            while (iterator.hasNext()) {
                T item = iterator.next();
                result.add(function.apply(item));
            }
        }
        return result;
    }

    /**
     * The result order follows the map's own iteration order.
     */
    public static <K, V, R> List<R> map(Map<K, V> voMap, Function<Map.Entry<K, V>, R> function) {
        List<R> result = new ArrayList<>();
        if (!CollectionUtil.isEmpty(voMap)) {
            Iterator<Map.Entry<K, V>> iterator = voMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<K, V> item = iterator.next();
                result.add(function.apply(item));
            }
        }
        return result;
    }

    public static <T> void forEach(Iterable<T> result, Consumer<T> consumer) {
        if (result != null) {
            Iterator<T> iterator = result.iterator();
            while (iterator.hasNext()) {
                T item = iterator.next();
                consumer.accept(item);
            }
        }
    }

    public static <K, V> void forEach(Map<K, V> result, Consumer<Map.Entry<K, V>> consumer) {
        if (!CollectionUtil.isEmpty(result)) {
            Iterator<Map.Entry<K, V>> iterator = result.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<K, V> item = iterator.next();
                consumer.accept(item);
            }
        }
    }

    public static <T> List<T> filter(Iterable<T> list, Predicate<T> predicate) {
        List<T> result = new ArrayList<>();
        if (list != null) {
            Iterator<T> iterator = list.iterator();
            while (iterator.hasNext()) {
                T item = iterator.next();
                if (predicate.test(item)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Collects into a new HashMap, so the kept entries lose any order the source map had.
     */
    public static <K, V> Map<K, V> filter(Map<K, V> list, Predicate<Map.Entry<K, V>> predicate) {
        Map<K, V> result = new HashMap<>();
        if (!CollectionUtil.isEmpty(list)) {
            Iterator<Map.Entry<K, V>> iterator = list.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<K, V> item = iterator.next();
                if (predicate.test(item)) {
                    result.put(item.getKey(), item.getValue());
                }
            }
        }
        return result;
    }

    /**
     * The consumer runs only for a non-null object; otherwise nothing happens.
     */
    public static <T> void nonNull(T obj, Consumer<T> consumer) {
        if (obj != null) {
            consumer.accept(obj);
        }
    }

    public interface Function<T, R> {
        R apply(T param);
    }

    public interface Consumer<T> {
        void accept(T param);
    }

    public interface Predicate<T> {
        boolean test(T param);
    }

}
