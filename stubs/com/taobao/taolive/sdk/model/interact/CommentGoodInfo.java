/* Stand-in for the live SDK's CommentGoodInfo (outside SDK): an item attached to a comment. */
package com.taobao.taolive.sdk.model.interact;

import java.io.Serializable;

public class CommentGoodInfo implements Serializable {
    public String id;
    public String url;
    public String picture;
}
