/*
 * Loads expression packages through the injected model and hands them to the view as an
 * ExpressionContract.State via setState. The constructor sets up a roaming helper and schedules a
 * silent preload. start either republishes a held list or runs the roaming checks and then a full
 * load. Later reloads come from activity results, from the roaming helper after a sync, and from
 * onlyDefaultExpression.
 */
package com.taobao.message.chat.component.expression.presenter;

import android.content.Context;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.api.component.expression.ExpressionContract;
import com.taobao.message.chat.component.expression.base.AbExpressionPresenter;
import com.taobao.message.chat.component.expression.base.AbExpressionView;
import com.taobao.message.chat.component.expression.base.ExpressionPackageVO;
import com.taobao.message.chat.component.expression.base.IExpressionModel;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.kit.util.UIHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 传统表情控件管理逻辑
 */
public class ExpressionPresenter extends AbExpressionPresenter {
    private IExpressionModel expressionModel;
    private AbExpressionView expressionView;
    private List<ExpressionPackageVO> expressionPackageVOList;
    private ExpressionRoamPresenter mExpressionRoamPresenter;
    /**
     * When true, each successful load publishes only the first package; only onlyDefaultExpression
     * sets it, and nothing in this class clears it.
     */
    public boolean onlyDefault = false;

    public ExpressionPresenter(IExpressionModel expressionModel, AbExpressionView expressionView, String accountId, String subBiz, Context mContext) {
        this.expressionModel = expressionModel;
        this.expressionView = expressionView;
        // The roaming Account combines the long nick from AccountContainer for accountId with
        // accountId and subBiz; the helper keeps this presenter so it can call notifyUpdate after
        // a sync.
        mExpressionRoamPresenter = new ExpressionRoamPresenter(mContext, new Account(AccountContainer.getInstance().getAccount(accountId).getLongNick(), accountId, subBiz), this); //开启表情漫游
        // Runs 500 ms later on the UI handler as loadData(false), which fetches packages without
        // pushing a state.
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                preLoadExpressionData();
            }
        }, 500);
    }

    @Override
    public void start() {
        // A non-null list is republished as is, skipping roaming and loading; otherwise the
        // first-roam prompt and the roaming sync run before the load.
        if (expressionPackageVOList != null) {
            ExpressionContract.State state = new ExpressionContract.State();
            state.expressionPackageVOList = expressionPackageVOList;
            setState(state);
        } else {
            mExpressionRoamPresenter.checkFirstRoam();
            mExpressionRoamPresenter.expressionRoam();
            loadData(true);
        }
    }

    @Override
    public void onReceive(NotifyEvent notifyEvent) {
        if (notifyEvent == null) {
            return;
        }
        // Only activity results whose intArg0 is 1, 2 or 3 trigger a reload.
        if ("event.base.container.onActivityResult".equals(notifyEvent.name)) {
            if (notifyEvent.intArg0 == 1
                || notifyEvent.intArg0 == 2
                || notifyEvent.intArg0 == 3) {
                notifyUpdate();
            }
        }
    }

    @Override
    public void notifyUpdate() {
        loadData(true);
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        return false;
    }

    private void loadData(boolean needSetState) {
        if (expressionModel != null) {
            expressionModel.loadExpressionPackageVO(new IExpressionModel.ILoadCallback() {
                @Override
                public void onSuccess(List<ExpressionPackageVO> expressionPackageVOList) {
                    ExpressionContract.State state = new ExpressionContract.State();
                    // With three packages loaded and onlyDefault set, the state gets a new
                    // one-element list holding the first package; an empty list is published
                    // unchanged.
                    if (onlyDefault && expressionPackageVOList.size() > 0) {
                        state.expressionPackageVOList = new ArrayList<>();
                        state.expressionPackageVOList.add(expressionPackageVOList.get(0));
                    } else {
                        state.expressionPackageVOList = expressionPackageVOList;
                    }
                    // When needSetState is false, the built state is dropped; onError leaves the
                    // current state as it was.
                    if (needSetState) {
                        setState(state);
                    }
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    @Override
    public void onlyDefaultExpression() {
        onlyDefault = true;
        notifyUpdate();
    }

    public void preLoadExpressionData() {
        loadData(false);
    }
}
