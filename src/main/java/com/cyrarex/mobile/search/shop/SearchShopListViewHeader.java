/*
 * Builds the header row of a shop search list. It shows three fixed shop-type blocks in one
 * three-column row, and they act as a one-at-a-time toggle filter. The constructor inflates the
 * layout, sizes it as a list row, builds a BlockListAdapter over the static sTypeInfos table and
 * wires the click listener. On each click the listener reads the clicked block's TypeInfo and
 * reports its mType, or -1 once the block is deselected, to the handler given through
 * setHeaderItemChangeHandler. The handler is read only at click time, so it may be set after
 * construction or left null.
 */
package com.cyrarex.mobile.search.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.mobile.search.util.SearchUserTrack;
import com.taobao.etao.R;

import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.block.BlockListAdapter;
import in.srain.cube.views.block.BlockListView;

import java.util.Arrays;

class SearchShopListViewHeader extends LinearLayout {

	/**
	 * Receives the chosen type code, or -1 when no block is left selected.
	 */
	public interface HeaderItemChangeHandler {
		public void onChange(int status);
	}

	/**
	 * Pairs the code reported to the handler with the label drawn on its block.
	 */
	private static class TypeInfo {
		int mType;
		String mText;

		public TypeInfo(int type, String text) {
			mType = type;
			mText = text;
		}
	}

	/**
	 * Array order is display order, because the adapter's position indexes straight into this
	 * list.
	 */
	static TypeInfo[] sTypeInfos = {
			new TypeInfo(0, "淘宝卖家"),
			new TypeInfo(1, "天猫商城"),
			new TypeInfo(2, "海外商家"),
	};

	private BlockListView mBlockListView;
	private BlockListAdapter<TypeInfo> mBlockListAdapter;
	private HeaderItemChangeHandler mHeaderItemChangeHandler;

	public SearchShopListViewHeader(Context context) {
		super(context);
		// Inflating with a root attaches the layout and returns the root itself, so v is this
		// header and the params and padding below apply to the whole row.
		View v = LayoutInflater.from(context).inflate(R.layout.views_search_shop_list_header, this);
		// AbsListView.LayoutParams are used because this view is placed inside a list as a header
		// view.
		v.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				LocalDisplay.dp2px(52)));
		LocalDisplay.setPadding(v, 12, 10, 12, 10);

		mBlockListView = (BlockListView)findViewById(R.id.ly_item_search_shop_list_header);

		// Selecting an item deselects the others; clicking the selected item again clears the filter (type -1)
		BlockListView.OnItemClickListener onItemClickListener = new BlockListView.OnItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				// Stays false unless the clicked block was unselected, so the new state is the old
				// state flipped.
				boolean selected = false;
				int len = mBlockListView.getChildCount();
				// Only the other blocks are cleared here, so the clicked block still holds its old
				// state for the toggle check.
				for (int i = 0; i < len; i++) {
					View item = mBlockListView.getChildAt(i);
					if (item != v) {
						item.setSelected(false);
					}
				}
				View view = mBlockListView.getChildAt(position);
				if (!view.isSelected()) {
					selected = true;
				}
				view.setSelected(selected);
				// Example: a first click on position 1 selects it, tracks its label and reports 1;
				// a second click deselects it, skips tracking and reports -1.
				int type = mBlockListAdapter.getItem(position).mType;
				String name = mBlockListAdapter.getItem(position).mText;
				if (selected) {
					SearchUserTrack.clickShopTypeChange(name);
				} else {
					type = -1;
				}
				if (mHeaderItemChangeHandler != null) {
					mHeaderItemChangeHandler.onChange(type);
				}
			}
		};

		mBlockListAdapter = new BlockListAdapter<TypeInfo>() {

			@Override
			public View getView(LayoutInflater layoutInflater, int position) {
				// Inflated without a parent; the block list places it.
				FrameLayout view = (FrameLayout) layoutInflater.inflate(R.layout.item_search_shop_list_header, null);
				TextView textView = (TextView) view.findViewById(R.id.tv_item_search_shop_list_header);
				textView.setText(mBlockListAdapter.getItem(position).mText);
				return view;
			}
		};

		// Three 92-unit blocks with 8-unit gaps make one row; the width and gap use designedDP2px
		// while the height uses dp2px.
		int space = LocalDisplay.designedDP2px(8);
		int w = LocalDisplay.designedDP2px(92);
		int h = LocalDisplay.dp2px(32);

		mBlockListAdapter.setBlockSize(w, h);
		mBlockListAdapter.setColumnNum(3);
		mBlockListAdapter.setSpace(space, 0);
		mBlockListView.setAdapter(mBlockListAdapter);
		mBlockListView.setOnItemClickListener(onItemClickListener);
		// The blocks are shown last, once the adapter and the click listener are attached.
		mBlockListAdapter.displayBlocks(Arrays.asList(sTypeInfos));
		
	}

	void setHeaderItemChangeHandler(HeaderItemChangeHandler handler) {
		mHeaderItemChangeHandler = handler;
	}
}
