/*
 * Checks inputs that DinamicX parser code receives and reports problems as strings: each check
 * returns null when the input passes and a readable message about the first problem otherwise. The
 * operation-list checks build on each other. The one-argument overload only rejects null or empty
 * lists. The two-argument one adds a length rule, and the three-argument one also checks item
 * types position by position. The runtime-context check likewise falls back to WeakReference as
 * the expected user-context type. Every public method first hands its call to the IpChange held in
 * $ipChange, if one is installed, and returns that result instead.
 */
package com.alibaba.android.ultron.trade.dinamicx3.tools;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.DXRuntimeContext;

import java.lang.ref.WeakReference;

public class ParserExceptionTools {
    /**
     * When an instance is installed here, every method forwards its arguments to it under a method
     * signature string and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Returns null when valid. A null or empty array fails before any other rule, so even
     * expectedLength 0 rejects an empty list.
     */
    @Nullable
    public static String dealOperationList(@Nullable Object[] operations, int expectedLength, @Nullable Class[] types) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("dealOperationList.([Ljava/lang/Object;I[Ljava/lang/Class;)Ljava/lang/String;", new Object[]{operations, Integer.valueOf(expectedLength), types});
        } else if (operations == null || operations.length == 0) {
            return "operationList is null or 0";
        } else {
            // A positive length is a minimum, a negative length is an exact size, zero checks no length.
            if (expectedLength > 0) {
                if (operations.length < expectedLength) {
                    // Example: expectedLength 2 with a one-item array gives "expected length is
                    // more then 2, but is 1".
                    return "operationList expected length is more then " + expectedLength + ", but is " + operations.length;
                }
            } else if (expectedLength < 0 && operations.length != Math.abs(expectedLength)) {
                return "operationList expected length is " + Math.abs(expectedLength) + ", but is " + operations.length;
            }
            // Type checks run only when types is non-empty, and they cover only the first
            // min(types.length, operations.length) positions; extra operations or extra types go
            // unchecked.
            int index = 0;
            if (types == null || types.length <= 0) {
                return null;
            }
            while (index < types.length && index < operations.length) {
                // A null item with a declared type fails. A non-null item whose type slot is null
                // ends all checking with success, so later positions are never examined. A null
                // item with a null type, or an item that is an instance of its type, moves on.
                // Example: {"a", null} with {String.class, Integer.class} passes index 0 and fails
                // at index 1 as null.
                if (operations[index] == null || types[index] == null || types[index].isInstance(operations[index])) {
                    if (types[index] != null && operations[index] == null) {
                        return "operationList`s item type is wrong. Number " + index + " is null, but expected type is " + types[index];
                    } else if (operations[index] != null && types[index] == null) {
                        return null;
                    } else {
                        index++;
                    }
                } else {
                    return "operationList`s item type is wrong. Number " + index + " is " + operations[index].getClass() + ", but expected type is " + types[index];
                }
            }
            return null;
        }
    }

    /**
     * Applies only the length rule: it passes null types, so no item is type-checked.
     */
    @Nullable
    public static String dealOperationList(@Nullable Object[] operations, int expectedLength) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return dealOperationList(operations, expectedLength, null);
        }
        return (String) ipChange.ipc$dispatch("dealOperationList.([Ljava/lang/Object;I)Ljava/lang/String;", new Object[]{operations, Integer.valueOf(expectedLength)});
    }

    /**
     * Only rejects null or empty arrays, because expectedLength 0 applies no length rule.
     */
    @Nullable
    public static String dealOperationList(@Nullable Object[] operations) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return dealOperationList(operations, 0);
        }
        return (String) ipChange.ipc$dispatch("dealOperationList.([Ljava/lang/Object;)Ljava/lang/String;", new Object[]{operations});
    }

    /**
     * Checks in order: the context is null, then the user context is null, then the type. A null
     * expectedType accepts any non-null user context.
     */
    @Nullable
    public static String dealDXRuntimeUserContext(@Nullable DXRuntimeContext runtimeContext, @Nullable Class expectedType) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("dealDXRuntimeUserContext.(Lcom/taobao/android/dinamicx/DXRuntimeContext;Ljava/lang/Class;)Ljava/lang/String;", new Object[]{runtimeContext, expectedType});
        } else if (runtimeContext == null) {
            return "dxRuntimeContext is null";
        } else {
            if (runtimeContext.getDxUserContext() == null) {
                return "dxRuntimeContext getDxUserContext is null";
            }
            if (expectedType == null || expectedType.isInstance(runtimeContext.getDxUserContext())) {
                return null;
            }
            StringBuilder sb = new StringBuilder("dxRuntimeContext getDxUserContext is ");
            sb.append(expectedType);
            sb.append(", but is ");
            sb.append(runtimeContext.getDxUserContext().getClass());
            return sb.toString();
        }
    }

    /**
     * Uses WeakReference as the expected type, so a user context of any other class yields a
     * message.
     */
    @Nullable
    public static String dealDXRuntimeUserContext(@Nullable DXRuntimeContext runtimeContext) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return dealDXRuntimeUserContext(runtimeContext, WeakReference.class);
        }
        return (String) ipChange.ipc$dispatch("dealDXRuntimeUserContext.(Lcom/taobao/android/dinamicx/DXRuntimeContext;)Ljava/lang/String;", new Object[]{runtimeContext});
    }
}
