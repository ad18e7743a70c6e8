/*
 * Fixed list item holding a ShareTarget together with the image URL and text copied from it.
 */
package com.taobao.android.interactive.shortvideo.share;

public class ShortVideoShareableTarget {

    public final ShareTarget shareTarget;
    public final String imageUrl;
    public final String text;

    public ShortVideoShareableTarget(ShareTarget target) {
        shareTarget = target;
        imageUrl = shareTarget.imageUrl;
        text = shareTarget.text;
    }
}
