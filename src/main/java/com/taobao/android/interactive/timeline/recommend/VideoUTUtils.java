/*
 * Empty class with no fields or methods, so nothing here runs.
 */
package com.taobao.android.interactive.timeline.recommend;

public class VideoUTUtils {

}
