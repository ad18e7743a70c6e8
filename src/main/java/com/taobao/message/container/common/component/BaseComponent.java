package com.taobao.message.container.common.component;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;

/**
 * A component built of a view, a presenter and a model: on mount the view is created (within the
 * view of the group it is assembled in), joined to this component's event chain and subscribed to
 * the presenter's states and properties; on unmount the presenter ends and the view is destroyed.
 */
public abstract class BaseComponent<PROPS, STATE extends BaseState, V extends BaseReactView<STATE>,
        P extends BaseReactPresenter<STATE>, M> extends AbsComponent<PROPS> {

    protected V mViewImpl;
    protected P mPresenterImpl;
    protected M mModelImpl;

    public abstract V getViewImpl();

    public abstract P getPresenterImpl();

    public abstract M getModelImpl();

    @Override
    public void componentWillMount(PROPS props) {
        if (mViewImpl == null) {
            mViewImpl = getViewImpl();
        }
        if (mPresenterImpl == null) {
            mPresenterImpl = getPresenterImpl();
        }
        if (mModelImpl == null) {
            mModelImpl = getModelImpl();
        }
        if (mViewImpl != null) {
            mViewImpl.onCreate(getRuntimeContext(), getParentView());
            mViewImpl.setEventNode(this);
        }
        if (mPresenterImpl != null) {
            mPresenterImpl.setDispatchParent(this);
            if (mViewImpl != null) {
                mViewImpl.subscribePropertyChangedEvent(mPresenterImpl.getPropertyChangedEvent());
                mViewImpl.subscribeListPropertyChangedEvent(mPresenterImpl.getListPropertyChangedEvent());
                mPresenterImpl.subscribe(mViewImpl);
            }
        }
        super.componentWillMount(props);
    }

    /**
     * The view of the group this component is assembled in, which its view is created for (null
     * when it has none).
     */
    private ViewGroup getParentView() {
        View parentView = getParent() instanceof AbsComponent ? ((AbsComponent<?>) getParent()).getUIView() : null;
        return parentView instanceof ViewGroup ? (ViewGroup) parentView : null;
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        if (mPresenterImpl != null) {
            mPresenterImpl.end();
        }
        if (mViewImpl != null) {
            mViewImpl.onDestroy();
        }
    }

    @Override
    public View getUIView() {
        return mViewImpl != null ? mViewImpl.getView() : null;
    }
}
