/*
 * Renders a today-list block as one lead view plus up to four secondary slots. createView inflates
 * the layout and caches the five views, so it must run before any bind. onBindViewHolder renders
 * the whole block into the lead view. It then fills the secondary slots in order from
 * block.secondItems and hides the slots left over. Hidden slots use INVISIBLE rather than GONE, so
 * they keep their space and the block's size stays the same whatever the item count.
 */
package com.taobao.etao.app.home.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.etao.app.home.item.HomeTodayListBlock;
import com.taobao.etao.app.home.view.HomeTodayListSecondView;
import com.taobao.etao.app.home.view.HomeTopListFirstView;

import java.util.List;

public class HomeTodayListViewHolder implements HomeBaseViewHolder<HomeTodayListBlock> {

    public static transient volatile IpChange $ipChange = null;

    /**
     * Slots in display order: the second to fifth views take secondItems at indexes 0 to 3.
     */
    private HomeTopListFirstView mFirstItemView;
    private HomeTodayListSecondView mSecondItemView;
    private HomeTodayListSecondView mThirdItemView;
    private HomeTodayListSecondView mFourthItemView;
    private HomeTodayListSecondView mFifthItemView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        if ($ipChange != null && $ipChange instanceof IpChange){
            return (View) $ipChange.ipc$dispatch("createView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;)Landroid/view/View;",new Object[]{this,inflater,parent});
        }
        // The root is inflated without a parent and is not kept; only the five child views found
        // in it are kept.
        View rootView = inflater.inflate(R.layout.oy,null);
        mFirstItemView = (HomeTopListFirstView)rootView.findViewById(R.id.a7c);
        mSecondItemView = (HomeTodayListSecondView) rootView.findViewById(R.id.b_g);
        mThirdItemView = (HomeTodayListSecondView)rootView.findViewById(R.id.brw);
        mFourthItemView = (HomeTodayListSecondView)rootView.findViewById(R.id.a9t);
        mFifthItemView = (HomeTodayListSecondView)rootView.findViewById(R.id.a71);
        return rootView;
    }

    @Override
    public void onBindViewHolder(int position, HomeTodayListBlock block) {
        if ($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("onBindViewHolder.(ILcom/taobao/etao/app/home/item/HomeTodayListBlock;)V",new Object[]{this,position,block});
            return;
        }
        // The lead view gets the whole block rather than an element of secondItems. secondItems
        // must be non-null, since size() is called on it next.
        mFirstItemView.render(block);
        List<HomeTodayListBlock.HomeTodayListSecondItem> secondItems = block.secondItems;
        // Branches run from the most items to the fewest, and items past the fourth are never
        // shown. For example, with 3 items, indexes 0 to 2 go to the second, third and fourth
        // slots and the fifth turns INVISIBLE.
        if(secondItems.size() >= 4){
            mSecondItemView.render(secondItems.get(0));
            mThirdItemView.render(secondItems.get(1));
            mFourthItemView.render(secondItems.get(2));
            mFifthItemView.render(secondItems.get(3));
            // Every branch sets every slot's visibility because the holder is reused. A slot
            // hidden by an earlier, shorter list must be made visible again.
            mSecondItemView.setVisibility(View.VISIBLE);
            mThirdItemView.setVisibility(View.VISIBLE);
            mFourthItemView.setVisibility(View.VISIBLE);
            mFifthItemView.setVisibility(View.VISIBLE);
        }else if(secondItems.size() >= 3){
            mSecondItemView.render(secondItems.get(0));
            mThirdItemView.render(secondItems.get(1));
            mFourthItemView.render(secondItems.get(2));
            mSecondItemView.setVisibility(View.VISIBLE);
            mThirdItemView.setVisibility(View.VISIBLE);
            mFourthItemView.setVisibility(View.VISIBLE);
            mFifthItemView.setVisibility(View.INVISIBLE);
        } else if(secondItems.size() >= 2){
            mSecondItemView.render(secondItems.get(0));
            mThirdItemView.render(secondItems.get(1));
            mSecondItemView.setVisibility(View.VISIBLE);
            mThirdItemView.setVisibility(View.VISIBLE);
            mFourthItemView.setVisibility(View.INVISIBLE);
            mFifthItemView.setVisibility(View.INVISIBLE);
        } else if(secondItems.size() >= 1){
            mSecondItemView.render(secondItems.get(0));
            mSecondItemView.setVisibility(View.VISIBLE);
            mThirdItemView.setVisibility(View.INVISIBLE);
            mFourthItemView.setVisibility(View.INVISIBLE);
            mFifthItemView.setVisibility(View.INVISIBLE);
        } else {
            // With an empty list only the lead view shows. Slots that are not rendered keep their
            // old content but stay invisible.
            mSecondItemView.setVisibility(View.INVISIBLE);
            mThirdItemView.setVisibility(View.INVISIBLE);
            mFourthItemView.setVisibility(View.INVISIBLE);
            mFifthItemView.setVisibility(View.INVISIBLE);
        }
    }
}
