package com.taobao.message.kit.di;

/**
 * Marks a class that is found by its name at run time (action parsers and the like), so that a
 * shrinker keeps it and its public methods.
 */
public interface IkeepClassForProguard {
}
