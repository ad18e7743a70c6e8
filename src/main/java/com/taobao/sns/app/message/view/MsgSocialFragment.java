/*
 * Shows the messages of type "sqhd" in a list with pull-to-refresh and a back-to-top button.
 * onActivityCreated creates the data model and requests the first page. Results arrive as
 * MessageSuccessEvent through EventCenter, and the fragment receives them only while registered,
 * from onResume until onPause. onEvent chooses between the error, empty and loaded states and
 * passes data to the list view for the first page or for appending.
 */
package com.taobao.sns.app.message.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.etao.R;
import com.taobao.sns.app.message.dao.MessageDataHandle;
import com.taobao.sns.app.message.dao.MessageDataModel;
import com.taobao.sns.app.message.event.MessageSuccessEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.views.base.ISViewContainer;

import in.srain.cube.ptr.PtrDefaultHandler;
import in.srain.cube.ptr.PtrFrameLayout;

/**
 * 社区互动
 * @Description: 社区互动
 */

public class MsgSocialFragment extends Fragment {
    private PtrFrameLayout mPtrFrameLayout;
    private MessageListView mMessageListView;
    private ISViewContainer mISViewContainer;
    private View mBackToTop;
    private View mTopView;
    private MessageDataModel mDataModel;

    public static MsgSocialFragment newInstance() {
        return new MsgSocialFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root layout params are not resolved
        // against the container.
        mTopView = inflater.inflate(R.layout.msg_social_fragment, null);
        return mTopView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mDataModel = new MessageDataModel();
        mDataModel.appendParams("msg_type" ,"sqhd");
        mDataModel.queryFirstPage();
    }


    @SuppressWarnings("unused")
    public void onEvent(MessageSuccessEvent event) {
        // The loading state and the refresh indicator are cleared for every outcome, before any
        // early return. This relies on initView having run in onResume.
        mDataModel.clearLoadingState();
        mPtrFrameLayout.refreshComplete();
        boolean isFirstPage = mDataModel.isFirstPage();
        // Only the first page shows error or empty states. On later pages a failure is dropped so
        // already shown items stay, and an empty successful page still goes on to the list.
        if (isFirstPage) {
            if (!event.isRequestSuccess) {
                mISViewContainer.onError(DocModel.getInstance().getString("error_network_available"));
                return;
            }

            if (event.mResult.mItemList.isEmpty()) {
                mISViewContainer.onEmptyData(DocModel.getInstance().getString("message_content_empty"));
                return;
            }
        }

        if (!event.isRequestSuccess) {
            return;
        }
        MessageDataHandle.Result result = event.mResult;
        mISViewContainer.onDataLoaded();
        // hasMore from the server decides whether the model may load further pages.
        mDataModel.setHasMore(result.hasMore);
        mMessageListView.notifyDataCome(isFirstPage, result);
    }

    @Override
    public void onResume() {
        super.onResume();
        // initView runs on every resume, so views are looked up again and the list, refresh
        // handler and click listener are set each time. It also runs before registration, so
        // events never reach null views.
        initView();
        if (!EventCenter.getInstance().isRegistered(this)) {
            EventCenter.getInstance().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering on pause means results that arrive while the fragment is paused are not
        // delivered to it.
        EventCenter.getInstance().unregister(this);
    }

    private void initView() {
        // 返回TOP
        mBackToTop = mTopView.findViewById(R.id.message_listview_back_to_top);
        // 内容列表view
        mMessageListView = (MessageListView) mTopView.findViewById(R.id.message_list_view);
        mMessageListView.init(mDataModel, mBackToTop);
        // 下拉刷新
        mPtrFrameLayout = (PtrFrameLayout) mTopView.findViewById(R.id.message_ptr_frame);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // sCurDisplayCreate is a static field of MessageDataHandle, so emptying it before
                // the first-page query affects every user of that class.
                MessageDataHandle.sCurDisplayCreate = "";
                mDataModel.queryFirstPage();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The default pull check is made against the list view rather than the content
                // view passed in.
                return super.checkCanDoRefresh(frame, mMessageListView, header);
            }
        });
        mISViewContainer = (ISViewContainer) mTopView.findViewById(R.id.message_list_view_container);
        mISViewContainer.setDataTag("mMessageListView");
        // 返回TOP
        mBackToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the first list item without scrolling through the others.
                mMessageListView.setSelection(0);
            }
        });
    }
}
