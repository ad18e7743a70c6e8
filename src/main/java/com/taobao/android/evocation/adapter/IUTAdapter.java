package com.taobao.android.evocation.adapter;

import java.util.Map;

public interface IUTAdapter {

    /**
     *  上传UT点击事件
     * @param pageName 页面名字
     * @param control 点击事件名字
     * @param parames 点击参数，为string到string的map
     */
    void commitClick(String pageName, String control, Map<String, String> parames);
}
