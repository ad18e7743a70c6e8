/*
 * Plain holder for a message-center entry's date, category ids and message id.
 */
package com.taobao.sns.agoo;

public class PushMsgCenterInfo {

    public String date;
    public String topCategoryId;
    public String categoryId;
    public String msgId;

    public PushMsgCenterInfo() {
    }
}
