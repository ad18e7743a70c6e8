package com.taobao.message.sqlite;

import androidx.annotation.Keep;

/**
 * A function that SQL statements can call: it gets the arguments as text and gives one value.
 */
@Keep
public interface CustomFunction {

    FunctionResult callback(String[] params);
}
