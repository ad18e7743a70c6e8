/*
 * Holds the item fields shown in a chat about that item.
 */
package com.taobao.sns.openim;

public class DetailObject {
    public String id;
    public String pic;
    public String title;
    public String price;
    public String shopName;
    public String shopNick;
    public String url;
}
