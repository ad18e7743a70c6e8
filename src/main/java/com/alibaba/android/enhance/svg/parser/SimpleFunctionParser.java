/*
 * Wraps the base function parser with a mapper that turns a parsed function's string arguments
 * into a single-entry map, keyed by the name the base parser passes in. The value is a list of
 * converted values. One constructor converts each argument on its own, in order; the other hands
 * the whole argument list to a mapper that may return any number of values.
 */
package com.alibaba.android.enhance.svg.parser;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 一个简单的函数解析类，该类只负责解析如下语法树
 * |FunctionName
 * |—(element1, element2)
 *
 */
public class SimpleFunctionParser<V> extends LLFunctionParser<String, List<V>> {

    /**
     * Each argument becomes exactly one element, in argument order, so the list is as long as the
     * argument list; no arguments give an empty list.
     */
    public SimpleFunctionParser(@NonNull String functionName, @NonNull final FlatMapper<V> mapper) {
        super(functionName, new Mapper<String, List<V>>() {
            @Override
            public Map<String, List<V>> map(String of, List<String> args) {
                Map<String, List<V>> result = new HashMap<>();
                List<V> data = new LinkedList<>();
                for (String arg : args) {
                    data.add(mapper.map(arg));
                }
                result.put(of, data);
                return result;
            }
        });
    }

    /**
     * Whatever list the mapper returns is stored as is, so its length need not match the argument
     * count.
     */
    public SimpleFunctionParser(@NonNull String functionName, @NonNull final NonUniformMapper<V> mapper) {
        super(functionName, new Mapper<String, List<V>>() {
            @Override
            public Map<String, List<V>> map(String of, List<String> args) {
                Map<String, List<V>> result = new HashMap<>();
                result.put(of, mapper.map(args));
                return result;
            }
        });
    }

    /**
     * Converts one argument string to one value.
     */
    public interface FlatMapper<V> {
        V map(String arg);
    }

    /**
     * Converts the full argument list at once, for functions whose arguments don't map one to one.
     */
    public interface NonUniformMapper<V> {
        List<V> map(List<String> args);
    }
}
