/*
 * Builds a flash-sale block. createView inflates the layout and caches the countdown, the item row
 * and the "more" link, and onBindViewHolder refills them from a HomeFlashSaleBlock. Each bind
 * resets the countdown, rebuilds one fixed-width tile per item and, when there are at least three
 * tiles, appends a "more" image tile. Every click, whether on the more link, a tile or the more
 * tile, ends in the shared page router with a source string. createView must run before any bind,
 * because bind uses the cached views.
 */
package com.taobao.etao.app.home.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnenor.uicomponents.UNWImageTextVerticalView;
import com.telnenor.uicomponents.viewmodel.ImageTextVerticalViewModel;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.app.home.item.HomeFlashSaleBlock;
import com.taobao.etao.app.home.view.HomeCountDownView;
import com.taobao.sns.utils.LocalDisplay;

import java.util.List;

public class HomeFlashSaleViewHolder implements View.OnClickListener, HomeBaseViewHolder<HomeFlashSaleBlock>{
    /**
     * 倒计时
     */
    private HomeCountDownView mCountDown;
    /**
     * 闪购项目容器
     */
    private LinearLayout mItemContainer;
    /**
     * 更多
     */
    private TextView mMore;

    private LayoutInflater mInflater;

    /**
     * Only mMore uses this listener; its tag holds the moreSrc set in the latest bind, so the
     * route follows the block most recently bound.
     */
    @Override
    public void onClick(View v) {
        EtaoComponentManager.getInstance().getPageRouter().gotoPage((String) v.getTag());
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        mInflater = inflater;
        View flashSaleView = inflater.inflate(R.layout.od, null);

        mCountDown = (HomeCountDownView) flashSaleView.findViewById(R.id.v8);
        mItemContainer = (LinearLayout) flashSaleView.findViewById(R.id.aiu);
        mMore = (TextView) flashSaleView.findViewById(R.id.as7);
        return flashSaleView;
    }

    @Override
    public void onBindViewHolder(int position, HomeFlashSaleBlock item) {
        //更多点击事件
        mMore.setTag(item.moreSrc);
        mMore.setOnClickListener(this);

        // The holder's views are reused across binds, so old tiles are cleared before the new ones
        // are added.
        mItemContainer.removeAllViews();

        // The block's curTime fills both the first and third arguments, with endTime between them;
        // each bind replaces the countdown's data.
        HomeCountDownView.HomeCountDownItem data = new HomeCountDownView.HomeCountDownItem(
                item.curTime, item.endTime, item.curTime);
        //notify data mean to update view
        mCountDown.notifyData(data);

        List<ImageTextVerticalViewModel> modelList = item.itemList;

        for (int i = 0, size = modelList.size(); i < size; i++) {

            final UNWImageTextVerticalView v = new UNWImageTextVerticalView(mItemContainer.getContext());
            final ImageTextVerticalViewModel model = modelList.get(i);
            v.render(model);
            // The layout params and the view itself get the same 105 dp width, so every tile keeps
            // a fixed width in the row.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LocalDisplay.dp2px(105f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            v.setWidth(LocalDisplay.dp2px(105f));

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EtaoComponentManager.getInstance().getPageRouter().gotoPage(model.src);
                }
            });

            mItemContainer.addView(v, lp);
        }
        // Counts the tiles just added, so the trailing more tile appears only when the block has
        // three or more items; a block with two items gets none.
        if (mItemContainer.getChildCount() >= 3) {
            final ImageView more = new ImageView(mItemContainer.getContext());
            // The more tile is 64 dp wide and fills the row's height, and it routes to the same
            // moreSrc as the text link.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LocalDisplay.dp2px(64f),
                    ViewGroup.LayoutParams.MATCH_PARENT);
            more.setImageResource(R.drawable.af7);
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EtaoComponentManager.getInstance().getPageRouter().gotoPage(item.moreSrc);
                }
            });
            mItemContainer.addView(more, lp);

        }


    }
}
