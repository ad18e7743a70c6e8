/*
 * Tracks the current load-more state code, which starts at 0, and turns it into display text
 * through the supplied SparseArray. State changes are pushed to a bound model through
 * DXContainerLoadMoreModelUtils and to a bound view. setDXCLoadMoreListener binds the view and
 * model and marks the instance as initialised. setState records the code but forwards it only
 * while a view is bound. reset returns the instance to the unbound state 0.
 */
package com.taobao.android.dxcontainer.loadmore;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dxcontainer.DXContainerModel;
import com.taobao.android.dxcontainer.utils.DXContainerLoadMoreModelUtils;

public class DXContainerLoadMoreState implements IDXContainerLoadMoreController {
    public static transient volatile IpChange $ipChange;
    //当前加载更多的状态
    private int currentState = 0;
    private IDXContainerLoadMoreView listener;
    /**
     * Maps state codes to text. A code with no entry yields null from SparseArray.get, and that
     * null reaches the view as the text.
     */
    private SparseArray<String> status;
    private boolean hasInit = false;
    private DXContainerModel model;
    public DXContainerLoadMoreState(SparseArray<String> status) {
        this.status = status;
    }

    /**
     * Binding replays the current state into the model but not into the view. For example,
     * setState(1) before binding only stores 1, and binding then writes 1 to the model while the
     * view stays unchanged until the next setState.
     */
    public void setDXCLoadMoreListener(IDXContainerLoadMoreView listener, DXContainerModel model) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setDXCLoadMoreListener.(Lcom/taobao/android/dxcontainer/loadmore/IDXContainerLoadMoreView;Lcom/taobao/android/dxcontainer/DXContainerModel;)V", new Object[]{this, listener, model});
            return;
        }
        this.listener = listener;
        this.model = model;
        this.hasInit = true;
        DXContainerLoadMoreModelUtils.updateState(model, status, currentState);
    }

    public void reset() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("reset.()V", new Object[]{this});
            return;
        }
        // After reset, setState only records the code, and isInit reports false until the instance
        // is bound again.
        this.currentState = 0;
        this.listener = null;
        this.model = null;
        this.hasInit = false;
    }

    public boolean isInit() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isInit.()Z", new Object[]{this})).booleanValue();
        }

        return hasInit;
    }

    @Override
    public void setState(int state) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setState.(I)V", new Object[]{this, new Integer(state)});
            return;
        }

        this.currentState = state;
        // The check uses the view rather than the model, so both the model and the view are
        // skipped while nothing is bound.
        if (listener != null) {
            DXContainerLoadMoreModelUtils.updateState(model, status, currentState);
            String text = status.get(currentState);
            // The raw state code is passed along with the text so the view can pick its icon
            // behaviour.
            listener.setViewState(text, state);
        }
    }

    @Override
    public int getState() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getState.()I", new Object[]{this})).intValue();
        }

        return currentState;
    }
}
