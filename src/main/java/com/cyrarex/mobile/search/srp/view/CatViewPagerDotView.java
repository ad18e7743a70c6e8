/*
 * Shows search categories as buttons in a horizontally paged grid, two rows of three per page,
 * with one indicator dot per page underneath. createViewPagerView drives the whole build: it
 * counts the pages and sizes the pager, inflates the pages, sets up the dots and the adapter, and
 * picks a start position far from zero; that position modulo the page count gives the dot to
 * light. Selection lives on each SearchCat. A tap toggles it, and synthetic clicks, marked by the
 * manual flag, deselect the previous choice and mirror the state on the duplicate button made when
 * there are exactly two pages.
 */
package com.cyrarex.mobile.search.srp.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.uicomponent.GalleryDot;
import com.cyrarex.mobile.search.srp.adater.ViewPagerDotAdater;
import com.cyrarex.mobile.search.will.data.SearchCat;
import com.cyrarex.util.DensityUtil;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Function: 类目ViewPager. <br/>
 */
public class CatViewPagerDotView extends RelativeLayout {

	private LayoutInflater layoutInflater;

	private CustomViewPager catViewPager;
	private LinearLayout dots;
	private List<SearchCat> cats;
	private final int ROW_CAT_COUNT = 3;// 每行最多可包含的cat条数
	private final int PAGE_CAT_COUNT = 2 * ROW_CAT_COUNT;// 每页最多可包含的cat个数
	/**
	 * Logical page count; when it is 2, allPagesList holds four views because the pages are built
	 * twice.
	 */
	private int TOTAL_PAGE = 0;
	private List<View> allPagesList = new ArrayList<View>();
	private List<View> allCateViewsList = new ArrayList<View>();// 所有类目
	// 最后点击的Item
	private View currentClicked;
	/**
	 * View of the currently selected category, set while building from SearchCat.isSelected and
	 * after every user tap.
	 */
	private View lastClicked;
	// 点击页面item后是否手动点击后导致页面条目变化引起的再次点击
	private boolean manual;

	public CatViewPagerDotView(Context context) {
		this(context, null);
	}

	public CatViewPagerDotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView();
	}

	private void initView() {
		layoutInflater = LayoutInflater.from(getContext());
		RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(
				R.layout.cat_viewpager_dot_view, this);
		catViewPager = (CustomViewPager) layout.findViewById(R.id.catViewPager);
		dots = (LinearLayout) layout.findViewById(R.id.dots);
	}

	// 创建ViewPager上的内容view
	public void createViewPagerView(List<SearchCat> cats) {
		this.cats = cats;
		allPagesList.clear();
		allCateViewsList.clear();
		// Restarting at dot 0 matches createB2cDotView, which enables only the first dot.
		lastIndex = 0;
		this.calTotalPage();
		this.createPage();
		/* 当页数为2时，叠加 */
		if (TOTAL_PAGE == 2) {
			// The second pass appends another copy of both pages, and each category gets two
			// buttons linked through addRealatedViews.
			createPage();
		}
		createB2cDotView();
		ViewPagerDotAdater pagerAdater = new ViewPagerDotAdater(allPagesList);
		catViewPager.setAdapter(pagerAdater);
		catViewPager.setOnPageChangeListener(new CatPageChangeListener());
		// For example, with four views this is position 1200, and 1200 % 2 selects dot 0.
		catViewPager.setCurrentItem(allPagesList.size() * 300);

		// 当前页数为1页时，不做滑动处理
		if (TOTAL_PAGE == 1) {
			catViewPager.setScanScroll(false);
			catViewPager.setCurrentItem(0);
		}
	}

	/*
	 * 创建页面内容
	 */
	private void createPage() {
		// Page pos shows categories pos*6 to pos*6+5; e.g. with 8 categories, page 1 holds 6 and 7
		// in its first row and only invisible slots in its second.
		for (int pos = 0; pos < TOTAL_PAGE; pos++) {
			View convertView = layoutInflater.inflate(R.layout.cat_grid, null);

			View first_row = convertView
					.findViewById(R.id.first_row);
			View sec_row = convertView
					.findViewById(R.id.sec_row);
			// new 第一行
			if ((pos * PAGE_CAT_COUNT) < cats.size()) {
				addCategortyToLayout(first_row, pos * PAGE_CAT_COUNT);
			} else {
				first_row.setVisibility(View.INVISIBLE);
			}
			// new第二行
			if ((TOTAL_PAGE == 1)
					&& ((pos * PAGE_CAT_COUNT + ROW_CAT_COUNT) >= this.cats
							.size())) {
				sec_row.setVisibility(View.GONE);
			} else {
				addCategortyToLayout(sec_row, pos * PAGE_CAT_COUNT
						+ ROW_CAT_COUNT);
			}
			allPagesList.add(convertView);
		}
	}

	private void calTotalPage() {
		// Ceiling of size / 6, e.g. 7 categories give 1 + 1 = 2 pages; an empty list gives 0 pages
		// and leaves the height unchanged.
		int div = cats.size() / PAGE_CAT_COUNT;
		int rem = cats.size() % PAGE_CAT_COUNT;
		TOTAL_PAGE = div + (rem == 0 ? 0 : 1);
		/* 计算上下高度 */
		int height = DensityUtil.dip2px(40);
		if ((TOTAL_PAGE > 1) || ((TOTAL_PAGE == 1) && (cats.size() > 3))) {
			this.catViewPager.getLayoutParams().height = height * 2
					+ DensityUtil.dip2px(10);
		} else if (TOTAL_PAGE == 1) {
			this.catViewPager.getLayoutParams().height = height
					+ DensityUtil.dip2px(10);
		}
	}

	/*
	 * 将类目信息添加到第一行、第二行
	 */
	private void addCategortyToLayout(View layout, final int start) {
		int screenWidth = TaoApplication.ScreenWidth;
		int padding = DensityUtil.dip2px(20);
		// Three columns share the screen width minus 20dp, e.g. (1080 - 60) / 3 + 1 = 341 pixels
		// if dip2px(20) is 60, and each button is 10 pixels narrower with 5-pixel side margins.
		final int width = ((screenWidth - padding) / 3) + 1;
		for (int index = 0; index < ROW_CAT_COUNT; index++) {
			final RelativeLayout linearLayout = (RelativeLayout) layoutInflater
					.inflate(R.layout.test_cate_item, null);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					width, padding * 2);
			final TextView button = (TextView) linearLayout
					.findViewById(R.id.all_be_choosed);
			RelativeLayout.LayoutParams button_params = (LayoutParams) button
					.getLayoutParams();
			button_params.width = width - 10;
			button_params.setMargins(5, 0, 5, 0);
			button.setLayoutParams(button_params);
			// 根据给定的信息创建真实的layout
			if ((start + index) >= cats.size()) {
				button.setVisibility(View.INVISIBLE);
				button.setBackgroundColor(Color.WHITE);
			} else {
				final SearchCat catItem = cats.get(start + index);
				boolean clicked = catItem.isSelected();
				button.setText(catItem.getName());
				if (clicked) {
					lastClicked = linearLayout;
					button.setBackgroundResource(R.drawable.category_button_choosed);
				}
				if (TOTAL_PAGE == 2) {
					catItem.addRealatedViews(linearLayout);
				}
				allCateViewsList.add(linearLayout);
				linearLayout.setTag(catItem);

				linearLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						SearchCat catItem = (SearchCat) v.getTag();
						TextView textView = (TextView) v
								.findViewById(R.id.all_be_choosed);
						// A synthetic click only restyles: the duplicate of the category just
						// tapped copies its selected state, and any other category is deselected.
						if (manual) {
							/* 手动点击后变化引起的再次点击 */
							View tempView = currentClicked;
							if (tempView.getTag().equals(v.getTag())) {
								if (catItem.isSelected()) {
									textView.setBackgroundResource(R.drawable.category_button_choosed);
								} else {
									textView.setBackgroundResource(R.drawable.category_button);
								}
							} else {
								// 与上次手动点击的组件不同，则已选不选择
								catItem.setSelected(false);
								textView.setBackgroundResource(R.drawable.category_button);
							}
						} else {
							currentClicked = v;
							if (catItem.isSelected()) {
								catItem.setSelected(false);
								textView.setBackgroundResource(R.drawable.category_button);
							} else {
								catItem.setSelected(true);
								textView.setBackgroundResource(R.drawable.category_button_choosed);
							}
							// Tapping a different category deselects the previous one by clicking
							// it and its duplicate while manual is true.
							if ((lastClicked != null)
									&& (!lastClicked.getTag().equals(
											v.getTag()))) {
								manual = true;
								lastClicked.performClick();
								SearchCat tempCatItem = (SearchCat) lastClicked
										.getTag();
								View tempView = getRelatedView(tempCatItem,
										lastClicked);
								if (tempView != null) {
									tempView.performClick();
								}
							}
							View related = getRelatedView(catItem, v);
							if (related != null) {
								manual = true;
								related.performClick();
							}
							// manual is cleared only after both synthetic paths have run, so the
							// next real tap takes the toggle branch.
							if (manual) {
								manual = false;
							}
							lastClicked = v;
						}
					}
				});
			}
			((LinearLayout) layout).addView(linearLayout, param);// 添加到组件中去
		}
	}

	/* 获得关联类目并返回关联类目的view */
	private View getRelatedView(SearchCat catItem, View v) {
		// Returns the first registered view other than v, or null when the category has no other
		// button registered.
		List<View> list = catItem.getRelatedViews();
		Iterator<View> iterator = list.iterator();
		while (iterator.hasNext()) {
			View currentView = iterator.next();
			if (currentView.equals(v))
				continue;
			return currentView;
		}
		return null;
	}

	/* 添加滚动小点，底部显示 */
	private ArrayList<ImageView> catDots = new ArrayList<ImageView>();

	/**
	 * One dot per logical page, not per view. Dot 0 is enabled when there is at least one
	 * page.
	 */
	private void createB2cDotView() {
		// Clearing first lets a rebuild replace the old dots instead of adding to them.
		dots.removeAllViews();
		catDots.clear();
		for (int i = 0; i < TOTAL_PAGE; i++) {
			GalleryDot image = new GalleryDot(getContext(), R.drawable.dot);
			image.setVisibility(View.VISIBLE);
			image.setEnabled(false);
			dots.addView(image, i);
			catDots.add(image);
		}
		if (!catDots.isEmpty()) {
			catDots.get(0).setEnabled(true);
		}
	}

	class CatPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int pos) {
			// Maps the adapter position back to a logical page, so both copies of a page light the
			// same dot; e.g. position 1203 with two pages lights dot 1.
			pos = pos % TOTAL_PAGE;
			catDots.get(lastIndex).setEnabled(false);
			catDots.get(pos).setEnabled(true);
			lastIndex = pos;
		}
	}

	private int lastIndex = 0;
}
