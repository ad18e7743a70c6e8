/*
 * Binds a group of menu items into rows inside one container. createView inflates R.layout.a2i and
 * keeps both the inflater and the container. onBindViewHolder then rebuilds the container's
 * children from the item list on every bind. Each row is tagged with its item and sends its clicks
 * to this holder, whose onClick passes the tap to the tagged UCBaseItem. createView must run
 * before onBindViewHolder, since binding uses the kept inflater and container.
 */
package com.taobao.sns.app.uc.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.etao.common.holder.CommonBaseViewHolder;
import com.taobao.sns.app.uc.data.items.UCBaseItem;
import com.taobao.sns.app.uc.data.items.UCBottomMenuItem;
import com.taobao.sns.app.uc.item.UCGroupNavItemInfo;
import com.taobao.sns.app.uc.view.UCBottomItemView;
import com.taobao.sns.utils.LocalDisplay;

public class UCGroupViewHolder implements View.OnClickListener,CommonBaseViewHolder<UCGroupNavItemInfo> {

    public static transient volatile IpChange $ipChange;

    private LinearLayout mContainerLayout;
    private LayoutInflater mInflater;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (ipChange!=null && ipChange instanceof IpChange){
            return (View)ipChange.ipc$dispatch("createView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;)Landroid/view/View;",new Object[]{this,inflater,parent});
        }

        // The inflater is kept because each bind builds fresh item views from it.
        mInflater = inflater;
        View view = mInflater.inflate(R.layout.a2i, parent, false);
        mContainerLayout = view.findViewById(R.id.c8k);
        return view;
    }

    @Override
    public void onBindViewHolder(int position, UCGroupNavItemInfo object) {
        IpChange ipChange = $ipChange;
        if (ipChange!=null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("onBindViewHolder.(ILcom/taobao/sns/app/uc/item/UCGroupNavItemInfo;)V",new Object[]{this,new Integer(position),object});
            return;
        }
        // Null or empty data clears the rows from the previous bind and returns.
        if (object == null || object.groupNavItem.size() == 0) {
            mContainerLayout.removeAllViews();
            return;
        }
        // Rows are rebuilt from scratch each bind, so the container never mixes views from an
        // earlier item list.
        mContainerLayout.removeAllViews();
        // Each item row fills the width and is 60 dp tall. Dividers fill the width and are 2
        // pixels high.
        int dp80 = LocalDisplay.dp2px(60);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp80);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 2);
        Context context = mContainerLayout.getContext();
        for (int i = 0; i < object.groupNavItem.size(); i++) {
            UCBottomMenuItem item = object.groupNavItem.get(i);
            UCBottomItemView itemView = new UCBottomItemView(mInflater);
            itemView.render(item);
            View itemRoot = itemView.getView();

            // The tag carries the item to onClick, which reads it back to decide what to run.
            itemRoot.setTag(item);
            itemRoot.setOnClickListener(this);

            itemRoot.setLayoutParams(containerParams);

            mContainerLayout.addView(itemRoot);

            // A divider goes only between rows: for 3 items, i = 0 and i = 1 add a line and i = 2
            // does not, giving 3 rows and 2 lines.
            if (i != object.groupNavItem.size() - 1) {
                View line = new View(context);
                line.setBackgroundResource(R.color.r0);
                line.setLayoutParams(lineParams);
                mContainerLayout.addView(line);
            }
        }
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (ipChange!=null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V",new Object[]{this,v});
            return;
        }
        Object object = v.getTag();
        // A view whose tag is missing or is not a UCBaseItem does nothing.
        if (object != null && object instanceof UCBaseItem) {
            ((UCBaseItem) object).onClick(v);
        }
    }
}
