/*
 * Builds the request for the favorites delete API. It adds no parameters for either the first or
 * the next request.
 */
package com.taobao.sns.app.favgoods.dao;

import com.taobao.sns.app.favgoods.data.FavDeleteResultHandler;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.ListDataModel;

import java.util.Map;

public class FavDeleteDataModel extends ListDataModel<FavDeleteResultHandler> {
    /**
     * The position goes to the result handler, not into the request parameters.
     */
    public FavDeleteDataModel(int deletePositon) {
        super(ApiInfo.API_FAV_DELETE, new FavDeleteResultHandler(deletePositon));
    }

    @Override
    public void prepareFirstParams(Map<String, String> params) {

    }

    @Override
    public void prepareNextParams(Map<String, String> params) {

    }
}
