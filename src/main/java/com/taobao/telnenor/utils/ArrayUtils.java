/*
 * Checks whether two arrays have equal length and the same elements, in any order.
 */
package com.taobao.telnenor.utils;

import java.util.Arrays;
import java.util.List;

public final class ArrayUtils {

    public static <T> boolean isTheSameIgnoreOrder(T array1[],T array2[]){
        if(array1 == array2) return true;
        if(array1 == null || array2 == null)return false;
        if(array1.length != array2.length)return false;
        List<T> a1List = Arrays.asList(array1);
        for(T element : array2){
            // Only membership is checked, so duplicates are not counted: {a,a,b} matches {a,b,b}.
            if(a1List.indexOf(element) == -1)
                return false;
        }
        return true;
    }
}
