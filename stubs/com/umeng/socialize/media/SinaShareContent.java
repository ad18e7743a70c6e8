/* Stand-in for the older social share SDK's Weibo share content (outside SDK). */
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
