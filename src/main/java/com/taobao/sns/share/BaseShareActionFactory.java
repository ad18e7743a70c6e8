/*
 * Factory that supplies an image share action through create().
 */
package com.taobao.sns.share;

public interface BaseShareActionFactory {
    public BaseImgShareAction create();
}
