/*
 * Success flag and, on success only, the decoded similar-item result.
 */
package com.taobao.sns.app.similarity.event;

import com.taobao.sns.app.similarity.dao.SimilarDataModel;

public class SimilarResultEvent {
    public boolean isSuccess;
    public SimilarDataModel.SimilarResult mSimilarResult;
}
