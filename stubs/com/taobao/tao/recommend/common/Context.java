/* Stand-in for the recommendation SDK's request context (outside SDK): the page asking and its channel id. */
package com.taobao.tao.recommend.common;

public class Context {
    public android.content.Context mContext;
    public String ttid;
}
