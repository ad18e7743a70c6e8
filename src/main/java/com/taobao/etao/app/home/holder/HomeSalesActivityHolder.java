/*
 * Builds and binds one home-feed section made of a title row, a horizontal list of sales
 * activities and a pull container. createView inflates the layout and caches its child views, so
 * it must run before onBindViewHolder uses them. Each bind writes the item's description into the
 * title and passes the item's "more" link (mMoreSrc) to two places: the title's tag, which onClick
 * reads to open the page through the page router, and the container's jump URL. Each bind also
 * installs a fresh adapter over the item's activity list.
 */
package com.taobao.etao.app.home.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.app.home.adapter.HomeSalesActivityChildAdapter;
import com.taobao.etao.app.home.item.HomeSalesActivityItem;
import com.taobao.etao.app.home.view.HomeSalePullView;

public class HomeSalesActivityHolder implements View.OnClickListener, HomeBaseViewHolder<HomeSalesActivityItem> {

    /**
     * When this static hook is set, every method below passes its signature string and arguments
     * to ipc$dispatch and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange = null;

    private Context mContext;
    private HomeSalePullView mContainer;
    private View mTopView;
    private View mTitleView;
    private TextView mTitleDesc;
    private String mMoreUrl;
    private RecyclerView mSalesRecyclerView;
    private HomeSalesActivityChildAdapter mAdapter;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        if ($ipChange != null && $ipChange instanceof IpChange){
            return (View) $ipChange.ipc$dispatch("createView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;)Landroid/view/View;",new Object[]{this,inflater,parent});
        }
        mContext = inflater.getContext();
        // Inflating with a null parent leaves the root without parent layout params; the root is
        // kept in mTopView so the lookups below can search it.
        mTopView = inflater.inflate(R.layout.ot,null);
        mTitleView = mTopView.findViewById(R.id.adn);
        mTitleDesc = (TextView)mTopView.findViewById(R.id.ado);
        mContainer = (HomeSalePullView)mTopView.findViewById(R.id.adi);
        mSalesRecyclerView = (RecyclerView)mTopView.findViewById(R.id.adt);
        return mTopView;
    }

    @Override
    public void onBindViewHolder(int position, HomeSalesActivityItem item) {
        if ($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("onBindViewHolder.(ILcom/taobao/etao/app/home/item/HomeSalesActivityItem;)V",new Object[]{this,position,item});
            return;
        }
        mTitleDesc.setText(item.mDesc);
        mTitleView.setOnClickListener(this);
        // The link is stored twice: as the title's tag, which onClick reads, and in mMoreUrl,
        // which is handed to the container at the end of the bind.
        mTitleView.setTag(item.mMoreSrc);
        mMoreUrl = item.mMoreSrc;
        // A new horizontal layout manager and a new adapter over item.mSalesActivityItems are
        // built on every bind, so a reused holder never shows the previous item's list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSalesRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new HomeSalesActivityChildAdapter(item.mSalesActivityItems);
        mSalesRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mContainer.setJumpUrl(mMoreUrl);
    }

    @Override
    public void onClick(View v) {
        if ($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V",new Object[]{this,v});
            return;
        }
        String tag = (String) v.getTag();
        // TextUtils.isEmpty is true for null and for length 0, so an item without a "more" link
        // makes the tap do nothing.
        if (!TextUtils.isEmpty(tag)) {
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(tag);
        }
    }
}
