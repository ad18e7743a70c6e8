package com.taobao.message.x.decoration.inputmenu.fatigue.model.local;

import java.io.Serializable;

/**
 * The exposures counted in one time window: the window's index (minute, day of year, week of
 * year or month) and how many exposures it has seen.
 */
public class LocalExposureItem implements Serializable {

	private int index;
	private int count;

	public LocalExposureItem() {
	}

	public LocalExposureItem(int index, int count) {
		this.index = index;
		this.count = count;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
