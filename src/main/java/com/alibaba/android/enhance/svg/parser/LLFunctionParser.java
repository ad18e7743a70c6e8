package com.alibaba.android.enhance.svg.parser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Parses one function call of the form "name(arg1, arg2 ...)" (blanks allowed around the parts) and hands its
 * arguments to the mapper. Text that is not a call of this function gives an empty map.
 */
public class LLFunctionParser<K, V> {
    private final String functionName;
    private final Mapper<K, V> mapper;

    public LLFunctionParser(String functionName, Mapper<K, V> mapper) {
        this.functionName = functionName;
        this.mapper = mapper;
    }

    public Map<K, V> parse(String source) {
        if (source == null) {
            return Collections.emptyMap();
        }
        String text = source.trim();
        if (!text.startsWith(functionName)) {
            return Collections.emptyMap();
        }
        String rest = text.substring(functionName.length()).trim();
        if (!rest.startsWith("(") || !rest.endsWith(")")) {
            return Collections.emptyMap();
        }
        String inner = rest.substring(1, rest.length() - 1).trim();
        List<String> args = new ArrayList<>();
        if (!inner.isEmpty()) {
            for (String arg : inner.split(",")) {
                args.add(arg.trim());
            }
        }
        return mapper.map(functionName, args);
    }
}
