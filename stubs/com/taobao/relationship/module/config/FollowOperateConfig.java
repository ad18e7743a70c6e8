/* Stand-in for the relationship SDK's follow behaviour options (outside SDK). */
package com.taobao.relationship.module.config;

public class FollowOperateConfig {
    public boolean hideFollowAnimation;
    public boolean hideUnFollowDialog;
}
