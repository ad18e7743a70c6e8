/*
 * Builds the SKU property selector and keeps it in step with the presenter. For each property that
 * has values, setPropertyList adds a vertical block with a title, a wrapping row of PropValueView
 * buttons and a divider, and records the buttons and rows in maps. Clicks go to the presenter. The
 * presenter's checked, disabled and tag lists come back through updateCheckStatus, which restyles
 * each button and syncs the hasChecked flags on the model values. A property with macShowText
 * shows a subset of colors plus an entrance to a weex or native color picker, whose pick is
 * inserted by onPropValueAdded. setPropertyList must run first, because it resets the maps and
 * stores the list the lookups read.
 */
package com.taobao.tao.sku.view.property;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.detail.protocol.adapter.DetailAdapterManager;
import com.taobao.android.detail.protocol.utils.CommonUtils;
import com.taobao.android.detail.protocol.utils.LogUtils;
import com.taobao.android.detail.sdk.model.node.SkuBaseNode;
import com.taobao.android.detail.sdk.utils.sku.CheckUtils;
import com.taobao.android.detail.sdk.utils.sku.PpathUtils;
import com.taobao.tao.sku.config.SkuConfigs;
import com.taobao.tao.sku.presenter.property.IPropertyPresenter;
import com.taobao.tao.sku.util.SkuUtils;
import com.taobao.tao.sku.view.MainSkuFragment;
import com.taobao.tao.sku.view.base.BaseSkuView;
import com.taobao.tao.sku.view.maccolor.MacColorSelectActivity;
import com.taobao.tao.sku.view.maccolor.MacColorSelectVesselHodler;
import com.taobao.tao.sku.view.property.widget.PropValueView;
import com.taobao.tao.sku.widget.AutoWrapLineLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener both for every value button and for the mac color entrance, and
 * onClick tells them apart by type and tag.
 */
public class PropertyView extends BaseSkuView<IPropertyPresenter> implements View.OnClickListener, IPropertyView {
	public Context mContext = null;
	private ViewGroup mContainer;

	public int skuOutSpace = 0;//sku外部边距
	private int skuBetweenSpace = 0;//sku列表之间的间隔

	/**
	 * Gaps between buttons within a line and between wrapped lines, applied to every value row;
	 * the line gap is 9 scaled by screen density.
	 */
	private int propValueViewItemSpacing = CommonUtils.SIZE_12;
	private int propValueViewLineSpacing = (int) (9 * CommonUtils.screen_density);

	private int color_gray;

	/**
	 * Read by getSkuProperty; a null or empty list passed to setPropertyList leaves the previous
	 * reference here.
	 */
	private List<SkuBaseNode.SkuProperty> skuPropertyList;

	private Map<String, PropValueView> mPropValueViewList = new HashMap<String, PropValueView>();//所有的卖点，以propValueId为key
	private Map<String, AutoWrapLineLayout> propValueViewContainerMap = new HashMap<String, AutoWrapLineLayout>();//所有的卖点列表，以propId为key
	private Map<String, PropValueView> propValueAddedViewMap = new HashMap<String, PropValueView>();//增加的卖点，以propId为key，唯一

	/**
	 * Read once in the constructor; the weex picker is used only when this is true and macWeexUrl
	 * is non-empty.
	 */
	private boolean isUseMacByWeex;
	private String macWeexUrl;
	//是否启用weex版本mac颜色选择器的配置key
	public static final String USE_WEEX_COLOR_SELECT = "open_weex_color_select";
	public static final String DETAIL_TAOBAO_GROUP_NAME = "android_detail";//配置组名

	/**
	 * Sizes come from CommonUtils constants, and the weex flag is read from config only here, so
	 * config changes after construction are not seen.
	 */
	public PropertyView(Context context, ViewGroup container) {
		mContext = context;
		mContainer = container;
		skuOutSpace = CommonUtils.SIZE_16;
		skuBetweenSpace = CommonUtils.SIZE_12;
		color_gray = mContext.getResources().getColor(2131100986);
		isUseMacByWeex = isUseMacByWeex();
	}

	@Override
	public void setPropertyList(List<SkuBaseNode.SkuProperty> skuPropertyList) {
		// With no container nothing is built and the maps keep their old contents.
		if (mContainer == null) return;
		//先移除所有子View
		if (mContainer.getChildCount() > 0) {
			mContainer.removeAllViews();
		}
		// The maps are cleared together with the views so that no entry points at a detached
		// button.
		mPropValueViewList.clear();
		propValueViewContainerMap.clear();
		propValueAddedViewMap.clear();
		if (CheckUtils.isEmpty(skuPropertyList)) return;
		this.skuPropertyList = skuPropertyList;

		// 遍历属性列表
		for (SkuBaseNode.SkuProperty prop : skuPropertyList) {
			// A property without values gets no block and no row entry, so onPropValueAdded later
			// ignores picks for it.
			ArrayList<SkuBaseNode.SkuPropertyValue> pvs = prop.values;
			if (CheckUtils.isEmpty(pvs)) {
				continue;
			}
			LinearLayout itemContainer = makePropItemContainer();
			// 拼装属性标题
			addTitleView(itemContainer, prop.name);

			//把每组卖点添加到自动换行的容器里
			AutoWrapLineLayout pvContainer = new AutoWrapLineLayout(mContext);
			LinearLayout.LayoutParams containParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			containParams.setMargins(0, skuBetweenSpace, 0, 0);
			pvContainer.setLayoutParams(containParams);
			pvContainer.setItemSpacing(propValueViewItemSpacing);
			pvContainer.setLineGravity(Gravity.BOTTOM);
			pvContainer.setLineSpacing(propValueViewLineSpacing);
			// Registered by pid so onPropValueAdded can find this row and insert a picked color.
			propValueViewContainerMap.put(prop.pid, pvContainer);

			int valueNums = pvs.size();
			boolean isUserMac = isNeedShowMacAllColorEntrance(prop.propAddedInfo);

			//需要显示mac自定义颜色入口时，只展示部分颜色
			if (isUserMac) {
				// For example, macShowNum "6" with 20 values shows the first 6; 0, a negative
				// number, or a count of 20 or more shows all 20.
				int macShowNum = getMacShowNum(prop.propAddedInfo);
				if (macShowNum > 0 && macShowNum < valueNums) {
					valueNums = macShowNum;
				}
			}

			for (int i = 0; i < valueNums; i++) {
				SkuBaseNode.SkuPropertyValue pv = pvs.get(i);
				PropValueView propValueView = makePropValueView();
				setPropValueView(propValueView, pv, prop);
				pvContainer.addView(propValueView);
				// Keyed by the combined id from PpathUtils.joinPropValueId; a duplicate id
				// replaces the earlier entry in the map, though both buttons stay in the row.
				mPropValueViewList.put(propValueView.getPropValueId(), propValueView);
			}

			// Tests the full value count, not the shown count, and calls the presenter while
			// building, before later properties have been added.
			if (1 == pvs.size()) {//默认添加第0个值
				if (mPresenter != null) {
					mPresenter.onPropValueBtnClicked(prop.pid, pvs.get(0).vid, true);
				}
			}

			//自定义所有颜色入口
			if (isUserMac) {
				// Appended after the visible values, and the holder receives the full value list,
				// not the truncated one.
				pvContainer.addView(createMacShowAllColorsEntrance(prop.propAddedInfo, pvs, prop.pid));
			}
			// 加载属性值
			itemContainer.addView(pvContainer);
			// 分隔线
			addHorizontalDivider(itemContainer);
			mContainer.addView(itemContainer);
		}
	}

	/**
	 * 是否需要显示，自定义mac颜色入口
	 *
	 * @param propAddedInfo 自定义颜色入口的配置文案信息
	 */
	private boolean isNeedShowMacAllColorEntrance(SkuBaseNode.SkuPropAddedInfo propAddedInfo) {
		// Only a non-empty macShowText turns the entrance on; macShowNum on its own has no effect.
		if (propAddedInfo == null) return false;
		return !TextUtils.isEmpty(propAddedInfo.macShowText);
	}


	//获取需要卖点展示个数，0代表展示所有
	private int getMacShowNum(SkuBaseNode.SkuPropAddedInfo propAddedInfo) {
		// A missing info object gives 0, which setPropertyList treats as show all.
		if (propAddedInfo == null) return 0;
		return SkuUtils.parseInt(propAddedInfo.macShowNum);
	}

	/**
	 * 自定义颜色入口按钮
	 */
	private View createMacShowAllColorsEntrance(SkuBaseNode.SkuPropAddedInfo propAddedInfo, ArrayList<SkuBaseNode.SkuPropertyValue> propertyValues, String propertyPid) {
		// An empty placeholder has no tag or listener, so clicking it does nothing.
		if (propAddedInfo == null || propertyValues == null || propertyValues.isEmpty()) {
			return new View(mContext);
		}
		String text = propAddedInfo.macShowText;
		MacShowAllColorsViewHolder holder = new MacShowAllColorsViewHolder(mContext);
		holder.setPropAddedInfo(propAddedInfo);
		holder.setPropertyValues(propertyValues);
		// The property pid is stored here and read back as getPropertyPid when the native picker
		// is launched.
		holder.setPropValueId(propertyPid);

		LinearLayout.LayoutParams paramsCaption = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		View view = holder.getContainerView();
		// The tag is what lets onClick recognize this view and recover its holder.
		view.setTag(holder);
		view.setOnClickListener(this);
		paramsCaption.topMargin = skuBetweenSpace;
		holder.bindData(text);
		return view;
	}

    @Override
    public void updateCheckStatus(List<String> checkedList, List<String> disableList, List<String> showTagableList) {
        // Each shown button takes one of three branches: checked, disabled-but-unchecked, or free;
        // values hidden by macShowNum have no button here.
        if (CheckUtils.isEmpty(mPropValueViewList)) return;

        // Null lists are treated as empty, so every button not in a list falls to the free branch.
        if (checkedList == null) checkedList = new ArrayList<String>(1);
        if (disableList == null) disableList = new ArrayList<String>(1);

        for(Map.Entry<String, PropValueView> entry : mPropValueViewList.entrySet()) {
            if (checkedList.contains(entry.getKey())) {
				// With replenishmentRemind on, a value can be checked and disabled at once; it
				// stays selected but is marked not selectable.
				if (SkuConfigs.replenishmentRemind) {
					if (disableList.contains(entry.getKey())) {
						entry.getValue().setCanSelect(false);
					} else {
						entry.getValue().setCanSelect(true);
					}
				}
                entry.getValue().setSelected(true);
                entry.getValue().getPropertyValue().hasChecked = true;
				// For a checked value on the tag list, the current tag state is left as it is
				// rather than switched on.
				if (!CheckUtils.isEmpty(showTagableList) && showTagableList.contains(entry.getKey())) {
					continue;
				} else {
					entry.getValue().setShowTagEnable(false);
				}
            } else if (disableList.contains(entry.getKey())) {
                entry.getValue().setCanSelect(false);
				// Without replenishmentRemind, a disabled value keeps whatever selected state it
				// had.
				if (SkuConfigs.replenishmentRemind) {
					entry.getValue().setSelected(false);
				}
                entry.getValue().getPropertyValue().hasChecked = false;
				entry.getValue().setShowTagEnable(false);
            } else {
				if (!CheckUtils.isEmpty(showTagableList) && showTagableList.contains(entry.getKey())) {
					entry.getValue().setShowTagEnable(true);
				} else {
					entry.getValue().setShowTagEnable(false);
				}
                entry.getValue().setCanSelect(true);
                entry.getValue().setSelected(false);
                entry.getValue().getPropertyValue().hasChecked = false;
            }
        }

        // The button loop covers only shown buttons; this pass also sets the flags on values
        // hidden by macShowNum.
        updateHasCheckedStatus(checkedList);
    }

    // 更新全部属性值的勾选状态
    private void updateHasCheckedStatus(List<String> checkedList) {
        // For each checked path, the matching value in that property is flagged and its siblings
        // are cleared. If the second of three values is checked, the flags become false, true,
        // false. Properties with no checked path keep their flags.
        if (checkedList == null || checkedList.isEmpty()) return;

        int checkedSize = checkedList.size();
        for (int i = 0; i < checkedSize; i++) {
            String propPath = checkedList.get(i);
            String propId = PpathUtils.extractPropStrId(propPath);
            SkuBaseNode.SkuProperty property = getSkuProperty(propId);
            if (property == null) {
                continue;
            }

            ArrayList<SkuBaseNode.SkuPropertyValue> propertyValueList = property.values;
            int propertyListSize = propertyValueList.size();
            for (int j = 0; j < propertyListSize; j++) {
                SkuBaseNode.SkuPropertyValue propertyValue = propertyValueList.get(j);
                if (TextUtils.equals(PpathUtils.extractPropStrVId(propPath), propertyValue.vid)) {
                    propertyValue.hasChecked = true;
                } else {
                    propertyValue.hasChecked = false;
                }
            }
        }
    }

	@Override
	public void onPropValueAdded(String ppath) {
		// An existing button is simply selected; otherwise the picked value is placed at the front
		// of its property's row.
		if (CheckUtils.isEmpty(mPropValueViewList)) return;
		if (mPresenter == null) return;
		if (mPropValueViewList.containsKey(ppath)) {
			mPresenter.onPropValueBtnClicked(ppath, true);
		} else {
			String thisPropId = PpathUtils.extractPropStrId(ppath);
			SkuBaseNode.SkuProperty skuProperty = getSkuProperty(thisPropId);
			SkuBaseNode.SkuPropertyValue pValue = getSkuPropertyValue(ppath, skuProperty);
			// With no row for the pid, nothing changes and the presenter is not called.
			if (propValueViewContainerMap.containsKey(thisPropId)) {
				AutoWrapLineLayout pvContainer = propValueViewContainerMap.get(thisPropId);
				PropValueView propValueView;
				// Each property has at most one inserted button. Picking A and then B reuses A's
				// view, so A stops being shown.
				if (propValueAddedViewMap.containsKey(thisPropId)) {//如果该条卖点已经添加过propValueView了，就重复利用
					propValueView = propValueAddedViewMap.get(thisPropId);
				} else {
					propValueView = makePropValueView();
					propValueAddedViewMap.put(thisPropId, propValueView);
					pvContainer.addView(propValueView, 0);//在第0项添加
				}
				// The reused button's old combined id is removed before rebinding; otherwise the
				// previous color would stay in the map under its old key.
				String propValueId = propValueView.getPropValueId();
				if (!TextUtils.isEmpty(propValueId)) {
					mPropValueViewList.remove(propValueId);
				}
				setPropValueView(propValueView, pValue, skuProperty);//赋值
				mPropValueViewList.put(propValueView.getPropValueId(), propValueView);//更新VID
				mContainer.requestLayout();
				mPresenter.onPropValueBtnClicked(ppath, true);//触发选中
			}
		}
	}

	//根据pid获取sku_property
	private SkuBaseNode.SkuProperty getSkuProperty(String pid) {
		// Returns the first property whose pid matches, or null when none does or no list was set.
		if (skuPropertyList == null) return null;

		SkuBaseNode.SkuProperty skuProperty = null;

		int propSize = skuPropertyList.size();
		for (int i = 0; i < propSize; i++) {
			if (TextUtils.equals(pid, skuPropertyList.get(i).pid)) {
				skuProperty = skuPropertyList.get(i);
				break;
			}
		}

		return skuProperty;
	}

	//根据propValueId获取sku卖点
	private SkuBaseNode.SkuPropertyValue getSkuPropertyValue(String propValueId, SkuBaseNode.SkuProperty skuProperty) {
		// Matches the vid extracted from the combined id against the property's values; returns
		// the first match, or null.
		if (skuProperty == null) return null;

		SkuBaseNode.SkuPropertyValue pValue = null;

		String vid = PpathUtils.extractPropStrVId(propValueId);

		ArrayList<SkuBaseNode.SkuPropertyValue> pvList = skuProperty.values;

		int pvSize;
		if (pvList != null) {
			pvSize = pvList.size();
		} else {
			return pValue;
		}
		for (int i = 0; i < pvSize; i++) {
			if (TextUtils.equals(vid, pvList.get(i).vid)) {
				pValue = pvList.get(i);
				break;
			}
		}
		return pValue;
	}

	/**
	 * 加分割线
	 *
	 * @param container pp list底下要加分割线，区块之间的分割线
	 */
	private void addHorizontalDivider(LinearLayout container) {
		ImageView hrLine = new ImageView(mContext);
		hrLine.setBackgroundResource(2131101001);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		layoutParams.topMargin = CommonUtils.SIZE_16;
		container.addView(hrLine, layoutParams);
	}

	/**
	 * 制作一个属性值view
	 */
	private PropValueView makePropValueView() {
		PropValueView propValueView = new PropValueView(mContext);
		return propValueView;
	}

	/**
	 * 设置属性值，将属性值的数据转换为视图
	 */
	private void setPropValueView(PropValueView propValueView, SkuBaseNode.SkuPropertyValue propertyValue, SkuBaseNode.SkuProperty property) {
		// alias wins over name, and the chosen caption is used for the text, the caption and the
		// accessibility description.
		String caption = propertyValue.alias;
		if (TextUtils.isEmpty(caption)) {
			caption = propertyValue.name;
		}
		// 卖点文案
		propValueView.setPropValueCaption(caption);
		propValueView.setText(caption);
		propValueView.setContentDescription(caption);
		// 属性值ID
		String pid = property.pid;
		String vid = propertyValue.vid;
		// This combined id keys mPropValueViewList and is compared against the presenter's checked
		// and disabled lists.
		propValueView.setPropValueId(PpathUtils.joinPropValueId(pid, vid));
		// 配图url
		propValueView.setImageUrl(propertyValue.image);
		// 注册卖点点击事件
		propValueView.setOnClickListener(this);
		//是否可以选择
		propValueView.setCanSelect(propertyValue.checkable);
		//文案性描述
		propValueView.setDesc(propertyValue.desc);
		//颜色块卖点色值
		propValueView.setColorPropValue(propertyValue.colorValue);
		// Keeps the model object so that updateCheckStatus can write its hasChecked flag.
		propValueView.setPropertyValue(propertyValue);
	}

	@Override
	public View getRootView() {
		// Returns the container passed to the constructor, which holds every property block.
		return mContainer;
	}

	/**
	 * PropItem的容器view
	 */
	private LinearLayout makePropItemContainer() {
		LinearLayout container = new LinearLayout(mContext);
		container.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		container.setLayoutParams(params);
		return container;
	}

	/**
	 * 加入属性标题，即属性name
	 */
	private void addTitleView(LinearLayout container, String title) {
		TextView titleView = new TextView(mContext);
		titleView.setText(title);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		titleView.setTextColor(color_gray);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Top and right margins use skuOutSpace, and there is no left margin.
		params.setMargins(0, skuOutSpace, skuOutSpace, 0);
		container.addView(titleView, params);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onClick(View v) {
		if (v instanceof PropValueView) {
			PropValueView propValueView = ((PropValueView) v);
			// A non-selectable button ignores clicks, unless replenishmentRemind is on; then the
			// click is still forwarded.
			if (!propValueView.isCanSelect()) {
				if (!SkuConfigs.replenishmentRemind) {
					return;
				}
			}

			if (mPresenter == null) return;
			//第二个参数：当前状态的非状态，如果当前是未选中的，就变成选中
			mPresenter.onPropValueBtnClicked(propValueView.getPropValueId(), !propValueView.isSelected());
			// The accessibility event type used here needs API 16, hence the version check.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				v.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
			}
		} else if (v != null && v.getTag() instanceof MacShowAllColorsViewHolder) {
			//颜色入口点击事件
			startMacColorSelect((MacShowAllColorsViewHolder) v.getTag());
		}
	}

	/**
	 * 启动mac更多颜色页面
	 * weex版本、native版本
	 */
	private void startMacColorSelect(MacShowAllColorsViewHolder holder) {
		// Both the config flag and a URL are required; otherwise the native activity is used.
		if (isUseMacByWeex && !TextUtils.isEmpty(macWeexUrl)) {
			startMacColorSelectWeex(holder);
		} else {
			startMacColorSelectActivity(holder);
		}
	}

	/**
	 * 启动mac更多颜色页面，native版本
	 */
	public void startMacColorSelectActivity(MacShowAllColorsViewHolder holder) {
		SkuBaseNode.SkuPropAddedInfo propAddedInfo = holder.getPropAddedInfo();
		Intent intent = new Intent();
		// Extras are attached only when the holder has added info; without it the activity starts
		// with no data.
		if (propAddedInfo != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("propertyValues", holder.getPropertyValues());
			bundle.putStringArrayList("colorSeries", propAddedInfo.colorSeries);
			bundle.putString("propertyPid", holder.getPropertyPid());
			intent.putExtras(bundle);
		}
		intent.setClass(mContext, MacColorSelectActivity.class);
		// mMainView must be a MainSkuFragment here, or the cast throws; the result comes back to
		// that activity under request code 12.
		Activity activity = ((MainSkuFragment) mMainView).getActivity();
		if (activity != null) {
			activity.startActivityForResult(intent, 12);
		}
	}

	/**
	 * WEEX版本的mac更多颜色页面url
	 */
	public void setMacWeexUrl(String macWeexUrl) {
		// Must be set before a click on the entrance for the weex picker to be chosen.
		this.macWeexUrl = macWeexUrl;
	}

	/**
	 * 启动weex版本更多颜色选择器，失败时回退到native版本
	 */
	private void startMacColorSelectWeex(MacShowAllColorsViewHolder holder) {
		MacColorSelectVesselHodler macColorSelectVesselHodler = new MacColorSelectVesselHodler(mContext);
		// On error the native activity is opened with the same holder; on finish the returned
		// string is handed to onPropValueAdded, which treats it as a combined id.
		macColorSelectVesselHodler.show(macWeexUrl, holder, new MacColorSelectVesselHodler.SelectCallBack() {
			@Override
			public void onError(MacShowAllColorsViewHolder holder) {
				startMacColorSelectActivity(holder);
			}

			@Override
			public void onFinish(String vId) {
				onPropValueAdded(vId);
			}
		});
	}

	/**
	 * 是否启用weex版本的mac更多颜色选择器
	 */
	private boolean isUseMacByWeex() {
		try {
			// Only the exact string "true" enables weex, the default is "false", and any exception
			// or error yields false.
			return "true".equals(DetailAdapterManager.getConfigAdapter().getConfig(DETAIL_TAOBAO_GROUP_NAME, USE_WEEX_COLOR_SELECT, "false"));
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		} catch (Throwable e) {
		}
		return false;
	}

	/**
	 * Does nothing unless the main view is a MainSkuFragment.
	 */
	public void showLoading() {
		if (mMainView != null && mMainView instanceof MainSkuFragment) {
			((MainSkuFragment) mMainView).showLoading();
		}
	}

}
