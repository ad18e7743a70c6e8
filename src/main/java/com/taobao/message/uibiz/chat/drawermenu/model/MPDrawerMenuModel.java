package com.taobao.message.uibiz.chat.drawermenu.model;

/**
 * The drawer menu's model: the menu's title and content arrive with each show, so it keeps nothing.
 */
public class MPDrawerMenuModel {
}
