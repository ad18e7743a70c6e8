/*
 * Address picker screen. The data model's request result comes back as an EtaoAddrEvent on
 * EventCenter and fills the recycler adapter, or puts the container into an empty or error state.
 * A request runs on every resume and on each pull-to-refresh. When a Cainiao address event
 * arrives, the screen re-posts it as an EtaoOrderAddrEvent, which EtaoOrderActivity forwards into
 * the purchase navigator, and then closes.
 */
package com.taobao.etao.order.addr;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.etao.cart.R;
import com.taobao.etao.order.addr.adapter.EtaoAddrRecyclerAdapter;
import com.taobao.etao.order.addr.dao.EtaoAddrDataModel;
import com.taobao.etao.order.addr.event.EtaoAddrEvent;
import com.taobao.etao.order.event.EtaoCainiaoAddrEvent;
import com.taobao.etao.order.event.EtaoOrderAddrEvent;
import com.taobao.sns.activity.ISTitleBaseActivity;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.views.base.ISViewContainer;

import in.srain.cube.ptr.PtrDefaultHandler;
import in.srain.cube.ptr.PtrFrameLayout;

public class EtaoAddressActivity extends ISTitleBaseActivity {

    private RecyclerView mRecyclerView;
    private EtaoAddrRecyclerAdapter mAdapter;
    private ISViewContainer mContainer;
    private PtrFrameLayout mPtrFrameLayout;

    private EtaoAddrDataModel mDataModel;

    private View mTopView;

    @Override
    public View createContentView(Bundle savedInstanceState) {
        // Inflated without a parent; the returned view becomes the content that the title base
        // activity shows.
        mTopView = LayoutInflater.from(this).inflate(R.layout.etao_addr_activity, null);
        setHeaderTitle("选择收货地址");

        mDataModel = new EtaoAddrDataModel();

        mPtrFrameLayout = (PtrFrameLayout)mTopView.findViewById(R.id.etao_order_addr_pull_refresh);

        mContainer = (ISViewContainer) mTopView.findViewById(R.id.etao_order_addr_container);

        mRecyclerView = (RecyclerView)mTopView.findViewById(R.id.etao_addr_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        Bundle bundle = getIntent().getExtras();
        // The adapter receives the launching intent's extras, which may be null if none were
        // passed.
        mAdapter = new EtaoAddrRecyclerAdapter(bundle);
        mRecyclerView.setAdapter(mAdapter);

        // A pull starts a new request; the spinner is only stopped in onEvent when the result
        // event arrives.
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 当下拉刷新被触发时这个方法被调用，在这里去加载数据。
                mDataModel.doRequest();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the recycler view rather than the content view passed in, so a pull only
                // starts refreshing when the list can scroll no further up.
                return super.checkCanDoRefresh(frame, mRecyclerView, header);
            }
        });

        // Subscribes before onResume fires the first request, so the first EtaoAddrEvent can be
        // received; onResume registers again.
        EventCenter.getInstance().register(this);

        // The right-hand title text opens the web address editor; addresses edited there show up
        // after the next request, which runs on resume.
        mTitleHeaderBar.setRightText(getResources().getString(R.string.etao_addr_edit), R.color.etao_order_addr_edit_color, 14);
        mTitleHeaderBar.setRightTextViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageRouter.getInstance().gotoPage("http://h5.m.taobao.com/mtb/address.html?hideToolBar=true&spm=a2141.7756461.0.0");
            }
        });
        return mTopView;
    }

    /**
     * Handles both a pull-refresh result and a resume request, so the refresh indicator is always
     * reset first, whatever the outcome.
     */
    public void onEvent(EtaoAddrEvent event){
        mPtrFrameLayout.refreshComplete();
        if(event.isSuccess){
            // A successful request with no addresses shows the empty message instead of the list.
            if(event.addrResult.addrItemList.isEmpty()){
                mContainer.onEmptyData("暂无地址信息");
            }else{
                mContainer.onDataLoaded();
                // The adapter gets the new result before notifyDataSetChanged redraws the list.
                mAdapter.notifyResult(event.addrResult);
                mAdapter.notifyDataSetChanged();
            }
        }else{
            mContainer.onDataLoadError(DocModel.getInstance().getString("error_network_available"));
        }
    }

    /**
     * Copies the address id and station type into an EtaoOrderAddrEvent for the order page, then
     * closes this screen.
     */
    public void onEventMainThread(EtaoCainiaoAddrEvent event){
        Intent intent = new Intent();
        intent.putExtra("deliveryAddressId", event.deliveryAddressId);
        intent.putExtra("stationType", event.stationType);
        EtaoOrderAddrEvent addrEvent = new EtaoOrderAddrEvent();
        addrEvent.deliveryAddressId = event.deliveryAddressId;
        addrEvent.stationType = event.stationType;
        EventCenter.getInstance().post(addrEvent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventCenter.getInstance().register(this);
        // Reloads the list on each resume, so the result of an edit made in the web address page
        // is picked up.
        mDataModel.doRequest();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the subscription made in createContentView and onResume.
        EventCenter.getInstance().unregister(this);
    }
}
