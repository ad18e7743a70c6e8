/*
 * A Serializable holder for a share's title, description, image URL and link.
 */
package com.taobao.android.interactive.shortvideo.model;

import java.io.Serializable;

public class ShareData implements Serializable {
    public String title ;
    public String desc ;
    public String imageUrl ;
    public String url ;
}
