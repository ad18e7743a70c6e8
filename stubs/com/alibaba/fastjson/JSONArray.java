/* Stand-in for the fastjson library's JSONArray (outside SDK): a List<Object> with fastjson's
 * typed getters and their lenient conversions, and binding of its items to model classes. */
package com.alibaba.fastjson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

/**
 * Has only three of fastjson's typed getters (getJSONObject, getObject and getString by index);
 * fastjson's JSONArray also has getInteger, getLong, getBoolean, getJSONArray, getBigDecimal and
 * more.
 */
public class JSONArray extends JSON implements List<Object>, Cloneable, RandomAccess, java.io.Serializable {

    private final List<Object> list;

    public JSONArray() {
        this.list = new ArrayList<>();
    }

    public JSONArray(int initialCapacity) {
        this.list = new ArrayList<>(initialCapacity);
    }

    /** Wraps the list itself: changes show through both ways. */
    public JSONArray(List<Object> list) {
        this.list = list;
    }

    /** A shallow copy in a new ArrayList. */
    @Override
    public Object clone() {
        return new JSONArray(new ArrayList<>(list));
    }

    // ---- List ----

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public boolean isEmpty() {
        return list.isEmpty();
    }

    @Override
    public boolean contains(Object o) {
        return list.contains(o);
    }

    @Override
    public Iterator<Object> iterator() {
        return list.iterator();
    }

    @Override
    public Object[] toArray() {
        return list.toArray();
    }

    @Override
    public <T> T[] toArray(T[] a) {
        return list.toArray(a);
    }

    @Override
    public boolean add(Object e) {
        return list.add(e);
    }

    @Override
    public boolean remove(Object o) {
        return list.remove(o);
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        return list.containsAll(c);
    }

    @Override
    public boolean addAll(Collection<? extends Object> c) {
        return list.addAll(c);
    }

    @Override
    public boolean addAll(int index, Collection<? extends Object> c) {
        return list.addAll(index, c);
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        return list.removeAll(c);
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        return list.retainAll(c);
    }

    @Override
    public void clear() {
        list.clear();
    }

    @Override
    public Object get(int index) {
        return list.get(index);
    }

    @Override
    public Object set(int index, Object element) {
        return list.set(index, element);
    }

    @Override
    public void add(int index, Object element) {
        list.add(index, element);
    }

    @Override
    public Object remove(int index) {
        return list.remove(index);
    }

    @Override
    public int indexOf(Object o) {
        return list.indexOf(o);
    }

    @Override
    public int lastIndexOf(Object o) {
        return list.lastIndexOf(o);
    }

    @Override
    public ListIterator<Object> listIterator() {
        return list.listIterator();
    }

    @Override
    public ListIterator<Object> listIterator(int index) {
        return list.listIterator(index);
    }

    @Override
    public List<Object> subList(int fromIndex, int toIndex) {
        return list.subList(fromIndex, toIndex);
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || list.equals(obj instanceof JSONArray ? ((JSONArray) obj).list : obj);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }

    // ---- typed getters ----

    public JSONObject getJSONObject(int index) {
        return Binder.toJSONObject(list.get(index));
    }

    public <T> T getObject(int index, Class<T> clazz) {
        return Binder.cast(list.get(index), clazz);
    }

    public String getString(int index) {
        return Binder.toStr(list.get(index));
    }
}
