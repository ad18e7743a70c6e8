/*
 * One row of the PanelForm.panelform table; PanelManager searches it by panelID and starts the
 * activity named in panelName.
 */
package com.cyrarex.mobile.common.panel;

/**
 * PanelForm 中的一行：面板 ID、Activity 类名、短名称、栈级别
 */
public class PanelInfo {
	public int panelID;
	public String panelName;// Activity 类名
	public String shortName;// 外部跳转用的短名称
	public boolean singleInstance;
	public int flag;
	public int panelLevel;

	public PanelInfo(int panelID, String panelName, String shortName, boolean singleInstance, int flag,
			int panelLevel) {
		this.panelID = panelID;
		this.panelName = panelName;
		this.shortName = shortName;
		this.singleInstance = singleInstance;
		this.flag = flag;
		this.panelLevel = panelLevel;
	}
}
