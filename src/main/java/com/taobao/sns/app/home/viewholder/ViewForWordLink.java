/*
 * Builds a card that lists word links, where each row shows an image, a title and a name and opens
 * the row's target page when tapped. createView inflates the outer vertical container and gives it
 * side margins and a background. showData clears that container and adds one row per link item
 * from createItemView. Each row's source string is stored as its view tag, and a single static
 * click listener shared by all rows reads that tag and passes it to PageRouter.
 */
package com.taobao.sns.app.home.viewholder;

import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.app.home.items.ItemForWordLink;
import com.taobao.sns.app.home.items.ItemWrapper;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.views.EtaoDraweeView;

import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.list.ViewHolderBase;

public class ViewForWordLink extends ViewHolderBase<ItemWrapper> {

    private LinearLayout mTopView;
    /**
     * Converted from 8dp once for each holder instance and used for both side margins of the card.
     */
    private final int mMargin = LocalDisplay.dp2px(8f);

    @Override
    public View createView(LayoutInflater inflater) {
        mTopView = (LinearLayout) inflater.inflate(
                R.layout.home_word_link_layout, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(mMargin, 0, mMargin, 0);
        mTopView.setLayoutParams(params);
        mTopView.setBackgroundResource(R.drawable.home_word_link_layout_bg);
        return mTopView;
    }

    @Override
    public void showData(int position, ItemWrapper wrap) {
        final ItemForWordLink item = (ItemForWordLink) wrap.item;
        int totalCount = item.mLinkItemList.size();

        // Returns without adding rows when createView has not yet set the container.
        if (mTopView == null) {
            return;
        }

        // Rows from the previous item are removed first; without this step a reused cell would
        // stack new rows under the old ones on each bind.
        mTopView.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mTopView.getContext());
        int itemHeight = LocalDisplay.dp2px(40f);
        int itemMargin = LocalDisplay.dp2px(28f);

        for (int i = 0; i < totalCount; i++) {
            View view = createItemView(inflater, item.mLinkItemList.get(i));
            view.setBackgroundResource(R.drawable.home_word_link_bg);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
            params.setMargins(itemMargin, 0, itemMargin, 0);
            params.gravity = Gravity.CENTER_VERTICAL;
            mTopView.addView(view, params);
        }
    }

    public View createItemView(LayoutInflater inflater, ItemForWordLink.WorkLinkItem linkItem) {
        View view = inflater.inflate(
                R.layout.home_word_link_view, null);
        EtaoDraweeView imageView = (EtaoDraweeView) view.findViewById(
                R.id.home_word_link_img);
        TextView title = (TextView) view.findViewById(
                R.id.home_word_link_title);
        TextView name = (TextView) view.findViewById(
                R.id.home_word_link_name);

        Uri uri = Uri.parse(linkItem.mImg);
        imageView.setImageURI(uri);
        title.setText(linkItem.mTitle);
        name.setText(linkItem.mName);

        // The tag carries the link's source for the shared listener, and it must be a String or
        // the cast in onClick throws.
        view.setTag(linkItem.mSrc);
        view.setOnClickListener(sListener);

        return view;
    }

    /**
     * Being static, one listener instance serves every row in every holder. It keeps no state and
     * reads everything it needs from the clicked view.
     */
    private static View.OnClickListener sListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String src = (String) v.getTag();
            PageRouter.getInstance().gotoPage(src);
        }
    };
}
