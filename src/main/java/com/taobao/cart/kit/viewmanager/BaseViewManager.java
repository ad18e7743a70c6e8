/*
 * Base ViewManager that owns one view, created either by inflating a layout resource or from a
 * ViewStub, and leaves subclass hooks empty. The constructor chosen sets the mode: plain inflation
 * through initView, a whole-view stub whose id is mResLayoutId, or a partial stub inside a layout
 * that already exists. The data, refresh, event and typeface methods do nothing here.
 */
package com.taobao.cart.kit.viewmanager;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;

import com.taobao.cart.kit.event.ViewEventType;

/**
 * @Title: BaseViewManager.java
 * @Description ViewManager基类
 */
public class BaseViewManager implements ViewManager {

	protected Activity mActivity;
	protected int mResLayoutId;// 该vm对应的view的资源id（layout布局的xml文件资源id）
	protected View mViewLayout;// 该vm对应的相应view的对象引用
	protected int mIndex;

	protected boolean mIsEditStatus;



	/**
	 * Stays zero unless the partial-stub constructor is used.
	 */
	protected int mResViewStubLayoutID = 0;// 部分延迟加载时ViewStub的资源id
	protected boolean mPartViewStubRes;// 是否是需要通过ViewStub方式初始化
	protected boolean mAllViewStubRes;// 是否整体需要通过ViewStub初始化

	public BaseViewManager(Activity activity, int resLayoutId) {
		mActivity = activity;
		mResLayoutId = resLayoutId;
	}
	
	public BaseViewManager(Activity activity, int resLayoutId,int resViewStubLayoutID, boolean partViewStubRes) {
		mActivity = activity;
		mResLayoutId = resLayoutId;
		mPartViewStubRes=partViewStubRes;
		mResViewStubLayoutID=resViewStubLayoutID;
	}

	public BaseViewManager(Activity activity, int resLayoutId, boolean allViewStubRes) {
		mActivity = activity;
		mResLayoutId = resLayoutId;
		mAllViewStubRes = allViewStubRes;

	}
	
	@Override
	public void initByViewStub() {
		// In whole-stub mode the stub is removed from the hierarchy once inflated, so looking up
		// the same id finds the new view only when it carries that id.
		if(mActivity != null){
			if(mAllViewStubRes){
				ViewStub viewStub = (ViewStub)mActivity.findViewById(mResLayoutId);
				viewStub.inflate();
				mViewLayout = mActivity.findViewById(mResLayoutId);
				initViewByViewStub();
			} else if(mPartViewStubRes){
				ViewStub viewStub = (ViewStub)mViewLayout.findViewById(mResViewStubLayoutID);
				viewStub.inflate();
				initViewByViewStub();
			}
		}
	}
	
	/**
	 * Runs after a stub has been inflated, so subclasses can look up the views that became
	 * available.
	 */
	public void initViewByViewStub(){
		
	}
	
	@Override
	public void initView() {
		// No re-inflation once a layout exists, and none in whole-stub mode, where the view comes
		// from initByViewStub; a null parent leaves the view unattached.
		if ((mActivity != null) && (mViewLayout == null) && (!mAllViewStubRes)) {
			mViewLayout = LayoutInflater.from(mActivity).inflate(mResLayoutId, null);
		}
		
	}

	@Override
	public View getWrappedView() {
		return mViewLayout;
	}

	@Override
	public int getId() {
		if (mViewLayout != null) {
			return mViewLayout.getId();
		} else {
			return 0;
		}
	}

	@Override
	public View findViewById(int resId) {
		// Searches this manager's own layout first, then the whole activity; returns null if
		// neither has the id.
		View view = null;
		if (mViewLayout != null) {
			view = mViewLayout.findViewById(resId);
		}
		if (view == null) {
			if (mActivity != null) {
				view = mActivity.findViewById(resId);
			}
		}
		return view;
	}

	@Override
	public void setVisibility(int visibility) {
		if (mViewLayout != null) {
			mViewLayout.setVisibility(visibility);

		}
	}

	@Override
	public int getVisibility() {
		// Reports INVISIBLE while no view has been created yet.
		if (mViewLayout != null) {
			return mViewLayout.getVisibility();

		} else {
			return View.INVISIBLE;
		}
	}

	@Override
	public void setIndex(int index) {
		mIndex = index;
	}

	@Override
	public int getIndex() {
		return mIndex;
	}

	public void setIsEditStatus(boolean isEditStatus) {
		mIsEditStatus = isEditStatus;

	}

	@Override
	public void setViewLayout(View view) {
		mViewLayout = view;

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int index, long resVmId) {

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View v, int index, long resVmId) {
		return false;
	}

	protected void onViewOperator(View v, ViewEventType eventType, Object param) {

	}

	protected void onViewTrack(View v, Object param) {

	}

	@Override
	public Object getData() {
		return null;
	}

	@Override
	public void refresh() {

	}

	@Override
	public void setData(Object data) {

	}
	
	@Override
	public void setTypeface(Typeface typeface) {
		
	}
}
