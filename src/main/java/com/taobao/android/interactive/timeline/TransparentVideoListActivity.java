package com.taobao.android.interactive.timeline;

/**
 * The video list drawn over a translucent window: full screen under a transparent status bar, with the
 * swipe-to-close layout and, for feeds that allow it, the author's page to the side (VideoListActivity2
 * checks for this class).
 */
public class TransparentVideoListActivity extends VideoListActivity2 {
}
