/*
 * Binds a home-page brand card made of a title image, a "more" arrow and a horizontal list of
 * brand items supplied by HomeBrandCardAdapter. createView inflates the layout and caches its
 * child views, so it must run before onBindViewHolder, which reads those fields. Each bind builds
 * a fresh layout manager and adapter from the block. A click on the title frame reads back the
 * link stored in its tag and hands it to the page router.
 */
package com.taobao.etao.app.home.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.app.home.adapter.HomeBrandCardAdapter;
import com.taobao.etao.app.home.item.HomeSuperBrandBlock;
import com.taobao.sns.views.image.EtaoDraweeView;

public class HomeBrandCardViewHolder implements View.OnClickListener, HomeBaseViewHolder<HomeSuperBrandBlock> {

    /**
     * When a handler is set in this static field, each method forwards its call to it with its
     * signature string and arguments, and then skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    private Context mContext;
    private FrameLayout mTitleFrameLayout;
    private EtaoDraweeView mTitleImg;
    private ImageView mMore;
    private RecyclerView mBrandRecylerView;
    private HomeBrandCardAdapter mAdapter;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        IpChange change = $ipChange;
        if (change != null) {
            return (View) change.ipc$dispatch("createView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;)Landroid/view/View;",
                    new Object[]{this, inflater, parent});
        }

        mContext = inflater.getContext();
        // The view is inflated without a parent, so its root starts with no layout params from the
        // list it is later placed in.
        View itemView = inflater.inflate(R.layout.o3, null);
        mTitleImg = itemView.findViewById(R.id.bsm);
        mMore = itemView.findViewById(R.id.b_o);
        mTitleFrameLayout = itemView.findViewById(R.id.bsg);
        mBrandRecylerView = itemView.findViewById(R.id.l8);

        return itemView;
    }

    @Override
    public void onBindViewHolder(int position, HomeSuperBrandBlock data) {

        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onBindViewHolder.(ILcom/taobao/etao/app/home/item/HomeSuperBrandBlock;)V",
                    new Object[]{this, new Integer(position), data});
            return;
        }

        mTitleImg.setAnyImageUrl(data.titleImg);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mBrandRecylerView.setLayoutManager(layoutManager);

        // A new adapter replaces the previous one on every bind, so no item state from an earlier
        // block carries over.
        mAdapter = new HomeBrandCardAdapter(data.items);
        mAdapter.setNeedMore(data.moreSrc);

        // INVISIBLE rather than GONE keeps the arrow's space, so the title row keeps the same
        // layout whether or not a link exists.
        mMore.setVisibility(TextUtils.isEmpty(data.moreSrc) ? View.INVISIBLE : View.VISIBLE);
        // The link is stored on the view itself, so the single onClick can find it without another
        // field. An empty or null moreSrc is stored as well.
        mTitleFrameLayout.setTag(data.moreSrc);
        mTitleFrameLayout.setOnClickListener(this);

        mBrandRecylerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }

        // The tag is passed to the router as is, with no empty check, unlike the arrow's
        // visibility in the bind.
        String src = (String) v.getTag();
        EtaoComponentManager.getInstance().getPageRouter().gotoPage(src);
    }
}
