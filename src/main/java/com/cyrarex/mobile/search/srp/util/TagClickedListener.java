/*
 * Two callbacks, each given the SearchTagDo behind the tapped tag, one for tag-action taps and one
 * for service taps.
 */
package com.cyrarex.mobile.search.srp.util;

import com.cyrarex.mobile.search.will.data.SearchTagDo;

public interface TagClickedListener {
    /**
     * 标签上行为点击事件的回调
     */
    public void tagClickedAction(SearchTagDo searchTagDo);

    /**
     * 服务上的点击事件
     */
    public void serviceClickedAction(SearchTagDo searchTagDo);

}
