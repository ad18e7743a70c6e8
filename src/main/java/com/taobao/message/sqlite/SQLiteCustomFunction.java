package com.taobao.message.sqlite;

import androidx.annotation.Keep;

/**
 * A custom SQL function as it is registered with a database: its name in SQL, its number of
 * arguments (-1 for any) and the code it runs.
 */
@Keep
public class SQLiteCustomFunction {

    public final String name;

    public final int numArgs;

    public final CustomFunction callback;

    public SQLiteCustomFunction(String name, int numArgs, CustomFunction callback) {
        if (name == null) {
            throw new IllegalArgumentException("name must not be null.");
        }
        this.name = name;
        this.numArgs = numArgs;
        this.callback = callback;
    }

    /**
     * Called for each row the function is used on.
     */
    public FunctionResult dispatchCallback(String[] args) {
        return callback.callback(args);
    }
}
