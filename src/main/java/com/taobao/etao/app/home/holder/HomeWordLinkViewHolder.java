/*
 * Builds a card of link rows. createView inflates the container and gives it side margins and a
 * background. onBindViewHolder clears the container and adds one row per entry in
 * item.mLinkItemList. Each row comes from createItemView, carries its entry's mSrc as its tag and
 * uses the one static sListener. That listener reads the clicked row's tag and passes it to the
 * page router.
 */
package com.taobao.etao.app.home.holder;

import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.app.home.item.HomeWordLinkItem;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.image.EtaoDraweeView;


public class HomeWordLinkViewHolder implements HomeBaseViewHolder<HomeWordLinkItem> {

    /**
     * Same forwarding hook as the other holders: when it is set, the method bodies are skipped.
     */
    public static transient volatile IpChange $ipChange = null;

    private LinearLayout mTopView;

    /**
     * Computed once when the holder is constructed and used as the container's left and right
     * margins.
     */
    private final int mMargin = LocalDisplay.dp2px(8);

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (View) $ipChange.ipc$dispatch("createView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, inflater, parent});
        }
        mTopView = (LinearLayout) inflater.inflate(R.layout.p7, null);
        // The params are set explicitly because inflating with a null parent leaves the root
        // without any. Width matches the parent and height wraps the rows.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(mMargin, 0, mMargin, 0);
        mTopView.setLayoutParams(layoutParams);
        mTopView.setBackgroundResource(R.drawable.ij);
        return mTopView;
    }

    @Override
    public void onBindViewHolder(int position, HomeWordLinkItem item) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onBindViewHolder.(ILcom/taobao/etao/app/home/item/HomeWordLinkItem;)V", new Object[]{this, position, item});
            return;
        }
        // mLinkItemList must be non-null. An empty list leaves the container with no rows after
        // clearing.
        int childViewCount = item.mLinkItemList.size();
        // Children are rebuilt on each bind, once createView has set mTopView. removeAllViews
        // clears old rows so rows don't pile up across binds.
        if (mTopView != null) {
            mTopView.removeAllViews();
            LayoutInflater layoutInflater = LayoutInflater.from(mTopView.getContext());
            // The row height and side margins are computed once per bind, outside the loop, and
            // are shared by every row.
            int itemHeight = LocalDisplay.dp2px(40);
            int margin = LocalDisplay.dp2px(28);
            for (int i = 0; i < childViewCount; i++) {
                // Rows are added in list order, so entry i becomes the container's i-th child.
                View childView = createItemView(layoutInflater, item.mLinkItemList.get(i));
                // This background replaces any background set on the root of R.layout.p8.
                childView.setBackgroundResource(R.drawable.ii);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
                layoutParams.setMargins(margin, 0, margin, 0);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                mTopView.addView(childView, layoutParams);
            }
        }
    }

    /**
     * Inflates one row per entry. Only the image and the tag come from the entry; the title and
     * subtitle are the same fixed literals on every row. The tag holds mSrc for sListener to read
     * on click.
     */
    public View createItemView(LayoutInflater layoutInflater, final HomeWordLinkItem.WorkLinkItem workLinkItem) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (View) $ipChange.ipc$dispatch("createItemView.(Landroid/view/LayoutInflater;Lcom/taobao/etao/app/home/item/HomeWordLinkItem$WorkLinkItem;)Landroid/view/View;", new Object[]{this, layoutInflater, workLinkItem});
        }
        View childView = layoutInflater.inflate(R.layout.p8, null);
        EtaoDraweeView imgView = (EtaoDraweeView) childView.findViewById(R.id.aeh);
        TextView titleView = (TextView) childView.findViewById(R.id.aek);
        TextView subtitleView = (TextView) childView.findViewById(R.id.aei);
        // Uri.parse throws on a null string, so each entry needs a non-null mImg.
        imgView.setImageURI(Uri.parse(workLinkItem.mImg));
        titleView.setText("买淘宝商品就返钱");
        subtitleView.setText("下单就返钱");
        childView.setTag(workLinkItem.mSrc);
        childView.setOnClickListener(sListener);
        return childView;
    }

    /**
     * One static listener is shared by every row of every holder. It keeps no per-row state and
     * takes the target from the clicked view's tag, so it serves any row.
     */
    private static View.OnClickListener sListener = new View.OnClickListener() {

        // This hook belongs to the anonymous listener instance, not to the holder class.
        public transient volatile IpChange $ipChange = null;

        @Override
        public void onClick(View v) {
            if ($ipChange != null && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                return;
            }
            String scheme = (String) v.getTag();
            // The tag is routed without an emptiness check, so whatever mSrc held reaches
            // gotoPage.
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(scheme);
        }
    };
}
