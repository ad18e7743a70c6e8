/*
 * Sends a favorite-deletion request, giving the list position to its FavDeleteResultHandler.
 * Neither paging hook adds parameters.
 */
package com.taobao.sns.app.favgoods.data;

import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.ListDataModel;

import java.util.Map;

public class FavDeleteDataModel extends ListDataModel<FavDeleteResultHandler> {

    public FavDeleteDataModel(int pos) {
        super(ApiInfo.API_FAV_DELETE, new FavDeleteResultHandler(pos));
    }

    @Override
    public void prepareFirstParams(Map<String, String> params) {
        // not use
    }

    @Override
    public void prepareNextParams(Map<String, String> params) {
        // not use
    }
}
