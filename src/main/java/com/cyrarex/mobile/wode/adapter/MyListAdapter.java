/*
 * Flattens a list of setting groups into one list sequence in which every group starts with a
 * header row, and draws each setting row with separator lines picked by its place in the group.
 * The constructor walks the groups once. It fills itemList in display order and files each row
 * position in exactly one of the first, center, last or first-and-last lists, and each header in
 * groupIdList. getView then uses those lists by position. Tapping a row logs its tbs value and
 * opens its url.
 */
package com.cyrarex.mobile.wode.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.common.uicomponent.IconFontTextView;
import com.cyrarex.mobile.jump.JumpModule;
import com.cyrarex.mobile.util.CommonViewHolder;
import com.cyrarex.mobile.wode.data.SettingItem;
import com.taobao.etao.R;
import com.taobao.statistic.TBS;
import com.taobao.tao.TaoApplication;

import java.util.ArrayList;
import java.util.List;

public class MyListAdapter extends BaseAdapter{
	/**
	 * Number of rows shown, headers included; each group adds 1 + its size, and getCount returns
	 * it.
	 */
	int totalSize = 0;
	
	/**
	 * Rows in display order: an empty SettingItem at each header position, followed by that
	 * group's members, so itemList.get(position) matches the positions in the id lists.
	 */
	private List<SettingItem> itemList = new ArrayList<SettingItem>();
	
	/**
	 * 组的id列表
	 */
	private List<Integer> groupIdList = new ArrayList<Integer>();
	/**
	 * 第一个成员的id列表
	 */
	private List<Integer> firstIdList = new ArrayList<Integer>();
	/**
	 * 中间成员的id列表
	 */
	private List<Integer> centerIdList = new ArrayList<Integer>();
	/**
	 * 第一个并且最后一个成员的id列表
	 */
	private List<Integer> firstAndLastIdList = new ArrayList<Integer>();
	/**
	 * 最后一个成员的id列表
	 */
	private List<Integer> lastIdList = new ArrayList<Integer>();
	private final LayoutInflater mLayoutInflater;

	/**
	 * 传入的数据列表
	 */
	private List<List<SettingItem>> teamList;
	
	public List<List<SettingItem>> getTeamList() {
		return teamList;
	}

	/**
	 * Replaces only the stored reference; itemList, totalSize and the position lists keep what the
	 * constructor built.
	 */
	public void setTeamList(List<List<SettingItem>> teamList) {
		this.teamList = teamList;
	}

	/**
	 * 构造函数
	 * 
	 * @param teamList
	 */
	public MyListAdapter(List<List<SettingItem>> teamList) {
		mLayoutInflater = LayoutInflater.from(TaoApplication.context);
		this.teamList = teamList;
		// 0是表头的id
		groupIdList.add(0);
		// Groups of sizes 1 and 3: header 0, row 1 (first-and-last), totalSize 2; then header 2,
		// rows 3 (first), 4 (center), 5 (last), totalSize 6, groupIdList [0, 2, 6].
		for (int i = 0; i < teamList.size(); i++) {
			// Placeholder that keeps positions aligned; getView never reads it because isGroup
			// catches header positions first.
			itemList.add(new SettingItem());
			int rowSize = teamList.get(i).size();
			if (rowSize == 1) {
				// 如果只有一行记录，那么向表单加入数据
				itemList.add(teamList.get(i).get(0));
				// 将这个id加入到第一个并且最后一个id列表中
				firstAndLastIdList.add(totalSize + 1);
			} else {
				for (int j = 0; j < rowSize; j++) {
					itemList.add(teamList.get(i).get(j));
					// Offsets start from totalSize, which is this group's header position, plus
					// one; for j = rowSize - 1, totalSize + rowSize is the same as totalSize + j +
					// 1.
					if (j == 0) {
						// 将这个id加入到第一个列表中
						firstIdList.add(totalSize + 1);
					} else if (j == rowSize - 1) {
						// 将这个id加入到末尾列表中
						lastIdList.add(totalSize + rowSize);
					} else {
						// 将这个id加入到中间列表中
						centerIdList.add(totalSize + j + 1);
					}
				}
			}
			// 存放总个数
			totalSize++;
			// An empty group adds only its header. The value stored next is the following header's
			// position; after the last group it equals getCount, one past the last row.
			totalSize += rowSize;
			// 存放组的id
			groupIdList.add(totalSize);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Two types matching getViewTypeCount, so a recycled convertView always comes from the
		// same layout as the row being bound.
		return isGroup(position) ? 0 : 1;
	}
	private boolean isGroup(int position) {
		return groupIdList.contains(position);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getCount() {
		return totalSize;
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (isGroup(position)) {
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.my_info_empty_item, null);
			}
		} else {
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.table_cell, null);
			}

			//获取各各元素
			IconFontTextView imageView = (IconFontTextView) CommonViewHolder.get(convertView, R.id.image);
			TextView titleView = (TextView) CommonViewHolder.get(convertView, R.id.my_info_title);
			TextView wode_top_line = (TextView) CommonViewHolder.get(convertView, R.id.table_cell_top_line);
			TextView wode_bottom_half_line = (TextView) CommonViewHolder.get(convertView, R.id.table_cell_bottom_half_line);
			TextView wode_bottom_line = (TextView) CommonViewHolder.get(convertView, R.id.table_cell_bottom_line);

			//如果是在第一排，显示上边缘，隐藏下边缘
			if (firstIdList.contains(position)) {
				// Each setting position is in exactly one of the four lists, so all three lines
				// get set and none keep a recycled row's state.
				displayFirstRow(wode_top_line,wode_bottom_half_line,wode_bottom_line);
			}

			//中间排，都不显示
			if (centerIdList.contains(position)) {
				displayCenterRow(wode_top_line,wode_bottom_half_line,wode_bottom_line);
			}

			//如果既是第一排又是最后一排，那么显示上下边缘
			if (firstAndLastIdList.contains(position)) {
				displayFirstAndLastRow(wode_top_line,wode_bottom_half_line,wode_bottom_line);
			}

			//最后一排,显示下边缘，隐藏上边缘
			if (lastIdList.contains(position)) {
				displayLastRow(wode_top_line,wode_bottom_half_line,wode_bottom_line);
			}

			//获取数据
			final SettingItem settingItem = itemList.get(position);
			// The listener is set on every bind because a recycled view still holds the previous
			// row's listener; a null entry leaves that listener in place.
			if (settingItem != null) {
				imageView.setIconFontText(settingItem.getIcon());
				titleView.setText(settingItem.getTitle());
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						TBS.Page.buttonClicked(settingItem.getTbs());
						JumpModule.jumpToPageByEtaoSchema(settingItem.getUrl(), new JumpRefer(settingItem.getTbs(), "", ""));
					}
				});
			}
		}
		return convertView;
	}
	
	/**
	 * 如果是列表的第一项的话，灰色上下分割线的样式
	 * @param wode_top_line
	 * @param wode_bottom_half_line
     * @param wode_bottom_line
     */
	public void displayFirstRow(TextView wode_top_line,TextView wode_bottom_half_line,TextView wode_bottom_line){
		// The group opens with the full top line, and the half line divides it from the next row.
		wode_top_line.setVisibility(View.VISIBLE);
		wode_bottom_line.setVisibility(View.GONE);
		//如果是第一排，显示上边缘，隐藏下边缘
		wode_bottom_half_line.setVisibility(View.VISIBLE);
	}
	/**
	 * 如果是列表的中间项的话，灰色上下分割线的样式
	 * @param wode_top_line
	 * @param wode_bottom_half_line
	 * @param wode_bottom_line
     */
	public void displayCenterRow(TextView wode_top_line,TextView wode_bottom_half_line,TextView wode_bottom_line){
		// The row above already draws the dividing line, so only the half line shows.
		wode_top_line.setVisibility(View.GONE);
		wode_bottom_line.setVisibility(View.GONE);
		//中间排，都不显示
		wode_bottom_half_line.setVisibility(View.VISIBLE);
	}

	/**
	 * 如果列表只有一项的话，灰色上下分割线的样式
	 * @param wode_top_line
	 * @param wode_bottom_half_line
	 * @param wode_bottom_line
     */
	public void displayFirstAndLastRow(TextView wode_top_line,TextView wode_bottom_half_line,TextView wode_bottom_line){
		// A lone row is closed by full lines on both sides, with no half line.
		wode_top_line.setVisibility(View.VISIBLE);
		wode_bottom_line.setVisibility(View.VISIBLE);
		wode_bottom_half_line.setVisibility(View.GONE);
	}
	/**
	 * 如果是列表的最后一项的话，灰色上下分割线的样式
	 * @param wode_top_line
	 * @param wode_bottom_half_line
	 * @param wode_bottom_line
     */
	public void displayLastRow(TextView wode_top_line,TextView wode_bottom_half_line,TextView wode_bottom_line){
		// No top line because the row above's half line divides them; the full bottom line closes
		// the group.
		wode_top_line.setVisibility(View.GONE);
		wode_bottom_line.setVisibility(View.VISIBLE);
		wode_bottom_half_line.setVisibility(View.GONE);
	}
}
