/*
 * Draws a horizontal row of circular navigation entries. showData reads the ItemForCircleNav list
 * and rebuilds the child views only when the number of entries differs from the cached renderers;
 * it then has each ItemViewRender fill its view with one entry. Every entry view carries its entry
 * as a tag and shares one static click listener, which logs the tap and routes to the entry's src
 * through PageRouter.
 */
package com.taobao.sns.app.home.viewholder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taobao.etao.R;
import com.taobao.sns.app.home.items.ItemForCircleNav;
import com.taobao.sns.app.home.items.ItemWrapper;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.util.UiUtils;
import com.taobao.sns.views.EtaoDraweeView;

import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.list.ViewHolderBase;

import java.util.ArrayList;
import java.util.List;

public class ViewForCircleNav extends ViewHolderBase<ItemWrapper> {
    @Bind(R.id.home_views_circle_nav_container)
    LinearLayout mContainer;
    /**
     * The same params object is set on the root view in createView and is later resized and set on
     * mContainer in showData, so the height change applies to both.
     */
    private ViewGroup.LayoutParams mLayoutParams;

    /**
     * Cached renderers, one per shown entry; their count is compared with the entry count to
     * decide whether to rebuild.
     */
    private List<ItemViewRender> mRenderList;

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.home_views_circel_nav, null);
        ButterKnife.bind(this, view);
        mLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    @Override
    public void showData(int position, ItemWrapper wrap) {

        ItemForCircleNav item = (ItemForCircleNav) wrap.item;

        int len = item.itemList.size();
        int itemHeight;
        int imageSize;
        // Views are rebuilt only on first use or when the count changes; with an equal count the
        // existing views are just refilled. Five entries use a 95dp row and 45dp logos, and any
        // other count uses 100dp and 50dp, so four entries give a 100dp row with 50dp logos.
        if (mRenderList == null || mRenderList.size() != len) {
            if (len == 5) {
                itemHeight = LocalDisplay.dp2px(95);
                imageSize = LocalDisplay.dp2px(45);
            } else {
                itemHeight = LocalDisplay.dp2px(100);
                imageSize = LocalDisplay.dp2px(50);
            }
            mLayoutParams.height = itemHeight;
            mContainer.setLayoutParams(mLayoutParams);

            mRenderList = new ArrayList<>(len);

            Context context = mContainer.getContext();
            LayoutInflater layoutInflater = LayoutInflater.from(context);

            // Old children are removed before the new ones are added so the container stays one to
            // one with mRenderList.
            mContainer.removeAllViews();

            for (int i = 0; i < len; i++) {
                ItemViewRender render = new ItemViewRender();
                View view = render.create(layoutInflater, imageSize);
                mContainer.addView(view);
                mRenderList.add(render);
            }
        }

        // The renderer count equals the current entry count at this point, whether the views were
        // rebuilt or reused, so index i is valid in itemList.
        for (int i = 0; i < mRenderList.size(); i++) {
            mRenderList.get(i).render(item.itemList.get(i));
        }
    }


    /**
     * Holds the views of one entry; create must be called before render because render uses the
     * bound fields and mView.
     */
    public static class ItemViewRender {

        @Bind(R.id.home_views_circle_nav_item_text_view)
        TextView mNameTextView;

        @Bind(R.id.home_views_circle_nav_item_image)
        EtaoDraweeView mLogoImageView;

        View mView;

        public ItemViewRender() {
        }


        /**
         * Inflates one entry and sizes its logo to size by size pixels. It then gives the entry
         * weight 1 so that all entries share the row's spare width equally.
         */
        public View create(LayoutInflater inflater, int size) {
            View view = inflater.inflate(R.layout.home_views_circel_nav_item, null);
            mView = view;
            ButterKnife.bind(this, view);
            //设置图片大小

            LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(size, size);
            mLogoImageView.setLayoutParams(imageLayoutParams);

            LinearLayout.LayoutParams viewLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

            view.setLayoutParams(viewLayoutParams);

            return view;
        }

        /**
         * Stores the item as the view's tag so the shared static listener can tell which entry was
         * tapped.
         */
        void render(ItemForCircleNav.Item item) {
            mNameTextView.setText(item.name);

            Uri uri = Uri.parse(item.img);
            mLogoImageView.setImageURI(uri);

            mView.setTag(item);
            mView.setOnClickListener(sOnClickListener);
        }

    }

    /**
     * One static listener serves every entry and reads the entry back from the view's tag, doing
     * nothing if none is found. It logs the tap with the entry index as a string, the src and the
     * navTab. It fires an extra collect event when src starts with either of two fixed prefixes,
     * then navigates to src.
     */
    private static View.OnClickListener sOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ItemForCircleNav.Item item = UiUtils.getTag(v, ItemForCircleNav.Item.class);
            if (item != null) {
                AutoUserTrack.HomePage.triggerEntrycombo(item.index + "", item.src, item.navTab);
                if (!TextUtils.isEmpty(item.src) && (item.src.startsWith("etao://ws-collect") || item.src.startsWith("http://sign.shop.example/h5/m-my/sign.html"))) {
                    AutoUserTrack.HomePage.triggerCollect();
                }

                PageRouter.getInstance().gotoPage(item.src);
            }
        }
    };
}
