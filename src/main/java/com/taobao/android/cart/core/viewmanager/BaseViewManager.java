/*
 * Binds one Android view tree to an activity in one of three ways: inflating a layout resource
 * itself, inflating a ViewStub that stands for the whole layout in the activity, or inflating a
 * ViewStub nested inside a layout it already holds. initView and initByViewStub fill mViewLayout.
 * The id, lookup and visibility methods then act on that view, falling back to defaults or to the
 * activity while it is still null. Click and tracking events are forwarded to global singletons,
 * and most interface hooks are empty defaults for subclasses to override.
 */
package com.taobao.android.cart.core.viewmanager;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;

import com.taobao.android.cart.core.core.CartGlobalCore;
import com.taobao.android.cart.core.ui.dialog.DialogConfig;
import com.taobao.android.cart.core.utils.CartUtils;
import com.taobao.cart.protocol.event.ViewEventInterface;
import com.taobao.cart.protocol.global.CartGlobal;
import com.taobao.cart.protocol.track.CartTrack;

/**
 * 基础 View 管理器
 */
public class BaseViewManager implements ViewManager {


    // 索引
    protected int mIndex;

    // 是否显示编辑状态
    protected boolean mIsEditStatus;

    // 全局的 activity
    protected Activity mActivity;

    // 传入的布局路径
    protected int mResLayoutId;


    // 整个布局使用 viewstub 延迟加载
    protected boolean mAllViewStubRes;


    // 真正绑定到 viewmanager 上的布局
    protected View mViewLayout;

    // 布局中部分使用 viewstub 延迟加载的
    protected boolean mPartViewStubRes;
    /**
     * Id of the ViewStub nested inside mViewLayout, used only when mPartViewStubRes is set; 0
     * means no stub was given.
     */
    protected int mResViewStubLayoutID = 0;

    /**
     * 普通布局
     */
    public BaseViewManager(Activity activity, int layoutId) {
        this.mActivity = activity;
        // Both stub flags stay false here, so initByViewStub does nothing and initView inflates
        // mResLayoutId.
        this.mResLayoutId = layoutId;
    }

    /**
     * 部分布局使用 viewstub
     */
    public BaseViewManager(Activity activity, int layoutId, int viewrStub, boolean partViewStubRes) {
        this.mActivity = activity;
        this.mResLayoutId = layoutId;
        this.mPartViewStubRes = partViewStubRes;
        // layoutId is a layout inflated by initView, and viewrStub is the id of a ViewStub inside
        // it. initView must run before initByViewStub, because the partial branch looks the stub
        // up in mViewLayout.
        this.mResViewStubLayoutID = viewrStub;
    }

    /**
     * 整个布局使用 viewstub
     */

    public BaseViewManager(Activity activity, int layoutId, boolean allViewStubRes) {
        this.mActivity = activity;
        this.mResLayoutId = layoutId;
        // Here layoutId is used as a view id, the id of a ViewStub already in the activity's
        // content, so initView skips inflation for this mode.
        this.mAllViewStubRes = allViewStubRes;
    }

    // ------------------------------------------------------------------------------------------------------------------------------
    // view layout 接口实现(初始化、包装接口)
    // ------------------------------------------------------------------------------------------------------------------------------
    /**
     * ViewStub 需要初始化时的接口
     */
    @Override
    public void initByViewStub() {
        // Without an activity neither branch can find its stub, so the call does nothing.
        // ViewStub.inflate removes the stub from the hierarchy, so each stub can be inflated only
        // once.
        if (mActivity != null) {
            // 整个布局都动态加载的
            if (mAllViewStubRes) {
                // 填充 ViewStub
                ((ViewStub) mActivity.findViewById(mResLayoutId)).inflate();

                // 获得所有的View，直接是直接从 Activity 中找到对应 ID 的 View
                mViewLayout = mActivity.findViewById(mResLayoutId);
                // Looking up mResLayoutId again after inflate finds the new layout only if the
                // stub's inflated id, or the layout root's own id, equals mResLayoutId.
                initViewByViewStub();
                // 有些组件内部只是某些布局会VieStub加载的
            } else if (mPartViewStubRes) {
                // 填充 ViewStub
                ((ViewStub) mViewLayout.findViewById(mResViewStubLayoutID)).inflate();
                // mViewLayout is not reassigned here; the inflated views replace the stub inside
                // the existing layout.
                initViewByViewStub();
            }
        }
    }

    /**
     * Hook run right after a stub is inflated; subclasses bind the newly created child views here.
     */
    public void initViewByViewStub() {
    }

    @Override
    public void initView() {
        // Skipped when a view is already bound, for example through setViewLayout, so repeated
        // calls keep the same view. Also skipped for whole-layout stubs, whose view comes from
        // initByViewStub. With a null parent, the root's layout params are not applied until the
        // view is added to a parent.
        if (mActivity != null && mViewLayout == null && !mAllViewStubRes) {
            // 填充 mResLayoutId（即资源文件布局id）的View
            mViewLayout = LayoutInflater.from(mActivity).inflate(mResLayoutId, null);
        }
    }

    /**
     * 获得层层封装的view
     * 外层的id是getId(),内部包含了爷爷、父亲、孩子节点的内容
     *
     * @return 获取到最外层的 View
     */
    @Override
    public View getWrappedView() {
        // Null until initView, initByViewStub or setViewLayout has bound a view.
        return mViewLayout;
    }

    /**
     * 获得本节点的id
     */
    @Override
    public int getId() {
        if (mViewLayout != null) {
            return mViewLayout.getId();
        } else {
            return 0;
        }
    }

    /**
     * 根据ID获得对应的View
     */
    @Override
    public View findViewById(int paramInt) {
        // Searches this manager's layout first and then the whole activity, so an id present in
        // both resolves to the view inside this manager; null if neither has it.
        View localView = null;
        if (mViewLayout != null) {
            localView = mViewLayout.findViewById(paramInt);
        }

        if (localView == null && mActivity != null) {
            localView = mActivity.findViewById(paramInt);
        }
        return localView;
    }

    // ------------------------------------------------------------------------------------------------------------------------------
    // 展示控制（初始化、包装接口）
    // ------------------------------------------------------------------------------------------------------------------------------

    @Override
    public void setVisibility(int visibility) {
        if (this.mViewLayout != null)
            this.mViewLayout.setVisibility(visibility);
    }

    @Override
    public int getVisibility() {
        if (mViewLayout != null) {
            return this.mViewLayout.getVisibility();
        }
        // With no bound view this reports INVISIBLE rather than GONE, so callers that compare
        // against VISIBLE treat it as hidden.
        return View.INVISIBLE;
    }

    /**
     * 操作点击事件
     */
    protected void onViewOperator(View view, int paramType, Object paramObject) {
        // Delivered to the handler held by CartGlobal; dropped silently if the singleton or its
        // handler is absent. What paramType means is up to that handler.
        CartGlobal global = CartGlobal.getInstance();
        if (global != null) {
            ViewEventInterface viewEvent = global.getViewEvent();
            if (viewEvent != null) {
                viewEvent.onViewOperator(view, paramType, paramObject);
            }
        }
    }

    /**
     * 主要进行打点等行为
     */
    protected void onViewTrack(View view, Object paramObject) {
        // Tracking goes through CartGlobalCore rather than CartGlobal, and is likewise dropped
        // when either object is missing.
        CartGlobalCore global = CartGlobalCore.getInstance();
        if (global != null) {
            CartTrack cartTrack = global.getCartTrack();
            if (cartTrack != null) {
                cartTrack.onViewTrack(view, paramObject);
            }
        }
    }

    @Override
    public DialogConfig.DialogHandle showDialog(DialogConfig config) {
        // The handle returned here is the one hideDialog expects.
        return CartUtils.showDialog(config);
    }

    @Override
    public void hideDialog(DialogConfig.DialogHandle coreHandle) {
        CartUtils.hideDialog(coreHandle);
    }

    @Override
    public void refresh() {

    }

    @Override
    public void setViewLayout (View view) {
        // A view set before initView makes initView skip inflation.
        this.mViewLayout = view;
    }

    @Override
    public void setIndex(int paramInt) {
        mIndex = paramInt;
    }

    @Override
    public int getIndex() {
        return mIndex;
    }

    @Override
    public void setTypeface(Typeface typeface) {

    }

    @Override
    public void setData(Object data) {
    }

    @Override
    public Object getData() {
        return null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void setIsEditStatus(boolean isEditStatus) {
        // Only stored here; nothing in this class reads it.
        this.mIsEditStatus = isEditStatus;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
