/*
 * Indexed view of a JS-to-native call's arguments, with typed accessors for integers, strings and
 * JS functions.
 */
package com.taobao.pha.core.app_worker.jsengine;

import java.util.ArrayList;

public interface IParams {
    int getCount();

    Object getObject(int index);

    ArrayList<Object> getParams();

    Integer getInteger(int index);

    String getString(int index);

    IFunction getFunction(int index);
}
