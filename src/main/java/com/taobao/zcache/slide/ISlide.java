/*
 * Declares one method that takes a file list, a callback string and a timeout.
 */
package com.taobao.zcache.slide;

import java.util.List;

public interface ISlide {

    public void subscribeSlideByGroup(List<String> files, String cb, long timeout);
}
