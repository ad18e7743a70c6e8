package com.taobao.taolive.qalist.model;

import android.os.AsyncTask;

import com.taobao.taolive.qalist.ComponentConstants;
import com.taobao.taolive.qalist.entity.QAEntity;

/**
 * Loads one page of the room's waiting-question list off the main thread and hands it to the
 * presenter with its page number.
 */
public class QAListRequestTask extends AsyncTask<Void, Void, QAEntity> {
    private final String mUserId;
    private final String mLiveId;
    private final int mPageNo;
    private final ComponentConstants.IQAPresenter mPresenter;

    public QAListRequestTask(String userId, String liveId, int pageNo, ComponentConstants.IQAPresenter presenter) {
        mUserId = userId;
        mLiveId = liveId;
        mPageNo = pageNo;
        mPresenter = presenter;
    }

    @Override
    protected QAEntity doInBackground(Void... voids) {
        return QAModel.getInstance().requestQAList(mLiveId, mPageNo);
    }

    @Override
    protected void onPostExecute(QAEntity entity) {
        if (mPresenter != null) {
            mPresenter.onDataLoaded(mPageNo, entity);
        }
    }
}
