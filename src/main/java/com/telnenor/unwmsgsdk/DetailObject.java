/*
 * Plain holder of string fields describing an item and its shop.
 */
package com.telnenor.unwmsgsdk;

public class DetailObject {
    public String id;
    public String url;
    public String pic;
    public String title;
    public String price;
    public String shopName;
    public String shopNick;

}
