/*
 * Holds one Q&A list response: the number of waiting items as a string, the waiting items
 * themselves and the item being explained. It implements IMTOPDataObject so it can serve as an
 * MTOP data object.
 */
package com.taobao.taolive.qalist.entity;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QAEntity  implements IMTOPDataObject {
    // 待回答数量
    public String waitingItemNum;
    // 待回答列表
    public List<QAItemEntity> waitingItemList;
    // 正在解释
    public QAItemEntity explainingItem;

    public String getWaitingItemNum() {
        return waitingItemNum;
    }

    public void setWaitingItemNum(String waitingItemNum) {
        this.waitingItemNum = waitingItemNum;
    }

    public List<QAItemEntity> getWaitingItemList() {
        return waitingItemList;
    }

    public void setWaitingItemList(List<QAItemEntity> waitingItemList) {
        this.waitingItemList = waitingItemList;
    }

    public QAItemEntity getExplainingItem() {
        return explainingItem;
    }

    public void setExplainingItem(QAItemEntity explainingItem) {
        this.explainingItem = explainingItem;
    }

    /**
     * Creates the list on first use and inserts at the front, so the newest item comes first:
     * adding C to [A, B] gives [C, A, B].
     */
    public void add(QAItemEntity item) {
        if (waitingItemList == null) {
            waitingItemList = new ArrayList<QAItemEntity>();
        }
        waitingItemList.add(0, item);
    }

}
