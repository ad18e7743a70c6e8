/* Stand-in for the relationship SDK's follow button look (outside SDK): colours in ARGB, sizes in px; 0 keeps the default. */
package com.taobao.relationship.module.config;

public class FollowViewConfig {
    public boolean hasFollowIcon;
    public boolean isUnFollowGradientBackground;
    public int followViewColor = 0xFF999999;
    public int followBackgroundColor;
    public int followBackgroundStrokeSize = 1;
    public int followViewWidth;
    public int followViewHeight;
    public int unFollowViewColor = 0xFFFFFFFF;
    public int unFollowBackgroundColor = 0xFFFF5000;
    public int unfollowBackgroundStrokeSize = 1;
    public int unFollowGradientLeftColor = 0xFFFF9A04;
    public int unFollowGradientRightColor = 0xFFFF6A23;
    public int unFollowIconSize;
    public int unFollowTextSize;
    public int unFollowViewWidth;
    public int unFollowiewHeight;
}
