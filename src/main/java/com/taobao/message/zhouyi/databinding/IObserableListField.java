/*
 * Describes one list edit for observers: what kind it was, where it starts and how many items.
 */
package com.taobao.message.zhouyi.databinding;

public interface IObserableListField {

    /**
     * 描述：列表变化的方式
     */
    enum ChangeState {
        //插入
        INSERT,
        //删除
        REMOVE,
        //改变
        CHANGE
    }


    ChangeState changeState();

    int startPosition();

    int itemCount();


}
