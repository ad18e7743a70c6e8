/*
 * Sits between the question-list model and view: it builds a QAView in onCreateView, forwards load
 * requests to the model, and pushes loaded pages and updates to the view. The view reference is
 * null until onCreateView runs, so hide, show and onDataUpdate check it, while onDataLoaded uses
 * it directly and needs onCreateView first. Each method first checks $ipChange and, when it is
 * set, hands the call to ipc$dispatch instead of running its own body. The lifecycle callbacks and
 * actionExplain do nothing else.
 */
package com.taobao.taolive.qalist.presenter;

import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.qalist.ComponentConstants;
import com.taobao.taolive.qalist.entity.QAEntity;
import com.taobao.taolive.qalist.view.QAView;

public class QAPresenter implements ComponentConstants.IQAPresenter {
    public static transient volatile IpChange $ipChange;
    /**
     * Supplied by the constructor; only loadData calls it here.
     */
    public ComponentConstants.IQAModel mIQAModel;
    public ComponentConstants.IQAView mIQAView;
    public String userId;

    public QAPresenter(ComponentConstants.IQAModel IQAModel) {
        this.mIQAModel = IQAModel;
    }

    @Override // com.taobao.taolive.qalist.ComponentConstants.IQAPresenter
    public void onCreateView(Context context) {
        // One local read of the volatile field, so the check and the dispatch both see the same
        // object.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreateView.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }
        // The view gets this presenter so it can call back into it.
        ComponentConstants.IQAView iQAView = new QAView(context, this);
        this.mIQAView = iQAView;
        // Passes false, so the new view does not start with forced expansion.
        iQAView.setForceExpand(false);
    }

    @Override // com.taobao.taolive.qalist.ComponentConstants.IQAPresenter
    public void loadData(boolean clearCache) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("loadData.(Z)V", new Object[]{this, new Boolean(clearCache)});
        } else {
            // clearCache is passed through unchanged; the model decides what it clears.
            this.mIQAModel.loadData(clearCache);
        }
    }

    @Override // com.taobao.taolive.qalist.ComponentConstants.IQAPresenter
    public void hide() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("hide.()V", new Object[]{this});
            return;
        }
        ComponentConstants.IQAView iQAView = this.mIQAView;
        // hide and show do nothing until onCreateView has built the view.
        if (iQAView != null) {
            iQAView.hide();
        }
    }

    @Override // com.taobao.taolive.qalist.ComponentConstants.IQAPresenter
    public void show() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("show.()V", new Object[]{this});
            return;
        }
        ComponentConstants.IQAView iQAView = this.mIQAView;
        if (iQAView != null) {
            iQAView.show();
        }
    }

    @Override // com.taobao.taolive.qalist.ComponentConstants.IQAPresenter
    public void onDataLoaded(int pageNo, QAEntity rst, String... param) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDataLoaded.(ILcom/taobao/taolive/qalist/entity/QAEntity;[Ljava/lang/String;)V", new Object[]{this, new Integer(pageNo), rst, param});
        } else if (rst != null) {
            // The first argument is true only for page 1, so pageNo 1 gives true and pageNo 2
            // gives false; a null rst leaves the view untouched.
            this.mIQAView.onDataChanged(pageNo == 1, rst);
        }
    }

    @Override // com.taobao.taolive.qalist.ComponentConstants.IQAPresenter
    public void onDataUpdate(int operate, Object param) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDataUpdate.(ILjava/lang/Object;)V", new Object[]{this, new Integer(operate), param});
            return;
        }
        ComponentConstants.IQAView iQAView = this.mIQAView;
        if (iQAView != null) {
            // operate and param reach the view unchanged.
            iQAView.onDataUpdate(operate, param);
        }
    }

    @Override // com.taobao.taolive.qalist.ComponentConstants.IQAPresenter
    public void setUserId(String uid) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setUserId.(Ljava/lang/String;)V", new Object[]{this, uid});
        } else {
            this.userId = uid;
        }
    }

    @Override // com.taobao.taolive.qalist.ComponentConstants.IQAPresenter
    public void actionExplain() {
        // Has no body beyond the dispatch check, so it does nothing unless $ipChange is set.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("actionExplain.()V", new Object[]{this});
        }
    }

    /**
     * Like onPause, onResume and onStop, has no effect unless $ipChange is set.
     */
    @Override // com.taobao.taolive.qalist.ComponentConstants.IQAPresenter
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
        }
    }

    @Override // com.taobao.taolive.qalist.ComponentConstants.IQAPresenter
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
        }
    }

    @Override // com.taobao.taolive.qalist.ComponentConstants.IQAPresenter
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
        }
    }

    @Override // com.taobao.taolive.qalist.ComponentConstants.IQAPresenter
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onStop.()V", new Object[]{this});
        }
    }
}
