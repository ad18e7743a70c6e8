/*
 * Observer that, on each update from an observed field, pushes the new data into a view by calling
 * its ISyncToView with the stored view, path and view model.
 */
package com.taobao.message.zhouyi.databinding.binding;

import android.view.View;

import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.observable.Observable;
import com.taobao.message.zhouyi.databinding.observable.Observer;
import com.taobao.message.zhouyi.databinding.util.HandlerUtil;

public class AttributeObserver implements Observer {
    public ISyncToView iSyncToView;
    public View view;
    public String path;
    public IViewModel iViewModel;
    public AttributeObserver(View view,String path,IViewModel iViewModel,ISyncToView iSyncToView){
        this.view = view;
        this.path = path;
        this.iViewModel = iViewModel;
        this.iSyncToView = iSyncToView;
    }
    @Override
    public void update(Observable o, final Object data) {
        if(iSyncToView != null){
            // The sync is posted as a Runnable through HandlerUtil rather than run inside update;
            // with no ISyncToView the update is dropped.
            HandlerUtil.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    iSyncToView.syncToView(view,path,iViewModel,data);
                }
            });
        }
    }
}
