package com.taobao.message.tree.core.compute;

/**
 * The data of a function strategy: the name of the function to call.
 */
public class FunctionInfo {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
