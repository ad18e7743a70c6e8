package com.taobao.message.tree.core.model;

import java.io.Serializable;
import java.util.List;

/**
 * One computed field: its name, the handler type that computes it, the handler's data and the
 * fields it needs computed first.
 */
public class Strategy implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private String type;

    private String data;

    private List<String> dependencies;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public List<String> getDependencies() {
        return dependencies;
    }

    public void setDependencies(List<String> dependencies) {
        this.dependencies = dependencies;
    }
}
