/*
 * Lays out zero-draw entries side by side in one horizontal row, with the first entry wider than
 * the rest. showData clears the row, then for each entry creates a HomeZeroDrawItem, fills it,
 * stores the entry's src as its tag and adds it with a weight. Tapping an entry opens that src
 * through PageRouter and reports the tap through AutoUserTrack.
 */
package com.taobao.sns.app.home.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.etao.R;
import com.taobao.sns.app.home.items.ItemForZeroDraw;
import com.taobao.sns.app.home.items.ItemWrapper;
import com.taobao.sns.app.home.view.HomeZeroDrawItem;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.usertrack.AutoUserTrack;

import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.list.ViewHolderBase;

import java.util.List;

public class ViewForZeroDraw extends ViewHolderBase<ItemWrapper> {

    private LinearLayout mZeroDrawLayout;


    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // String.valueOf turns a missing tag into the text "null" instead of throwing.
            String src = String.valueOf(view.getTag());
            PageRouter.getInstance().gotoPage(src);
            AutoUserTrack.HomePage.triggerZeroDraw();
        }
    };

    @Override
    public View createView(LayoutInflater inflater) {
        View topView = inflater.inflate(
                R.layout.home_view_for_zero_draw, null);
        mZeroDrawLayout = (LinearLayout) topView.findViewById(R.id.home_zero_draw_layout);
        return topView;
    }

    @Override
    public void showData(int position, ItemWrapper itemData) {
        ItemForZeroDraw zeroDraw = (ItemForZeroDraw) itemData.item;

        mZeroDrawLayout.removeAllViews();
        List<ItemForZeroDraw.ZeroDrawItem> itemList = zeroDraw.mItemList;
        int count = itemList.size();
        for (int i = 0; i < count; i++) {
            HomeZeroDrawItem zeroDrawItem = new HomeZeroDrawItem(mZeroDrawLayout.getContext());
            zeroDrawItem.setTag(itemList.get(i).src);
            zeroDrawItem.setOnClickListener(mClickListener);
            zeroDrawItem.notifyData(itemList.get(i), i);
            // A width of 0 combined with weights splits the row's free space by ratio. With three
            // entries the weights total 920, so the first entry gets 400/920 and each of the
            // others gets 260/920 of the space left after the 1dp left margins given to every
            // entry after the first.
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i == 0) {
                lp.weight = 400;
            } else {
                lp.weight = 260;
            }
            if (i > 0) {
                lp.setMargins(LocalDisplay.dp2px(1f), 0, 0, 0);
            }
            mZeroDrawLayout.addView(zeroDrawItem, lp);
        }

    }
}
