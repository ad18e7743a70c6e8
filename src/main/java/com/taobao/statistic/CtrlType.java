/*
 * Lists fixed control-type constants, with separate OK and cancel entries for buttons and dialogs.
 */
package com.taobao.statistic;

public enum CtrlType {
	BUTTON, BUTTONOK, BUTTONCANCEL,
	TEXT,
	TEXTAREA,
	LIST, LISTITEM,
	IMAGE,
	BROWSER,
	CHECK,
	COMBO,
	TAB,
	MENU, MENUITEM,
	OPTION, SLIDESHOW,
	DIALOG, DIALOGOK, DIALOGCANCEL,
	FRAME,
	SLIDEBAR,
	NAVIGATIONBAR,
	BAR,
	HYPELINK,
	MAP
}
