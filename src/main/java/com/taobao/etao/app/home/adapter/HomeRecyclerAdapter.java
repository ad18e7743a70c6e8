package com.taobao.etao.app.home.adapter;

import com.taobao.etao.app.home.dao.HomeResult;
import com.taobao.etao.app.home.v7.HomeResultV7;
import com.taobao.etao.common.adapter.CommonRecyclerAdapter;

public class HomeRecyclerAdapter extends CommonRecyclerAdapter {

    /**
     * Both methods pass one list of a HomeResultV7 to the shared adapter: the top items here, the
     * bottom items below. isFirstPage is passed through unchanged.
     */
    public void notifyTopResult(boolean isFirstPage, HomeResultV7 homeResult) {
        super.notifyResult(isFirstPage, homeResult.homeTopItems);
    }

    public void notifyBottomResult(boolean isFirstPage, HomeResultV7 homeResult) {
        super.notifyResult(isFirstPage, homeResult.homeBottomItems);
    }

    /** The same for a page of the rebate lists, whose answer is read into a HomeResult. */
    public void notifyBottomResult(boolean isFirstPage, HomeResult homeResult) {
        super.notifyResult(isFirstPage, homeResult.homeBottomItems);
    }
}
