package com.taobao.uikit.actionbar;

/**
 * Marks a screen that hosts the public menu (PublicMenuV2 takes it as its owner).
 */
public interface ITBPublicMenu {
}
