package com.tmall.wireless.ant.lifecycle;

/**
 * How experiment data is fetched. The store may persist another model name, which then wins over
 * the one passed to init.
 */
public enum FetchModel {
    PULL("pull");

    public final String model;

    FetchModel(String model) {
        this.model = model;
    }
}
