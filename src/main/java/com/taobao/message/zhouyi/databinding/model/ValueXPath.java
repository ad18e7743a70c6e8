/*
 * Wraps a dotted path expression and keeps its segments so callers can iterate them, find the
 * parent path and test whether it lies under another path. Equality and hashing use only the
 * expression text, and a String with the same text also counts as equal.
 */
package com.taobao.message.zhouyi.databinding.model;

import com.taobao.message.zhouyi.databinding.util.StringUtil;

import java.util.Iterator;

public class ValueXPath implements Iterable<String> {
    public static final ValueXPath ROOT = new ValueXPath("");

    public ValueXPath(String express){
        this.express  = express;
        if (this.express != null){
            // The separator argument lists '.', '[' and ']'; a null expression leaves paths null,
            // so iteration yields nothing.
            paths = StringUtil.split(this.express,".[]");
        }
    }
    public String value(){
        return express;
    }

    public boolean isNeedParse(){
        return express.startsWith("$");
    }
    public String getParentPath(){
        // Only dots count here, so "a.b[0]" has parent "a" and "a" has parent "".
        int pos = express.lastIndexOf(".");
        if (pos<0){
            return "";
        }else{
            return express.substring(0,pos);
        }
    }
    public boolean cross(String xpath){
        return cross(new ValueXPath(xpath));
    }
    public boolean cross(ValueXPath valueXPath){
        // ROOT is matched by identity and crosses everything; otherwise this is a plain text
        // prefix test, so "ab.c" also crosses "a".
        if (valueXPath == ROOT){
            return true;
        }
        return express.startsWith(valueXPath.express);
    }
    private String express;

    public String[] paths;

    public String[] paths(){
        return paths;
    }
    @Override
    public boolean equals(Object object) {
        if (object instanceof String){
            return object.equals(express);
        }else if (object instanceof ValueXPath){
            return ((ValueXPath) object).express.equals(express);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return express.hashCode();
    }

    @Override
    public Iterator<String> iterator() {
        return new StringArrayIterator();
    }
    public class StringArrayIterator implements Iterator<String> {
        private int idx=0;
        /**
         * Size is fixed when the iterator is created, and remove does nothing.
         */
        private final int size = paths != null?paths.length:0;
        @Override
        public boolean hasNext() {
            return idx<size;
        }

        @Override
        public String next() {
            return paths[idx++];
        }

        @Override
        public void remove() {
            //don't support
        }
    }
}
