/*
 * Resolves simple key expressions of the forms ${regex}, $name and [index], and reads or writes
 * values in Map and List containers. isRegularExpress and isMatch test a key against a ${...}
 * pattern. getKey strips the expression wrapper down to a plain key, and getValue or getListValue
 * look that key up in a map or list. setValue finds its container through parse, or uses the given
 * object directly, then writes into it.
 */
package com.taobao.message.zhouyi.databinding.support.model;

import android.text.TextUtils;

import com.taobao.message.zhouyi.databinding.model.ValueXPath;

import java.util.List;
import java.util.Map;

/**
 * 表达式解析
 */
public class ExpressParser {

    /**
     * 判断表达式是否为正则表达式
     */
    public static boolean isRegularExpress(String key){


        if(key == null) return false;
        // Any occurrence of ${ counts, not only one at the start of the key.
        int index = key.indexOf("${");

        if(index < 0) return false;
        return true;

    }


    /**
     * 判断第一个参数是否符合第二个参数中的正则表达式
     */
    public static boolean isMatch(String key,String expressKey){

        // Drops the first two characters and the last one, so ${a.*} yields the regex a.*;
        // String.matches then requires the whole sourceKey to match.
        String expressRegular = expressKey.substring(2,expressKey.length()-1);

        String sourceKey ;

        if(key.indexOf("$") >= 0){
            // A $ anywhere in the key removes the first character, e.g. $abc becomes abc.
            sourceKey = key.substring(1);

        }else{
            sourceKey = key;
        }
        return sourceKey.matches(expressRegular);
    }

    public static Object parse(String key,Object root){

        String expressKey = key;

        ValueXPath valueXPath = new ValueXPath(expressKey);

        // Only a ValueXPath that needs no parsing yields a value; in every other case the result
        // is null.
        if(!valueXPath.isNeedParse()){

            return valueXPath.value();
        }

        return null;
    }



    private static Object getValue(String key,Object root){

        if(root instanceof Map){
            return ((Map) root).get(key);
        }else if(root instanceof List){
            return getListValue(key,(List)root);
        }

        return null;
    }

    private static String getKey(String key){
        if(key == null) return null;
        int length = key.length();
        // Checks run in this order, so ${name} gives name before the $ branch is tried; $name
        // gives name and [3] gives 3.
        if(key.indexOf("${") >= 0){//${xxxxxx}

            return key.substring(2,length - 1);
        }else if(key.indexOf("$") >= 0){//$xxxxxx

            return key.substring(1,length);
        } else if(key.indexOf("[")>=0) {
            return key.substring(1,length - 1);
        } else{

            return key;
        }
    }

    private static Object getListValue(String key,List root){
        if(root == null || TextUtils.isEmpty(key)) return null;

        if("_size_".equals(key)){
            return root.size();
        }


        if(root.size() == 0) return null;

        // A non-numeric key makes parseInt throw NumberFormatException.
        int index = Integer.parseInt(key);

        // For a list of size 3, index 3 gives 4 > 3 and returns null, so the valid indices are 0
        // to size-1.
        if(index+1 > root.size() || index < 0){
            return null;
        }

        return root.get(index);
    }

    public static void setValue(Object key, String parentKey, String key2,Object value){


        Object root ;

        if(!TextUtils.isEmpty(parentKey)){

            root = parse(parentKey,key);

        }else{

            root = key;
        }

        String realKey = getKey(key2);

        if(root instanceof Map){

            ((Map) root).put(realKey,value);
        }else if(root instanceof List){

            // Removing and then adding at the same index keeps the list size unchanged, and an
            // out-of-range index leaves the list untouched.
            int index = Integer.parseInt(realKey);



            if(index+1 > ((List)root).size() || index < 0){
                return;
            }

            ((List) root).remove(index);

            ((List) root).add(index,value);
        }

    }
}
