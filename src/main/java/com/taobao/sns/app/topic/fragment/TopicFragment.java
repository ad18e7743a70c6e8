/*
 * Shows one sort's topic list inside TopicActivity's pager. The sort string comes from newInstance
 * or from saved state and selects the TopicDataModel that the fragment queries with the id from
 * the activity's intent. Results arrive through EventCenter as TopicDataSuccessEvent and
 * DiscussDeleteDataEvent. Each fragment handles only events for its own sort or its own list
 * items. It forwards header updates to the activity, then fills its TopicLisView, shows an error
 * in it, or removes a row from it.
 */
package com.taobao.sns.app.topic.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.taobao.etao.R;
import com.taobao.sns.app.discuss.event.DiscussDeleteDataEvent;
import com.taobao.sns.app.topic.TopicActivity;
import com.taobao.sns.app.topic.dao.TopicDataModel;
import com.taobao.sns.app.topic.dao.TopicMtopHandler;
import com.taobao.sns.app.topic.event.TopicDataSuccessEvent;
import com.taobao.sns.app.topic.view.StickScrollView;
import com.taobao.sns.app.topic.view.TopicLisView;
import com.taobao.sns.event.EventCenter;

import java.util.HashMap;
import java.util.Map;

public class TopicFragment extends Fragment {
    /**
     * Sort key for this page; it must be set before onActivityCreated, which uses it to pick the
     * data model and as the sort_type parameter.
     */
    private String        mSort;

    private View          mTopView;

    private TopicLisView  mTopicLisView;

    /**
     * 返回顶部
     */
    private View          mBackToTop;

    public static TopicFragment newInstance(String sort) {
        TopicFragment fragment = new TopicFragment();
        // The sort goes into a field rather than into the fragment's arguments, so after
        // recreation it comes back only through onSaveInstanceState.
        fragment.mSort = sort;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mTopView = inflater.inflate(R.layout.topic_listview_fragment, null);
        return mTopView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restoring here covers a fragment that the system recreates without going through
        // newInstance.
        if (savedInstanceState != null) {
            mSort = savedInstanceState.getString("sort");
        }

        // Guarded because onResume also registers and onStop unregisters, so this call may find
        // the fragment already registered or not.
        if (!EventCenter.getInstance().isRegistered(this)) {
            EventCenter.getInstance().register(this);

        }
        // First-page query: the id comes from the hosting activity's intent and the sort_type from
        // this fragment.
        String mId = getActivity().getIntent().getStringExtra("id");
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", mId);
        params.put("sort_type", mSort);
        TopicDataModel
            .getInstance(mSort)
            .updateParams(params)
            .queryFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // initView runs on every resume, which looks up the list view again and reattaches the
        // back-to-top handler each time.
        initView();
        if (!EventCenter.getInstance().isRegistered(this)) {
            EventCenter.getInstance().register(this);

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Events posted while the fragment is stopped are not received; onResume registers it
        // again.
        EventCenter.getInstance().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("sort", mSort);
    }

    public void onEvent(TopicDataSuccessEvent event) {
        // Both fragments receive every success event, and each handles only the one for its own
        // sort.
        if (mSort.equals(event.sort)) {
            TopicDataModel topicDataModel = TopicDataModel.getInstance(mSort);
            // The first-page and refreshing flags are read before they are reset below, because
            // the activity needs their values for this response.
            boolean isFirstPage = topicDataModel.isFirstPage();
            boolean isRefreshing = topicDataModel.isRefreshing;
            if (getActivity() != null) {
                ((TopicActivity)getActivity()).notifyDataCome(isRefreshing, isFirstPage, event);
            }
            topicDataModel.clearLoadingState();
            topicDataModel.isRefreshing = false;
            // A failed later page leaves the list unchanged.
            if (!event.isRequestSuccess) {
                // 加载信息失败时判断一下是否是第一页
                if (isFirstPage) {
                    mTopicLisView.notifyError();
                }
            } else {
                // 加载信息
                TopicMtopHandler.SiteResult result = event.mSiteResult;
                mTopicLisView.notifyData(result);
            }
        }
    }

    public void onEvent(DiscussDeleteDataEvent event) {
        // Every fragment receives every delete event, so only the list holding the post at
        // event.index handles it. A delete from the post page (index -1) matches no list.
        Object item = event.index >= 0 && event.index < mTopicLisView.getCount() ? mTopicLisView.getItemAtPosition(event.index) : null;
        if (!(item instanceof TopicMtopHandler.SiteItem) || !((TopicMtopHandler.SiteItem) item).id.equals(event.discussId)) {
            return;
        }
        if (getActivity() != null) {
            ((TopicActivity)getActivity()).notifyDelete(event);
        }

        // The failure text is the default and is replaced only on success, in which case the row
        // at event.index is removed in place.
        String msg = "网络错误，删除失败";
        if (event.success) {
            msg = "删除成功";
            // 局部更新
            mTopicLisView.topicDelete(event.index);
        }

        Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }

    private void initView() {
        View backToTop = mTopView.findViewById(R.id.topic_listview_back_to_top);
        mTopicLisView = (TopicLisView) mTopView.findViewById(R.id.topic_listview);
        mTopicLisView.init(mSort, backToTop);
        // Only the "new" list registers itself here as the scroll view's detect view; the activity
        // updates the detect view on page selection, and that callback does not fire for the page
        // shown first.
        if ("new".equals(mSort)) {
            // 把要监听的view传递过去
            StickScrollView scrollView = (StickScrollView) getActivity().findViewById(R.id.holderView);
            scrollView.setDetectView(mTopicLisView);
        }
        backToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps the list straight back to its first row.
                mTopicLisView.setSelection(0);
            }
        });
    }

    /**
     * Returns null until initView has run in onResume; TopicActivity checks for that case.
     */
    public TopicLisView getTopicLisView() {
        return mTopicLisView;
    }
}
