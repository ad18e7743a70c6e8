/*
 * Fragment listing item properties in a RecyclerView. Data reaches the adapter in two ways:
 * onViewCreated pulls the NodeBundle from the hosting EtaoDetailActivity if it has one, and
 * notifyData pushes a bundle from outside. Both pass the bundle's propsNode to the adapter and
 * refresh the list.
 */
package com.taobao.etao.detail.view;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.detail.sdk.model.node.NodeBundle;
import com.taobao.etao.detail.EtaoDetailActivity;
import com.taobao.etao.detail.R;
import com.taobao.etao.detail.adapter.EtaoDetailPropRecyclerAdapter;

/**
 * 描述: 详情属性页
 */
public class EtaoDetailPropFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private View         mTopView;
    private EtaoDetailPropRecyclerAdapter mAdapter;
    private NodeBundle mNodeBundle;

    public static Fragment newInstance() {
        return new EtaoDetailPropFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mTopView = inflater.inflate(R.layout.etao_detail_prop_fragment, null);
        mRecyclerView = (RecyclerView) mTopView.findViewById(R.id.etao_detail_prop_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new EtaoDetailPropRecyclerAdapter();
        mRecyclerView.setAdapter(mAdapter);
        return mTopView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the activity has no bundle yet, the list stays empty until notifyData is called.
        if (getActivity() != null && getActivity() instanceof EtaoDetailActivity) {
            EtaoDetailActivity activity = (EtaoDetailActivity) getActivity();
            NodeBundle nodeBundle = activity.getNodeBundle();
            if (nodeBundle != null) {
                mNodeBundle = nodeBundle;
                mAdapter.notifyData(nodeBundle.propsNode);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Stores the bundle even before the view exists, but the adapter is updated only once
     * onCreateView has created it. Otherwise onViewCreated later reads the activity's bundle, not
     * this stored one.
     */
    public void notifyData(NodeBundle aNodeBundle) {
        mNodeBundle = aNodeBundle;
        if (mNodeBundle != null && mAdapter != null) {
            mAdapter.notifyData(mNodeBundle.propsNode);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Null until onCreateView runs.
     */
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}
