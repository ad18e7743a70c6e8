/*
 * Marks a read request; it adds no fields and passes its code and type to the base class.
 */
package com.taobao.message.support.conversation.task;

import com.taobao.message.tree.task.BaseTreeData;

public class ReadData extends BaseTreeData {


    public ReadData(String code, String type) {
        super(code, type);

    }


}
