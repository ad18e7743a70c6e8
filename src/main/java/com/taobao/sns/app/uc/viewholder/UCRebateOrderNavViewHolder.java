/*
 * Binds a titled row of equal-width rebate and order entries. createView keeps the inflater, the
 * title view and the row container. onBindViewHolder sets the title, rebuilds the row from the
 * item list, and wires each entry and the title to this holder's onClick. That onClick forwards
 * the tap to the UCBaseItem stored in the view's tag.
 */
package com.taobao.sns.app.uc.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.etao.common.holder.CommonBaseViewHolder;
import com.taobao.sns.app.uc.data.items.UCBaseItem;
import com.taobao.sns.app.uc.data.items.UCRebateNavItem;
import com.taobao.sns.app.uc.item.UCRebateNavItemInfo;
import com.taobao.sns.app.uc.view.UCRebateNavItemView;
import com.taobao.sns.utils.LocalDisplay;

public class UCRebateOrderNavViewHolder implements View.OnClickListener,CommonBaseViewHolder<UCRebateNavItemInfo>{

    public static transient volatile IpChange $ipChange;

    private LayoutInflater mInflater;

    private TextView mTitleView;
    private LinearLayout mRebateOrderContainer;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (ipChange!=null && ipChange instanceof IpChange){
            return (View)ipChange.ipc$dispatch("createView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;)Landroid/view/View;",new Object[]{this,inflater,parent});
        }

        mInflater = inflater;

        View view = inflater.inflate(R.layout.a2l,parent,false);
        mTitleView = view.findViewById(R.id.c6x);
        mRebateOrderContainer = view.findViewById(R.id.c6w);
        return view;
    }

    @Override
    public void onBindViewHolder(int position, UCRebateNavItemInfo object) {
        IpChange ipChange = $ipChange;
        if (ipChange!=null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("onBindViewHolder.(ILcom/taobao/sns/app/uc/item/UCRebateNavItemInfo;)V",new Object[]{this,new Integer(position),object});
            return;
        }
        // The info object must be non-null. The title is set before the empty-list check, so it
        // shows even when there are no entries.
        mTitleView.setText(object.title);

        // With no entries, the rows from the previous bind are cleared; the title keeps its tag.
        mRebateOrderContainer.removeAllViews();
        if (object.mUCRebateNavItem == null || object.mUCRebateNavItem.size() == 0) {
            return;
        }
        int dp5 = LocalDisplay.dp2px(5);
        // Zero width with weight 1 splits the row evenly, with a 5 dp margin on each side; one
        // LayoutParams object is shared by all entries.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT,1);
        itemParams.setMargins(dp5,0,dp5,0);
        for(int i = 0; i < object.mUCRebateNavItem.size();i++){
            UCRebateNavItem item = object.mUCRebateNavItem.get(i);
            UCRebateNavItemView itemView = new UCRebateNavItemView(mInflater);
            itemView.render(item);
            View itemRoot = itemView.getView();

            itemRoot.setTag(item);
            itemRoot.setOnClickListener(this);

            itemRoot.setLayoutParams(itemParams);

            mRebateOrderContainer.addView(itemRoot);
            // The title gets the first entry as its tag, so tapping the title runs the same action
            // as tapping entry 0; for 3 entries, only i = 0 sets it.
            if(i == 0) {
                mTitleView.setTag(item);
                mTitleView.setOnClickListener(this);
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
        if(object != null && object instanceof UCBaseItem){
            ((UCBaseItem)object).onClick(v);
        }
    }
}
