/*
 * Wraps the list of top categories; the list is stored and returned by reference and may be null.
 */
package com.cyrarex.mobile.msgcenter.data;

import java.util.List;

/**
 * 消息中心大类列表
 */
public class MsgCenterListResult {

    private List<TopCategoryDO> list;

    public List<TopCategoryDO> getList() {
        return list;
    }

    public void setList(List<TopCategoryDO> list) {
        this.list = list;
    }
}
