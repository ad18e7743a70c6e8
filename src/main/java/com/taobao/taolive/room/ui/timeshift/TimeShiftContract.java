/*
 * Declares the two sides of the time-shift list: a view that holds items, seeks, hit-tests and
 * shows or hides, and a presenter that loads or refreshes items for a live id.
 */
package com.taobao.taolive.room.ui.timeshift;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.room.ui.timeshift.model.LiveTimemovingModel;

import java.util.List;

public class TimeShiftContract {
    public static transient volatile IpChange $ipChange;

    public interface View {
        void addData(List<LiveTimemovingModel> list);

        LiveTimemovingModel getData(int i);

        int getItemCount();

        void hide();

        /**
         * Takes only a time, unlike the adapter's hitTesting, which also takes a flag.
         */
        int hitTesting(int i);

        void loadFinish();

        void seekTo(int timeMillis, boolean z);

        void setPresenter(Presenter presenter);

        void show();
    }

    public interface Presenter {
        void loadData(String liveId);

        void refreshData(String liveId);
    }
}
