/*
 * Adapter for paged lists that turns on its footer and records when loading has finished.
 */
package com.taobao.etao.app.home.adapter;

public class HomeBottomRecyclerAdapter extends HomeRecyclerAdapter {

    public HomeBottomRecyclerAdapter() {
        setEnableFooter(true);
    }

    @Override
    public void notifyFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }
}
