/*
 * Plain holder for one car entry: a numeric type plus pid, vid and name, all set once by the
 * constructor.
 */
package com.cyrarex.mobile.o2o.model;

public class AllCarInfoItem {
    public static class CarInfoItem {
        public int type;

        public String pid;

        public String vid;

        public String name;

        public CarInfoItem(int type, String pid, String vid, String name) {
            this.type = type;
            this.pid = pid;
            this.vid = vid;
            this.name = name;
        }
    }
}
