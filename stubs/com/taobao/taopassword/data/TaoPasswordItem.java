/* Stand-in for the share-password SDK's checked item (outside SDK): the text (from the clipboard, say) and, for a
   password of another service, its kind. */
package com.taobao.taopassword.data;

public class TaoPasswordItem {
    public String text;
    public String extendType;
}
