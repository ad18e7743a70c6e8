/*
 * Renders a tappable "show more" row whose label comes from the item, with a fixed default when
 * the item has none. Binding stores an expand event built from the position, opType and opValue in
 * the root view's tag. A tap posts that event to EventCenter and switches the label to a loading
 * text. If the static $ipChange field is set, each method forwards to ipc$dispatch instead.
 */
package com.taobao.etao.app.home.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.etao.app.home.event.HomeExpandMoreActivityEvent;
import com.taobao.etao.app.home.item.HomeExpandActivityItem;
import com.taobao.sns.event.EventCenter;

public class HomeExpandActivityViewHolder implements View.OnClickListener, HomeBaseViewHolder<HomeExpandActivityItem> {
    public static transient volatile /* synthetic */ IpChange $ipChange;
    private View mTopView;
    private TextView mViewMoreActivity;

    @Override // com.taobao.etao.app.home.holder.HomeBaseViewHolder
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mTopView = layoutInflater.inflate(R.layout.oa, viewGroup, false);
            // The click listener is attached once at creation; the data it needs arrives later
            // through the view's tag.
            this.mTopView.setOnClickListener(this);
            this.mViewMoreActivity = (TextView) this.mTopView.findViewById(R.id.c1v);
            return this.mTopView;
        }
        return (View) ipChange.ipc$dispatch("createView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, layoutInflater, viewGroup});
    }

    @Override // com.taobao.etao.app.home.holder.HomeBaseViewHolder
    public void onBindViewHolder(int i, HomeExpandActivityItem homeExpandActivityItem) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!TextUtils.isEmpty(homeExpandActivityItem.txt)) {
                this.mViewMoreActivity.setText(homeExpandActivityItem.txt);
            } else {
                this.mViewMoreActivity.setText("展开更多品牌特卖");
            }
            // The tag is rebuilt on every bind, so a reused row posts the event for its current
            // position and operation.
            this.mTopView.setTag(new HomeExpandMoreActivityEvent(i, homeExpandActivityItem.opType, homeExpandActivityItem.opValue));
            return;
        }
        ipChange.ipc$dispatch("onBindViewHolder.(ILcom/taobao/etao/app/home/item/HomeExpandActivityItem;)V", new Object[]{this, Integer.valueOf(i), homeExpandActivityItem});
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // This relies on onBindViewHolder having set the tag before any tap.
            HomeExpandMoreActivityEvent homeExpandMoreActivityEvent = (HomeExpandMoreActivityEvent) view.getTag();
            EventCenter.getInstance().post(homeExpandMoreActivityEvent);
            // The loading text stays until the next bind sets the label again.
            this.mViewMoreActivity.setText("正在加载中...");
            return;
        }
        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
    }
}
