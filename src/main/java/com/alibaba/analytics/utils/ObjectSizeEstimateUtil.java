/*
 * Estimates how many bytes an object graph takes by walking every object reachable through
 * instance fields and array slots. It adds each primitive field or primitive array element at its
 * byte width and counts 4 bytes per counted reference. No object header or padding is added. A
 * stack of pending objects and a visited set share the work: each popped object is measured once,
 * and the non-null objects it refers to are pushed for later.
 */
package com.alibaba.analytics.utils;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 测量对象占用的内存大小工具类
 *
 */
public class ObjectSizeEstimateUtil {
    /**
     * Byte width of each primitive type. boolean and byte count as 1, char and short as 2, int and
     * float as 4, long and double as 8.
     */
    private static final Map<Class<?>, Integer> primitiveSizes = new HashMap<Class<?>, Integer>();
    static{
        primitiveSizes.put(boolean.class, 1);
        primitiveSizes.put(byte.class, 1);
        primitiveSizes.put(char.class, Character.SIZE / 8);
        primitiveSizes.put(short.class, Short.SIZE / 8);
        primitiveSizes.put(int.class, Integer.SIZE / 8);
        primitiveSizes.put(float.class, Float.SIZE / 8);
        primitiveSizes.put(long.class, Long.SIZE / 8);
        primitiveSizes.put(double.class, Double.SIZE / 8);
    }

    // Assumed size of one object reference
    private static final int NUM_BYTES_OBJECT_REFERENCE = 4;

    /**
     * Walks from clazz up through every superclass, subclass first, adding each class's declared
     * fields. Static fields are included here and are skipped by the caller.
     */
    private static Field[] getAllFields(Class<?> clazz){
        List<Field> fields = new ArrayList<Field>();
        for(Class<?> c = clazz; c != null; c = c.getSuperclass()){
            Collections.addAll(fields, c.getDeclaredFields());
        }
        return fields.toArray(new Field[fields.size()]);
    }
    
    /**
     * 测量对象占用内存大小
     */
    public static int sizeof(Object object){
        if(object == null)
            return 0;

        int ret = 0;
        // HashSet compares with equals/hashCode, so two distinct but equal objects are measured
        // only once. A reference cycle also ends here, because a revisited object is skipped.
        Set<Object> visited = new HashSet<Object>();
        LinkedList<Object> toBeQueue = new LinkedList<Object>();
        // push and poll both work at the head of the list, so it behaves as a stack and the graph
        // is walked depth first.
        toBeQueue.push(object);
        while(!toBeQueue.isEmpty()){
            Object e = toBeQueue.poll();
            // An object can be pushed twice before it is popped; the second pop is ignored here.
            if(!visited.add(e))
                continue;
            Class<?> clazz = e.getClass();
            if(clazz.isPrimitive()){
                ret += primitiveSizes.get(clazz);
                break;
            }
            if(clazz.isArray()){
                // Example: an int[10] adds 10 * 4 = 40 bytes, and its elements are not walked.
                int length = Array.getLength(e);
                Class<?> arrClazz = clazz.getComponentType();
                if(arrClazz.isPrimitive()){
                    // 基本类型数组直接用length*sizeof(基本类型)获取占用内存
                    ret += length * primitiveSizes.get(arrClazz);
                }else{
                    // 非基本类型数组，为每个引用的大小 + 数组递归引用其他对象的内存大小
                    ret += length * NUM_BYTES_OBJECT_REFERENCE;
                    // Example: an Object[3] with one null slot adds 12 bytes for the slots, and
                    // only the two non-null, unvisited elements are pushed.
                    for(int i=0; i<length; i++){
                        Object element = Array.get(e, i);
                        if(element != null && !visited.contains(element)){
                            toBeQueue.push(element);
                        }
                    }
                }
            }else{
                // 普通java对象，递归获取其引用的（非静态）子对象的大小，将子对象压入栈等待内存分析
                Field field[] = getAllFields(clazz);
                // Needed to read private fields. Fields declared by superclasses are included as
                // well.
                AccessibleObject.setAccessible(field, true);
                for(Field f : field){
                    // Static fields belong to the class rather than the instance, so they add
                    // nothing.
                    if(Modifier.isStatic(f.getModifiers())){
                        continue;
                    }
                    try {
                        if(f.getType().isPrimitive()){
                            // Primitive fields are counted by width; for example, an object with
                            // one int and one long field adds 12 bytes.
                            ret += primitiveSizes.get(f.getType());
                        }else{
                            Object fieldValue = f.get(e);
                            // A reference field adds its 4 bytes only when it is non-null and its
                            // target is not yet visited. A null field or a second reference to an
                            // already measured object adds nothing, unlike array slots, which
                            // always count.
                            if(fieldValue != null && !visited.contains(fieldValue)){
                                // object引用占用的内存
                                ret += NUM_BYTES_OBJECT_REFERENCE;
                                toBeQueue.push(fieldValue);
                            }
                        }
                    } catch (IllegalArgumentException e1) {
                        // A field that cannot be read is printed and skipped, and the sum goes on
                        // with the remaining fields.
                        e1.printStackTrace();
                    } catch (IllegalAccessException e1) {
                    	e1.printStackTrace();
                    }
                }
            }
        }
        // The total is a plain int sum of the widths counted above.
        return ret;
    }
}
