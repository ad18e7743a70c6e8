package com.taobao.statistic;

/**
 * Control types of the click events. A control is logged as "<type>-<name>", e.g.
 * "Button-Share".
 */
public enum CT {
	Button,
	ListItem
}
