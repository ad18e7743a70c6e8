/*
 * Shows a user's favourites list. The fragment builds an IndividualFavDataModel keyed by
 * wanke_user_id, starts the query in onActivityCreated, and receives the answer as an
 * IndividualFavEvent through EventCenter. onEvent hands the data or an error to
 * IndividualFavListView. That list asks for further pages itself by calling queryNextPage on the
 * same model. The user id comes from the activity intent extra, or from Login when the extra is
 * empty, and onResume reloads page one when the logged-in id has changed.
 */
package com.taobao.sns.app.individual.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.etao.R;
import com.taobao.login4android.Login;
import com.taobao.sns.app.individual.dao.IndividualFavDataModel;
import com.taobao.sns.app.individual.event.IndividualFavEvent;
import com.taobao.sns.app.individual.view.IndividualFavListView;
import com.taobao.sns.event.EventCenter;

import java.util.HashMap;
import java.util.Map;

public class IndividualFavFragment extends Fragment {

    private IndividualFavListView mIndividualFavListView;

    private View mTopView;

    private IndividualFavDataModel mFavDataModel;

    /**
     * Paging offset restored from saved state. When it is above zero, the query starts at offset s
     * instead of the first page.
     */
    private int mStart;

    private String mUid;

    public static IndividualFavFragment newInstance() {
        IndividualFavFragment fragment = new IndividualFavFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mTopView = inflater.inflate(R.layout.individual_fav_listview_fragment, null);
        return mTopView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The model is still null here, because onViewCreated runs before onActivityCreated. The
        // list is therefore given the model again from onResume, once onActivityCreated has built
        // it.
        initView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            mStart = savedInstanceState.getInt("start", 0);
            mUid = savedInstanceState.getString("uid");
        }
        // The intent extra replaces any restored uid. An empty or missing extra falls back to the
        // logged-in user, so mUid always ends as one of these two.
        String uid = getActivity().getIntent().getStringExtra("wanke_user_id");
        if (TextUtils.isEmpty(uid)) {
            uid = Login.getUserId();
        }
        mUid = uid;

        Map<String, String> params = new HashMap<>();
        params.put("wanke_user_id", uid);
        mFavDataModel = new IndividualFavDataModel();
        mFavDataModel.updateParams(params);

        // Example: a restored start of 20 adds s=20 and asks for the next page, while a fresh
        // start with 0 loads page one.
        if (mStart > 0) {
            params.put("s", String.valueOf(mStart));
            mFavDataModel.updateParams(params).queryNextPage();
        } else {
            mFavDataModel.updateParams(params).queryFirstPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run again after each onPause without an onStop in between, so registering
        // is guarded against a second registration.
        if (!EventCenter.getInstance().isRegistered(this)) {
            EventCenter.getInstance().register(this);
        }

        // Only when no user was passed in, that is when the logged-in user's own list is shown: if
        // a valid session now has another id than mUid, the list restarts from page one for that
        // id.
        String uid = getActivity().getIntent().getStringExtra("wanke_user_id");
        if (TextUtils.isEmpty(uid)) {
            if (mUid != null) {
                if (Login.checkSessionValid() && !mUid.equals(Login.getUserId())) {
                    if (mFavDataModel == null) {
                        mFavDataModel = new IndividualFavDataModel();
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("wanke_user_id", Login.getUserId());
                    mUid = Login.getUserId();

                    mFavDataModel.updateParams(params).queryFirstPage();
                }
            }
        }

        initView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Results that arrive while the fragment is stopped are not delivered here; the next
        // onResume registers again.
        EventCenter.getInstance().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("start", mStart);
        outState.putString("uid", mUid);
    }

    private void initView() {
        mIndividualFavListView = (IndividualFavListView) mTopView.findViewById(R.id.individual_fav_listview);
        mIndividualFavListView.init(mFavDataModel);
    }

    /**
     * Marks the model as refreshing before asking for page one again; onEvent clears the flag when
     * the answer arrives.
     */
    public void notifyRefresh() {
        mFavDataModel.isRefreshing = true;
        mFavDataModel.queryFirstPage();
    }

    public void onEvent(IndividualFavEvent event) {
        // 本次事件是否是刷新触发的
        boolean isRefreshing = mFavDataModel.isRefreshing;
        // 请求是否成功
        boolean isRequestSuccess = event.isRequestSuccess;
        // 是否是第一页数据
        boolean isFirstPage = mFavDataModel.isFirstPage();
        // 刷新结束
        mFavDataModel.isRefreshing = false;
        // 去掉loading状态
        mFavDataModel.clearLoadingState();
        // A failure shows the error state only for the first page. A failed later page leaves the
        // loaded rows in place.
        if (!isRequestSuccess) {
            if (isFirstPage) {
                mIndividualFavListView.notifyDataError();
            }
        } else {
            // 请求成功
            mIndividualFavListView.notifyDataCome(event.mResult);
        }
    }

    public IndividualFavListView getListView() {
        return mIndividualFavListView;
    }
}
