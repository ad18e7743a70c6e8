/*
 * Builds a horizontal row of zero-draw entry views from a HomeZeroDrawItem's parsed list.
 * createView inflates the layout and keeps its LinearLayout, and onBindViewHolder must run after
 * it because it clears that row and adds one entry view per element. Each entry view carries its
 * src link as a tag, so one shared listener can open that link through PageRouter and record a
 * tracking event.
 */
package com.taobao.etao.app.home.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.etao.app.R;
import com.taobao.etao.app.home.item.HomeZeroDrawItem;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.LocalDisplay;

import java.util.List;

public class HomeZeroDrawViewHolder implements HomeBaseViewHolder<HomeZeroDrawItem> {

    private LinearLayout mZeroDrawLayout;


    /**
     * Shared by all entry views; the target link comes from the tapped view's tag, not from
     * captured state, and String.valueOf turns a missing tag into the text "null".
     */
    private View.OnClickListener mClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {

            Object tag = v.getTag();
            String url = String.valueOf(tag);

            PageRouter.getInstance().gotoPage(url);

            AutoUserTrack.HomePage.triggerZeroDraw();
        }
    };

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View v = inflater.inflate(R.layout.home_view_for_zero_draw, null);

        mZeroDrawLayout = (LinearLayout) v.findViewById(R.id.home_zero_draw_layout);
        return v;
    }

    @Override
    public void onBindViewHolder(int position, HomeZeroDrawItem item) {

        mZeroDrawLayout.removeAllViews();

        List<HomeZeroDrawItem.ZeroDrawItem> itemList = item.mItemList;

        int size = itemList.size();
        for(int i = 0;i < size;i++){
            com.taobao.etao.app.home.view.HomeZeroDrawItem itemView = new com.taobao.etao.app.home.view.HomeZeroDrawItem(mZeroDrawLayout.getContext());
            itemView.setTag(itemList.get(i).src);
            itemView.setOnClickListener(mClickListener);

            itemView.notifyData(itemList.get(i),i);
            // A zero width lets the weights below split the row: the first entry weighs 400 and
            // each later one 260, so with three entries the first takes 400/920, about 43%, and
            // the others about 28% each.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);

            if (i == 0) {
                layoutParams.weight = 400f;
            }
            else{
                layoutParams.weight = 260f;
            }

            if (i > 0) {
                layoutParams.setMargins(LocalDisplay.dp2px(1f),0,0,0);
            }
            mZeroDrawLayout.addView(itemView,layoutParams);
        }
    }
}
