/*
 * Makes untrusted input into non-null strings. get(Object, String) returns toString() for any
 * CharSequence and the default for anything else, null included. get(String) resolves to the
 * String overload. isAllBlank counts null and empty strings as blank.
 */
package com.alibaba.android.cart.kit.utils;

/**
 * 此类里面的方法认为入参是完全不可信的
 */
public class SafeString {

  public static String get(String s){
    return get(s, "");
  }

  public static String get(Object s, String defaultStr){
    if(s instanceof String || s instanceof StringBuilder
        || s instanceof CharSequence){
      return s.toString();
    }
    return defaultStr;
  }

  public static String get(Object s){
    return get(s, "");
  }

  /**
   * 这种全空格不算空
   */
  public static boolean isAllBlank(String s) {
    if (s == null) {
      return true;
    }
    for (int i = 0; i < s.length(); i++) {
      char ch = s.charAt(i);
      // Only the ASCII space, the full-width space and tab count as blank; newlines do not.
      if (ch != ' ' && ch != '　' && ch != '\t') {
        return false;
      }
    }
    return true;
  }

  public static String get(String value, String defaultValue ){
    if(value == null){
      return defaultValue;
    }else{
      return value;
    }
  }
}
