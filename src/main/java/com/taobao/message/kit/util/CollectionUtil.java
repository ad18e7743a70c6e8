package com.taobao.message.kit.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Null-safe collection helpers.
 */
public class CollectionUtil {

    /**
     * Maps one value to another.
     */
    public interface FuncMap<T, R> {
        R map(T t);
    }

    /**
     * Maps two values to one.
     */
    public interface Function2<A, B, R> {
        R map(A a, B b);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * One entry per item, keyed by keyMapper; an item with a repeated key replaces the earlier one.
     * A null collection gives an empty map.
     */
    public static <K, T> Map<K, T> collectionToMap(Collection<T> collection, FuncMap<T, K> keyMapper) {
        Map<K, T> map = new HashMap<>();
        if (collection == null) {
            return map;
        }
        for (T t : collection) {
            map.put(keyMapper.map(t), t);
        }
        return map;
    }

    /**
     * Converts each item in order. A null list gives an empty list.
     */
    public static <T, R> List<R> listConvert(List<T> list, FuncMap<T, R> mapper) {
        List<R> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (T t : list) {
            result.add(mapper.map(t));
        }
        return result;
    }
}
