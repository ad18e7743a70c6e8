package com.taobao.tao.newsku;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** The choice the panel keeps when it moves to another item: the chosen "pid:vid" values and extras. */
public class SkuCache implements Serializable {
    public List<String> propValueIdList;
    public Map<String, String> extra;
}
