/*
 * Drives a number-picker view from the item's countList. notifyDataSetChanged hides the view when
 * there is no wrapper or no list, and otherwise hands the list to the view. Numbers chosen in the
 * view flow back through updateBuyNumber into the wrapper. isInputNumberExceed and
 * getMaxDonateNumber check input against the item's maxDonateCount. Visibility callbacks notify
 * the view before the base class. The presenter registers no listeners itself, so a refresh
 * depends on callers invoking notifyDataSetChanged.
 */
package com.taobao.tao.sku.presenter.buynum;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.detail.sdk.model.node.ItemNode;
import com.taobao.android.detail.sdk.utils.sku.CheckUtils;
import com.taobao.tao.sku.model.NewSkuModelWrapper;
import com.taobao.tao.sku.presenter.base.BasePresenter;
import com.taobao.tao.sku.view.buynum.ISelectNumberView;

import java.util.ArrayList;

public class SelectNumberPresenter extends BasePresenter<ISelectNumberView>
        implements ISelectNumberPresenter<ISelectNumberView> {
    public static transient volatile IpChange $ipChange;

        
    /**
     * 构造方法，Presenter构造时候必须持有View实例，这是MVP的典型结构
     */
    public SelectNumberPresenter(ISelectNumberView selectNumberView) {
        super(selectNumberView);
    }

        
    /**
     * 设置SKUModel
     */
    public void setSkuModel(NewSkuModelWrapper skuModelWrapper) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setSkuModel.(Lcom/taobao/tao/sku/model/NewSkuModelWrapper;)V", new Object[]{this, skuModelWrapper});
            return;
        }
        // The override only delegates, but it gives the dispatcher above a point where it can take
        // over this call.
        super.setSkuModel(skuModelWrapper);
    }

        
    /**
     * 刷新界面，模型发生变化，界面刷新动作在Presenter中进行
     */
    public void notifyDataSetChanged() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("notifyDataSetChanged.()V", new Object[]{this});
            return;
        }
        if (mView == null) {
            return;
        }
        // A missing model hides the picker instead of showing stale choices.
        if (NewSkuModelWrapper.isEmpty(mNewSkuModelWrapper)) {
            mView.hideView(true);
            return;
        }
        // An empty count list also hides the view; this method never calls hideView(false), so a
        // view hidden earlier is not shown again here.
        ArrayList<ItemNode.MultipleCountItem> countList = mNewSkuModelWrapper.getItemNode().countList;
        if (CheckUtils.isEmpty(countList)) {
            mView.hideView(true);
            return;
        }
        mView.setNumberList(countList);
    }

    
    @Override
    public void updateBuyNumber(long buyNum) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("updateBuyNumber.(J)V", new Object[]{this, new Long(buyNum)});
            return;
        }
        if (!NewSkuModelWrapper.isEmpty(mNewSkuModelWrapper)) {
            // The value goes straight to the wrapper with no bound check here; the call is a no-op
            // when the wrapper is empty.
            mNewSkuModelWrapper.setBuyNum(buyNum);
        }
    }

    @Override
    public boolean isInputNumberExceed(long inputNum) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Boolean) change.ipc$dispatch("isInputNumberExceed.(J)Z", new Object[]{this, new Long(inputNum)})).booleanValue();
        }
        // The comparison is strict: with maxDonateCount 5, input 5 gives false and 6 gives true.
        // Unlike updateBuyNumber there is no empty-wrapper check, so setSkuModel must have
        // supplied a wrapper first.
        if (inputNum > mNewSkuModelWrapper.getItemNode().maxDonateCount) {
            return true;
        }
        return false;
    }

    @Override
    public long getMaxDonateNumber() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number) change.ipc$dispatch("getMaxDonateNumber.()J", new Object[]{this})).longValue();
        }
        // Has the same precondition as isInputNumberExceed: the wrapper and its item node must
        // already be set.
        return mNewSkuModelWrapper.getItemNode().maxDonateCount;
    }

    @Override
    public void onInvisible() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onInvisible.()V", new Object[]{this});
            return;
        }
        // The view is told first, then the base class runs its own invisible handling.
        mView.onViewInvisible();
        super.onInvisible();
    }

    public void onVisible() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onVisible.()V", new Object[]{this});
            return;
        }
        // This mirrors onInvisible: the view reacts before the base class handles the visible
        // event.
        mView.onViewVisible();
        super.onVisible();
    }

        
    /**
     * 销毁方法
     */
    public void destroy() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }
        // All teardown is left to the base class; unlike BuyNumPresenter there are no listeners to
        // remove here.
        super.destroy();
    }

    public static Object ipc$super(SelectNumberPresenter presenter, String methodSignature, Object... args) {
        try {
            // Maps each of the four known signature hashes to the matching super$ helper; an
            // unknown hash throws InstantReloadException, which rethrow$ passes on unwrapped.
            switch (methodSignature.hashCode()) {
                case -1983604863:
                    presenter.super$destroy();
                    return null;
                case 547140557:
                    presenter.super$setSkuModel((NewSkuModelWrapper) args[0]);
                    return null;
                case 608466074:
                    presenter.super$onVisible();
                    return null;
                case 1557629461:
                    presenter.super$onInvisible();
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodSignature, Integer.valueOf(methodSignature.hashCode()),
                            "com/taobao/tao/sku/presenter/buynum/SelectNumberPresenter"));
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Rethrows any Throwable, including checked ones, unchanged, through an unchecked generic
     * cast.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The four private helpers below let the static ipc$super call superclass implementations,
     * which it cannot reach with super.
     */
    private void super$destroy() {
        super.destroy();
    }

    private void super$setSkuModel(NewSkuModelWrapper skuModelWrapper) {
        super.setSkuModel(skuModelWrapper);
    }

    private void super$onVisible() {
        super.onVisible();
    }

    private void super$onInvisible() {
        super.onInvisible();
    }
}
