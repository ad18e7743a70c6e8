package com.alibaba.triver.kit.impl;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.triver.kit.widget.action.PriMenu;

/**
 * Lets the host supply the builder of the title bar's menu (its items and their order); without
 * one the title bar builds the default menu.
 */
public interface ITriverTitleBarProxy extends Proxiable {
    PriMenu.Builder getPriMenuBuilder();
}
