/*
 * Holds the state a presenter shares with its child presenters: the view, the context, the SKU
 * model wrapper and the display DTO. Setting the model or the DTO stores it and pushes the same
 * object down to every child. addSubPresenter hands a new child the current values before adding
 * it, so children stay in step whatever the order of setup. Back, visibility and destroy calls fan
 * out to children in insertion order. Every method after the constructor defers to the static
 * $ipChange hook when one is set.
 */
package com.taobao.tao.sku.presenter.base;

import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.sku.entity.dto.DisplayDTO;
import com.taobao.tao.sku.model.NewSkuModelWrapper;
import com.taobao.tao.sku.view.base.IBaseSkuView;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePresenter<V extends IBaseSkuView> implements IBasePresenter<V> {
    public static transient volatile IpChange $ipChange;

    /**
     * These fields are public and are read directly by subclasses, such as BannerPresenter in its
     * refresh logic.
     */
    public V mView;
    public Context mContext;
    public NewSkuModelWrapper mNewSkuModelWrapper;
    /**
     * This stays null until the first addSubPresenter call. Every loop below checks for null
     * first, so a presenter with no children just stores its state.
     */
    public List<IBasePresenter> mSubPresenters;
    public DisplayDTO mDisplayDTO;

    public BasePresenter(V view) {
        mView = view;
    }

    @Override
    public V getView() {
        if (!($ipChange instanceof IpChange)) {
            return mView;
        } else {
            // The hook's return value is cast to V unchecked, so a wrong type would only fail
            // where the caller uses it.
            return (V) $ipChange.ipc$dispatch("getView.()Lcom/taobao/tao/sku/view/base/IBaseSkuView;", new Object[]{this});
        }
    }

    @Override
    public void setSkuModel(NewSkuModelWrapper skuModelWrapper) {
        if (!($ipChange instanceof IpChange)) {
            mNewSkuModelWrapper = skuModelWrapper;
            // Children receive the same wrapper object, including null.
            if (mSubPresenters != null) {
                for (IBasePresenter presenter : mSubPresenters) {
                    presenter.setSkuModel(skuModelWrapper);
                }
            }
        } else {
            $ipChange.ipc$dispatch("setSkuModel.(Lcom/taobao/tao/sku/model/NewSkuModelWrapper;)V", new Object[]{this, skuModelWrapper});
        }
    }

    @Override
    public void setDisplayDTO(DisplayDTO displayDTO) {
        if (!($ipChange instanceof IpChange)) {
            mDisplayDTO = displayDTO;
            if (mSubPresenters != null) {
                for (IBasePresenter presenter : mSubPresenters) {
                    presenter.setDisplayDTO(displayDTO);
                }
            }
        } else {
            $ipChange.ipc$dispatch("setDisplayDTO.(Lcom/taobao/tao/sku/entity/dto/DisplayDTO;)V", new Object[]{this, displayDTO});
        }
    }

    @Override
    public void addSubPresenter(IBasePresenter presenter) {
        if (!($ipChange instanceof IpChange)) {
            if (mSubPresenters == null) {
                mSubPresenters = new ArrayList<>();
            }
            // The child gets the current model and DTO before it joins the list; these are null if
            // they have not been set yet. Later setSkuModel and setDisplayDTO calls reach it
            // through the loops. Adding the same presenter twice puts it in the list twice, so it
            // receives each later call twice.
            presenter.setSkuModel(mNewSkuModelWrapper);
            presenter.setDisplayDTO(mDisplayDTO);
            mSubPresenters.add(presenter);
        } else {
            $ipChange.ipc$dispatch("addSubPresenter.(Lcom/taobao/tao/sku/presenter/base/IBasePresenter;)V", new Object[]{this, presenter});
        }
    }

    /**
     * Unlike the model and the DTO, the context is not passed on to children.
     */
    public void setContext(Context context) {
        if (!($ipChange instanceof IpChange)) {
            mContext = context;
        } else {
            $ipChange.ipc$dispatch("setContext.(Landroid/content/Context;)V", new Object[]{this, context});
        }
    }

    @Override
    public boolean onBack() {
        if (!($ipChange instanceof IpChange)) {
            if (mSubPresenters != null) {
                for (IBasePresenter presenter : mSubPresenters) {
                    // The first child that returns true consumes the back press, and children
                    // after it are not asked. With no children, or none handling it, the result is
                    // false.
                    if (presenter.onBack()) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return (boolean) $ipChange.ipc$dispatch("onBack.()Z", new Object[]{this});
        }
    }

    @Override
    public void onInvisible() {
        if (!($ipChange instanceof IpChange)) {
            if (mSubPresenters != null) {
                for (IBasePresenter presenter : mSubPresenters) {
                    presenter.onInvisible();
                }
            }
        } else {
            $ipChange.ipc$dispatch("onInvisible.()V", new Object[]{this});
        }
    }

    @Override
    public void onVisible() {
        if (!($ipChange instanceof IpChange)) {
            if (mSubPresenters != null) {
                for (IBasePresenter presenter : mSubPresenters) {
                    presenter.onVisible();
                }
            }
        } else {
            $ipChange.ipc$dispatch("onVisible.()V", new Object[]{this});
        }
    }

    @Override
    public void destroy() {
        if (!($ipChange instanceof IpChange)) {
            if (mSubPresenters != null) {
                for (IBasePresenter presenter : mSubPresenters) {
                    // Children are destroyed, but the child list, the view and the model
                    // references are left in place.
                    presenter.destroy();
                }
            }
        } else {
            $ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
        }
    }
}
