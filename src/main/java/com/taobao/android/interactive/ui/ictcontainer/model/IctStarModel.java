/*
 * Sub-item model holding a count that starts at -1, status, namespace, feed id and a
 * request-in-progress flag.
 */
package com.taobao.android.interactive.ui.ictcontainer.model;

public class IctStarModel extends IctSubItemModel {
    public static String TAG = "IctStarModel";
    public int count = -1;
    public String countNum;
    public String namespace;
    public boolean status;
    public String feedId;
    public boolean mAddLikeRequesting;
}
