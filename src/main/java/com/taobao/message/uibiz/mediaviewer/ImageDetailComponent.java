/*
 * Builds and starts the image detail page from its props. componentWillMount stores the props
 * first, putting empty props in place of null, because the lazy getters for view, presenter and
 * model all read mProps. It then passes them to the base component and starts the presenter if one
 * exists. Each getter creates its object once and returns that same object afterwards. The
 * presenter getter pulls in the model and the view through their getters, so asking for the
 * presenter alone builds all three. Back presses reach the view only once it has been created.
 */
package com.taobao.message.uibiz.mediaviewer;

import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.uibiz.mediaviewer.base.ImageDetailContract;
import com.taobao.message.uibiz.mediaviewer.model.ImageDetailModel;
import com.taobao.message.uibiz.mediaviewer.presenter.ImageDetailPresenter;
import com.taobao.message.uibiz.mediaviewer.view.ImageDetailView;
import com.taobao.message.uikit.media.query.PhotoChooseHelper;

/**
 * The image and video detail page: browses the pictures of a conversation or an album from the
 * props' position, with the view, presenter and model made for those props.
 */
public class ImageDetailComponent extends BaseComponent<ImageDetailContract.Props, BaseState, ImageDetailView,
        ImageDetailPresenter, ImageDetailModel> implements ImageDetailContract.Interface {

    public static final String NAME = "component.message.mediaviewer.imageDetail";

    private ImageDetailContract.Props mProps;

    @Override
    public void componentWillMount(ImageDetailContract.Props props) {
        // Set before the base call, since the getters dereference mProps and would throw on null.
        mProps = props != null ? props : new ImageDetailContract.Props();
        super.componentWillMount(mProps);
        // Null when no presenter has been made yet; start() is then skipped.
        if (mPresenterImpl != null) {
            mPresenterImpl.start();
        }
    }

    @Override
    public ImageDetailView getViewImpl() {
        if (mViewImpl == null) {
            mViewImpl = new ImageDetailView(mProps);
        }
        return mViewImpl;
    }

    @Override
    public ImageDetailPresenter getPresenterImpl() {
        if (mPresenterImpl == null) {
            // Goes through getModelImpl and getViewImpl rather than the fields, so a model or view
            // not built yet is created here.
            mPresenterImpl = new ImageDetailPresenter(getModelImpl(), getViewImpl(), mProps.identity, mProps.dataSource,
                    mProps.bizType, mProps.target);
        }
        return mPresenterImpl;
    }

    @Override
    public ImageDetailModel getModelImpl() {
        if (mModelImpl == null) {
            mModelImpl = new ImageDetailModel(mProps, new PhotoChooseHelper());
        }
        return mModelImpl;
    }

    @Override
    public void onBackPressed() {
        if (mViewImpl != null) {
            mViewImpl.onBackPressed();
        }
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
