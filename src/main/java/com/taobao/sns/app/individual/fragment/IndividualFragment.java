/*
 * Shows one tab of a user's post lists, chosen by a sort string: "default" lists published posts,
 * and any other value lists liked ones. Each instance owns an IndividualDataModel and asks for the
 * first page once a user id is known. Results arrive as IndividualSuccessEvent through
 * EventCenter, and every tab receives every event, so onEvent drops events whose sort differs.
 * Successful results go to the hosting IndividualActivity and then to IndividualListView. Delete
 * results for a post in this list are forwarded the same way. The host activity is cast to
 * IndividualActivity.
 */
package com.taobao.sns.app.individual.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.etao.R;
import com.taobao.sns.app.discuss.event.DiscussDeleteDataEvent;
import com.taobao.sns.app.individual.IndividualActivity;
import com.taobao.sns.app.individual.dao.IndividualDataHandle;
import com.taobao.sns.app.individual.dao.IndividualDataModel;
import com.taobao.sns.app.individual.event.IndividualSuccessEvent;
import com.taobao.sns.app.individual.view.IndividualListView;
import com.taobao.sns.app.topic.view.StickScrollView;
import com.taobao.sns.app.uc.dao.MineDataModel;
import com.taobao.sns.app.uc.data.UserInfo;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.request.ApiInfo;

import java.util.HashMap;
import java.util.Map;

public class IndividualFragment extends Fragment {

    private IndividualListView mIndividualListView;

    private View mTopView;

    private String mUid;

    private IndividualDataModel mDataModel;

    private int mStart = 0;

    /**
     * Sort key set in newInstance. It is not stored in the fragment arguments, so after recreation
     * it comes back only through onSaveInstanceState.
     */
    private String mSort;

    private View mBackToTop;

    public static IndividualFragment newInstance(String sort) {
        IndividualFragment fragment = new IndividualFragment();
        fragment.mSort = sort;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mTopView = inflater.inflate(R.layout.individual_listview_fragment, null);
        return mTopView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            mSort = savedInstanceState.getString("sort");
            mStart = 0;
            mUid = savedInstanceState.getString("uid");
        } else {
            // On a fresh start the user id comes from the intent extra; a restored instance keeps
            // the id it saved.
            mUid = getActivity().getIntent().getStringExtra("wanke_user_id");
        }

        ApiInfo apiInfo;
        if ("default".equals(mSort)) {
            apiInfo = ApiInfo.API_PUBLISH_LIST;
        } else {
            apiInfo = ApiInfo.API_ZAN_LIST;
        }
        mDataModel = new IndividualDataModel(apiInfo, mSort);
        // Without an id from the intent or saved state, the cached user info of the logged-in user
        // is tried. If that has no id either, nothing is queried until setUid supplies one.
        if (!TextUtils.isEmpty(mUid)) {
            queryData();
        } else {
            UserInfo info = MineDataModel.getInstance().getUserInfo();
            if (info != null && !TextUtils.isEmpty(info.getWankeUserId())) {
                mUid = info.getWankeUserId();
                queryData();
            }
        }
    }

    public void queryData() {
        Map<String, String> params = new HashMap<>();
        params.put("wanke_user_id", mUid);
        mDataModel.updateParams(params).queryFirstPage();
    }

    /**
     * Lets the host supply the id later and starts the first-page query at once. mDataModel must
     * already exist, so onActivityCreated has to have run first.
     */
    public void setUid(String wankeId) {
        mUid = wankeId;

        queryData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventCenter.getInstance().isRegistered(this)) {
            EventCenter.getInstance().register(this);
        }

        // initView runs on every resume. The list is re-initialised with the current sort, model
        // and id, which also picks up an id given through setUid.
        initView();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventCenter.getInstance().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("uid", mUid);
        outState.putString("sort", mSort);
    }

    private void initView() {
        mBackToTop = mTopView.findViewById(R.id.individual_listview_back_to_top);
        mIndividualListView = (IndividualListView) mTopView.findViewById(R.id.individual_listview);
        mIndividualListView.init(mSort, mDataModel, mUid, mBackToTop);

        // Only the published tab becomes the detect view of the activity's StickScrollView
        // holderView.
        if (getActivity() != null && "default".equals(mSort)) {
            StickScrollView scrollView = (StickScrollView) getActivity().findViewById(R.id.holderView);
            scrollView.setDetectView(mIndividualListView);
        }

        mBackToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIndividualListView.setSelection(0);
            }
        });
    }

    /**
     * Flags the model as refreshing, so notifyResult tells the activity that the answer came from
     * a refresh. Then page one is queried again.
     */
    public void notifyRefresh() {
        mDataModel.isRefreshing = true;
        mDataModel.queryFirstPage();
    }

    public void onEvent(IndividualSuccessEvent event) {
        // An event that comes before initView has set the list view is ignored.
        if (mIndividualListView == null) {
            return;
        }
        if (mSort == null || !mSort.equals(event.sort)) {
            return;
        }

        // 请求是否成功
        boolean isRequestSuccess = event.isRequestSuccess;
        // 本次事件是否是刷新触发的
        boolean isRefreshing = mDataModel.isRefreshing;
        // 是否是第一页数据
        boolean isFirstPage = mDataModel.isFirstPage();

        // The refresh and first-page flags are read before clearLoadingState, and the activity is
        // told only of successful results.
        if (getActivity() != null && event.isRequestSuccess) {
            ((IndividualActivity) (getActivity())).notifyResult(isRefreshing, isFirstPage, event);
        }
        // 去掉loading状态
        mDataModel.clearLoadingState();
        // Errors are shown only for the first page; a failed next page keeps the rows already
        // loaded.
        if (!isRequestSuccess) {
            if (isFirstPage) {
                mIndividualListView.notifyDataError();
            }
        } else {
            // 请求成功
            mIndividualListView.notifyDataCome(event.result, mSort);
        }
    }

    public void onEvent(DiscussDeleteDataEvent event) {
        // Every tab receives every delete event, so only the list holding the post at
        // event.index handles it. A delete from the post page (index -1) matches no list.
        Object item = event.index >= 0 && event.index < mIndividualListView.getCount() ? mIndividualListView.getItemAtPosition(event.index) : null;
        if (!(item instanceof IndividualDataHandle.FeedItem) || !((IndividualDataHandle.FeedItem) item).id.equals(event.discussId)) {
            return;
        }
        // The row is removed only when the delete succeeded, but the activity is told of both
        // outcomes.
        if (event.success) {
            mIndividualListView.topicDelete(event.index);
        }
        if (getActivity() != null) {
            ((IndividualActivity) (getActivity())).notifyDeleteEvent(event);
        }
    }

    public IndividualListView getIndividualListView() {
        return mIndividualListView;
    }
}
