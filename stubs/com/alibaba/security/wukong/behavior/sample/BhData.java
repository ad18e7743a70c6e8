/* Stand-in for the behaviour-risk SDK's sample data (outside SDK): what a behaviour sample carries. */
package com.alibaba.security.wukong.behavior.sample;

public abstract class BhData {
}
