/*
 * Shows a pull-to-refresh tab whose first few loads only display canned error messages after a
 * short delay, and whose later loads fetch JSON and display its author and content.
 * createTabContentView builds the view, installs the refresh handler and makes the first load;
 * each later pull calls loadData again, and the shared counter mTimes decides which path runs.
 */
package com.taobao.sns.activity.tab;

import android.os.Bundle;
import android.view.View;

import com.taobao.etao.R;
import com.taobao.sns.activity.ISTabTitleBaseActivity;
import com.taobao.sns.views.base.ISViewContainer;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestJsonHandler;
import in.srain.cube.request.SimpleRequest;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class DiscoverActivity extends ISTabTitleBaseActivity {

    private String DATA_TAG = "DiscoverActivity";

    private PtrFrameLayout mPtrFrameLayout;
    private ISViewContainer mISViewContainer;

    private String[] sMessages = new String[]{
            "产品说这个页面先空着",
            "都说空着了，你还下拉刷新个啥啊",
            "禁止再次下拉，否则应用Crash"
    };
    /**
     * Counts placeholder messages already shown; it is raised inside the delayed runnable, not
     * when loadData is called.
     */
    private int mTimes = 0;

    @Override
    public int getTabInfoIndex() {
        // Index this activity reports to the tab base class.
        return 1;
    }

    @Override
    public View createTabContentView(Bundle savedInstanceState) {
        setHeaderTitleIfNotSpecified("发现");
        View view = getLayoutInflater().inflate(R.layout.activity_discover, null);

        mPtrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.discover_ptr_frame);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows the pull whatever the content's scroll position.
                return true;
            }
        });

        mISViewContainer = (ISViewContainer) view.findViewById(R.id.discover_list_view_container);
        // The same tag is set on the request in loadData.
        mISViewContainer.setDataTag(DATA_TAG);

        loadData();
        return view;
    }

    // The first refreshes only show the placeholder messages; afterwards the data is requested.
    private void loadData() {
        // With three messages, the initial load shows the first, the first two pulls show the
        // second and third, and the third pull sends the request.
        if (mTimes < sMessages.length) {
            mPtrFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The refresh header is closed before the message is shown; sMessages is
                    // indexed with mTimes as it stands when the runnable runs.
                    mPtrFrameLayout.refreshComplete();
                    mISViewContainer.onError(sMessages[mTimes]);
                    ++mTimes;
                }
            }, 800);
            return;
        }
        SimpleRequest<JsonData> request = new SimpleRequest<JsonData>();
        request.getRequestData().setRequestUrl("http://www.demo-server.example/api/get-a-tang-poem");
        request.getRequestData().setTag(DATA_TAG);
        request.setRequestHandler(new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData data) {
                mPtrFrameLayout.refreshComplete();
                // The object under the "data" key holds the author and content, shown with a blank
                // line between them.
                data = data.optJson("data");
                mISViewContainer.displayMessage(data.optString("author") + "\n\n" + data.optString("content"));
            }
        });
        request.send();
    }
}
