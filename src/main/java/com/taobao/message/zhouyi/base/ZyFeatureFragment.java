package com.taobao.message.zhouyi.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.message.zhouyi.databinding.IDomainModel;
import com.taobao.message.zhouyi.databinding.event.LifecycleEvent;
import com.taobao.message.zhouyi.databinding.model.DataLoadEvent;
import com.taobao.message.zhouyi.mvvm.shell.ZyServiceManager;
import com.taobao.message.zhouyi.mvvm.support.net.mtop.MtopModelLoadDataCallBack;

/**
 * A fragment whose layout (getLayoutResID) is bound to the view model of its domain model. Data
 * is loaded once the view exists; each lifecycle step is posted to the view model's bus and then
 * passed to the domain model. Load results come to the MtopModelLoadDataCallBack methods, which
 * do nothing here.
 */
public abstract class ZyFeatureFragment extends Fragment implements MtopModelLoadDataCallBack {

    @NonNull
    public abstract IDomainModel getDomainModel();

    public abstract int getLayoutResID();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return ZyServiceManager.getInstance().getBindService(getContext())
                .bind(this, getLayoutResID(), getDomainModel().getViewModel());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDomainModel().onViewCreated();
        loadData();
    }

    /**
     * Loads the domain model's data with this fragment as callback.
     */
    public void loadData() {
        getDomainModel().load(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getDomainModel().getViewModel().getEventBus().post(new LifecycleEvent(LifecycleEvent.Action.ON_RESUME));
        getDomainModel().onActivityResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        getDomainModel().getViewModel().getEventBus().post(new LifecycleEvent(LifecycleEvent.Action.ON_PAUSE));
        getDomainModel().onActivityPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        getDomainModel().getViewModel().getEventBus().post(new LifecycleEvent(LifecycleEvent.Action.ON_STOP));
        getDomainModel().onActivityStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getDomainModel().getViewModel().getEventBus().post(new LifecycleEvent(LifecycleEvent.Action.ON_DESOTRY));
        getDomainModel().onActivityDestory();
    }

    @Override
    public void onLoadEvent(DataLoadEvent dataLoadEvent, String loadType) {
    }

    @Override
    public void onLoadEvent(DataLoadEvent dataLoadEvent, String loadType, Object data) {
    }

    @Override
    public void onError(String loadType, String errorCode, String errorMessage, Object data) {
    }
}
