package com.taobao.aranger.utils;

import com.taobao.aranger.core.wrapper.ParameterWrapper;

import java.util.List;

/**
 * Turns the wrapped arguments of a call back into values.
 */
public class ParameterTransformer {

    /**
     * @param flowIndexes receives the positions of the arguments that the service fills in (arrays),
     *                    whose values go back to the caller with the reply
     */
    public static Object[] unWrapperParameters(ParameterWrapper[] wrappers, List<Integer> flowIndexes) {
        Object[] params = new Object[wrappers.length];
        for (int i = 0; i < wrappers.length; i++) {
            params[i] = wrappers[i].getData();
            if (params[i] != null && params[i].getClass().isArray()) {
                flowIndexes.add(i);
            }
        }
        return params;
    }
}
