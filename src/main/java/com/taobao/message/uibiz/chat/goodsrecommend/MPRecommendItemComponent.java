/*
 * Connects a chat component to its view, presenter and model and shows recommended items in a
 * dialog fragment. The presenter and model are built on first request and then cached, and the
 * presenter is given the model. The view comes from mViewImpl or is built fresh around the
 * presenter. Mounting passes the runtime identifier and data source type to the presenter, and
 * show then fills the view with the items and hosts the component's UI view in a fragment.
 */
package com.taobao.message.uibiz.chat.goodsrecommend;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.uibiz.chat.goodsrecommend.model.GoodsItem;
import com.taobao.message.uibiz.chat.goodsrecommend.model.MPRecommendItemMode;
import com.taobao.message.uibiz.chat.goodsrecommend.presenter.MPRecommendItemPresenter;
import com.taobao.message.uibiz.chat.goodsrecommend.view.MPRecommendItemView;

import java.util.List;

/**
 * The items a shop recommends in its chat, shown page by page in a dialog; each page loads its item's
 * detail, and items can be collected from there.
 */
public class MPRecommendItemComponent extends BaseComponent<Object, MPRecommendItemState, MPRecommendItemView,
        MPRecommendItemPresenter, MPRecommendItemMode> {

    public static final String NAME = "MPRecommendItemComponent";

    @Override
    public MPRecommendItemView getViewImpl() {
        // While mViewImpl is null this builds a new view on each call; this method does not store
        // it.
        return mViewImpl != null ? mViewImpl : new MPRecommendItemView(getPresenterImpl());
    }

    @Override
    public MPRecommendItemPresenter getPresenterImpl() {
        if (mPresenterImpl == null) {
            mPresenterImpl = new MPRecommendItemPresenter(getModelImpl());
        }
        return mPresenterImpl;
    }

    @Override
    public MPRecommendItemMode getModelImpl() {
        if (mModelImpl == null) {
            mModelImpl = new MPRecommendItemMode();
        }
        return mModelImpl;
    }

    @Override
    public void componentWillMount(Object props) {
        super.componentWillMount(props);
        getPresenterImpl().setProps(getRuntimeContext().getIdentifier(),
                getRuntimeContext().getParam().getString("datasourceType"));
    }

    /**
     * Shows the items in a dialog over the activity.
     */
    public void show(Activity activity, List<GoodsItem> items) {
        // Does nothing before the view exists, when the activity cannot supply a support fragment
        // manager, or when it is finishing.
        if (mViewImpl == null || !(activity instanceof FragmentActivity) || activity.isFinishing()) {
            return;
        }
        // The items go into the view before the fragment is shown, and the fragment uses NAME as
        // its tag.
        mViewImpl.setItems(items);
        MPRecommendItemFragment fragment = MPRecommendItemFragment.newInstance();
        fragment.setContentView(getUIView());
        fragment.show(((FragmentActivity) activity).getSupportFragmentManager(), NAME);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
