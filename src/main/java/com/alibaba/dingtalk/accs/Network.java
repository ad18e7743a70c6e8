/*
 * Lists network kinds, each with a display name and a numeric code. parse matches a name
 * case-insensitively, and a null or unmatched name yields NET_UNKNOWN.
 */
package com.alibaba.dingtalk.accs;

/**
 * 网络接口定义
 */
public class Network {
    public enum Type {
        NET_WIFI("wifi", 1),
        NET_2G("2G", 3),
        NET_3G("3G", 4),
        NET_4G("4G", 5),
        NET_5G("5G", 6),
        NET_UNKNOWN("Unknown", 100),
        NET_NONE("None", 0);

        public String name;
        public int type;

        Type(String name, int type){
            this.name=name;
            this.type=type;
        }

        /**
         * For example, parse("WIFI") returns NET_WIFI and parse("LTE") returns NET_UNKNOWN.
         */
        public static Type parse(String name) {
            Type[] types = Type.values();
            for (Type t: types) {
                if (t.name.equalsIgnoreCase(name)) {
                    return t;
                }
            }
            return NET_UNKNOWN;
        }
    }
}
