/*
 * Runs the overseas group-buy list page. onCreate links the list view to its back-to-top button,
 * asks the shared data model for the first page, and makes a header tap scroll to the top. The
 * @Subscribe handlers pass bus events through to the list view: group-buy data, best-item data,
 * no-more-data, countdown end and server-time sync. A new server-time sync is requested only when
 * the page returns to the foreground after a pause.
 */
package com.cyrarex.mobile.haitao;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cyrarex.mobile.common.activity.DoubleClickExitBaseActivity;
import com.cyrarex.mobile.common.otto.BusProvider;
import com.cyrarex.mobile.detail.haitao.dao.CountDownManager;
import com.cyrarex.mobile.detail.share.dao.CountDownStateChange;
import com.cyrarex.mobile.detail.share.sync.SyncServerTimeRequest;
import com.cyrarex.mobile.detail.share.sync.SyncSuccessEvent;
import com.cyrarex.mobile.groupon.event.NoMoreDataEvent;
import com.cyrarex.mobile.haitao.dao.HaitaoDataModel;
import com.cyrarex.mobile.haitao.event.BestDataEvent;
import com.cyrarex.mobile.haitao.event.GrouponDataEvent;
import com.cyrarex.mobile.haitao.ui.HaitaoListView;
import com.squareup.otto.Subscribe;
import com.taobao.etao.R;

public class HaitaoActivity extends DoubleClickExitBaseActivity {
    @Override
    public int getPanelID() {
        return 81;
    }

    private HaitaoListView listView;
    private ImageView mBackToTop;

    private HaitaoDataModel mHaitaoDataModel;

    /**
     * 仅当程序曾经切到后台，再回到前台时，onResume才触发时间同步。
     * 该位在onPause的时候设置，在onResume里面判断并清除。
     */
    private boolean isToBackGround = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_haitao_main);
        listView = (HaitaoListView) findViewById(R.id.haitao_listview);
        mBackToTop = (ImageView) findViewById(R.id.back_to_top);
        listView.setmBackToTop(mBackToTop);
        setHeaderTitle("海淘团购");
        setLeftText("");
        createPage("Page_Haitao");
        mHaitaoDataModel = HaitaoDataModel.getInstance();
        // 加载第一页的数据
        mHaitaoDataModel.queryFirstPage();
        this.setOnClickHeaderCenterBackToTopHandler(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the header centre jumps the list back to its first row.
                listView.setSelection(0);
            }
        });
    }

    @Override
    protected boolean enableDefaultBack() {
        return false;
    }

    @Subscribe
    public void groupnDataCome(GrouponDataEvent event) {
        listView.groupnDataCome();
    }

    @Subscribe
    public void bestDataCome(BestDataEvent event) {
        listView.bestDataCome(event);
    }

    @Subscribe
    public void noNoMoreData(NoMoreDataEvent event) {
        listView.noMoreData(event);
    }

    @Subscribe
    public void stateChange(CountDownStateChange event) {
        // Only the countdown's end state marks the group expired; every other state change is
        // ignored.
        if (event.state.equals(CountDownManager.State.end)) {
            listView.middyGroupExpire();
        }
    }

    @Subscribe
    public void syncTimeCome(SyncSuccessEvent event) {
        // If a sync event has no result, the list view is left unchanged.
        if (event.result != null) {
            listView.syncFinish(event.result.mTime);
        }
    }

    public ImageView getmBackToTop() {
        return mBackToTop;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs at first launch, but the flag is still false then. So a sync happens
        // only after onPause has set the flag.
        if (isToBackGround) {
            isToBackGround = false;
            SyncServerTimeRequest.getInstance().sendRequest();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isToBackGround = true;
        // The flag is set on every pause, so the next resume always resyncs the server time.
        listView.activityPause();
    }
}
