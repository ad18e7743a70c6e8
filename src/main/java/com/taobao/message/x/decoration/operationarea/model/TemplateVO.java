/*
 * Plain data holder for a template's width, height and resource uri.
 */
package com.taobao.message.x.decoration.operationarea.model;

import androidx.annotation.Keep;

@Keep
public class TemplateVO {

    //实际宽度
    public int width;
    //实际高度
    public int height;
    //资源uri,有可能为模板数据
    public String uri;

}
