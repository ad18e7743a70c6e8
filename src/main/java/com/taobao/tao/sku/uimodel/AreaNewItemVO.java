package com.taobao.tao.sku.uimodel;

import java.util.List;

/** A delivery area of the area picker: its name, the query that lists its sub-areas, and those. */
public class AreaNewItemVO {
    public String text;
    public String query;
    public boolean leaf;
    public List<AreaNewItemVO> branches;
}
