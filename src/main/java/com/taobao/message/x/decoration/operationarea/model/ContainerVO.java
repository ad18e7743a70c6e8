/*
 * Plain data holder for one tab container: its display fields plus the resources shown inside it.
 */
package com.taobao.message.x.decoration.operationarea.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ContainerVO {
    public String containerCode;
    public String icon;//tab页icon
    public boolean focusOn;//主tab页
    public String title;//tab页名称
    public List<ResourceVO> resourceList;
}
