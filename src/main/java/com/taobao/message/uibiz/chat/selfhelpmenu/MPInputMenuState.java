/*
 * Holds a self-help menu's item list and label as public fields of a deprecated state object.
 */
package com.taobao.message.uibiz.chat.selfhelpmenu;

import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.uibiz.chat.selfhelpmenu.model.MPInputMenuItem;

import java.util.List;

/**
 * 自助菜单列表State
 */
@Deprecated
public class MPInputMenuState extends BaseState {
  public List<MPInputMenuItem> mpInputMenuItems;
  public String label;
}
