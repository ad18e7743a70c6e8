package com.taobao.statistic.library;

import com.taobao.statistic.utils.StringUtils;

import java.util.ArrayList;

public class History {

	private final static String DEFAULT_SEPARATOR = ",";

	private ArrayList<String> actionHistroy = new ArrayList<String>();

	private int maxTextSize = -1;
	private int listSize = 50;

	public String getHistory(int iAcount, String strSeparator) {
		String strHistory = "";
		boolean isFirst = true;

		if (StringUtils.isEmpty(strSeparator)) {
			strSeparator = DEFAULT_SEPARATOR;
		}

		if (iAcount <= 0) {
			strHistory = "";
		} else if (iAcount >= actionHistroy.size()) {
			for (String action : actionHistroy) {

				if (!isFirst) {
					strHistory += strSeparator;
				}
				strHistory += action;
				isFirst = false;
			}
		} else {
			// Starts at the first of the last iAcount entries. With size 10 and iAcount 3 it reads
			// indexes 7..9. It stops at the first action that would push the length past
			// maxTextSize, so the default of -1 gives "".
			int i = actionHistroy.size() - iAcount;
			for (i = i < 0 ? 0 : i; i < actionHistroy.size(); i++) {
				String action = actionHistroy.get(i); 
				if ( (action.length() + strHistory.length()) > maxTextSize) {
					break;
				}
				if (!StringUtils.isEmpty(action)) {
					if (!isFirst) {
						strHistory += strSeparator;
					}
					strHistory += action;
					isFirst = false;
				}
			}
		}

		return strHistory;
	}

	public void addAction(String action) {
		if (!StringUtils.isEmpty(action)) {
			// Empty actions are ignored. Once listSize is reached, the oldest entry is dropped.
			if (actionHistroy.size() >= listSize) {
				actionHistroy.remove(0);
			}
			actionHistroy.add(action);
		}
	}

	public void clear() {
		if (actionHistroy != null) {
			actionHistroy.clear();
		}
	}

	public void setMaxTextSize(int length) {
		this.maxTextSize = length;
	}

	public void setListSize(int length) {
		if (length > 0)
			this.listSize = length;
	}
}
