package com.alibaba.android.enhance.svg.parser;

import java.util.List;
import java.util.Map;

/** Turns the arguments of a parsed function call into its result entries; of is the function's name. */
public interface Mapper<K, V> {
    Map<K, V> map(String of, List<String> args);
}
