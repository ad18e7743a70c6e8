/*
 * Renders a grid of round navigation icons, five per row, each with an animated or static logo and
 * a label, over an optional background image. createView works out a cell width from the screen
 * width. onBindViewHolder pads the item list to a full row and, only when the count changes,
 * builds one ItemViewRender per cell in horizontal rows. It then fills the renders and logs an
 * exposure per item. Each cell view carries its item as a tag for the shared static click
 * listener, and a timer task also posts an empty View into the container on the main thread.
 */
package com.taobao.etao.app.home.holder;

import telnenor.com.unwimage.UNWLottieView;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnenor.union.util.TraceLog;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.cyrarex.alih.EtaoAliHa;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.app.home.item.HomeCircleNavItem;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.utils.ThreadUtil;
import com.taobao.sns.utils.UiUtils;
import com.taobao.sns.views.image.EtaoDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HomeCircleNavViewHolder implements HomeBaseViewHolder<HomeCircleNavItem> {

    public static transient volatile IpChange $ipChange;

    /**
     * Holds one horizontal LinearLayout per row of COL_SIZE cells, plus at most one empty View
     * appended by the timer task.
     */
    public LinearLayout mContainer;
    private ViewGroup.LayoutParams mLayoutParams;
    private LinearLayout.LayoutParams mItemParams;
    private FrameLayout.LayoutParams mBgImageParams;
    /**
     * The item count before padding at the last rebuild. If the next bind has a different count,
     * the cells are rebuilt.
     */
    private int mLastLen = 0;
    /**
     * Holds one render per cell, padding included, in the order of the list it was built from. It
     * is null until the first bind.
     */
    private List<ItemViewRender> mRenderList;
    private EtaoDraweeView mBgImage;
    /**
     * Tracks the appended empty View, so that it is added at most once while it is still a child
     * of mContainer.
     */
    private View mEmptyView;

    private final int COL_SIZE = 5;
    private int mItemWidth;
    private int mImgHeight;

    /**
     * One listener is shared by every cell. It learns which item was tapped only through the tag
     * that render stores on the cell.
     */
    public static View.OnClickListener sOnClickListener = new View.OnClickListener() {

        public static transient volatile IpChange $ipChange;

        @Override
        public void onClick(View v) {
            IpChange change = $ipChange;
            if (change != null) {
                change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                return;
            }

            final HomeCircleNavItem.Item item = UiUtils.getTag(v, HomeCircleNavItem.Item.class);
            // A cell with no Item tag does nothing when tapped.
            if (item != null) {
                EtaoComponentManager.getInstance().getPageRouter().gotoPage(item.src);
                // After the page opens, the click is reported with the item's link and its
                // position, with the index turned into a string.
                Map<String, String> maps = new HashMap<String, String>();
                maps.put("url", item.src);
                maps.put("locate", item.index + "");
                EtaoComponentManager.getInstance().homeCtrl(AutoUserTrack.HomePage.CIRCLE, maps);
            }
        }
    };

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        IpChange change = $ipChange;
        if (change != null) {
            return (View) change.ipc$dispatch("createView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;)Landroid/view/View;",
                    new Object[]{this, inflater, parent});
        }

        TraceLog.begin("circle createView");
        final View convertView = inflater.inflate(R.layout.p2, null);

        mContainer = convertView.findViewById(R.id.aee);
        mBgImage = convertView.findViewById(R.id.aed);

        // Sizes scale from a 750-wide design, using integer division. On a 1080-pixel screen the
        // margin is 1080*32/750 = 46, each of the 5 cells gets (1080-46)/5 = 206, and the logo
        // height is 206*104/144 = 148.
        int margin = LocalDisplay.getScreenWidthPixels(convertView.getContext()) * 32 / 750;
        mItemWidth = (LocalDisplay.getScreenWidthPixels(convertView.getContext()) - margin) / COL_SIZE;
        mImgHeight = mItemWidth * 104 / 144;
        // One params object is shared by every cell added later, so all cells get mItemWidth and
        // wrap their height.
        mItemParams = new LinearLayout.LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        TraceLog.end("circle createView");
        return convertView;
    }

    @Override
    public void onBindViewHolder(int position, final HomeCircleNavItem data) {

        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onBindViewHolder.(ILcom/taobao/etao/app/home/item/HomeCircleNavItem;)V",
                    new Object[]{this, new Integer(position), data});
            return;
        }

        int len = data.itemList.size();

        // 在主线程向容器追加一个空View，容器中至多保留一个
        final Timer timer = new Timer();
        // The task runs on the Timer thread with no delay and cancels the timer first, so it fires
        // once. The view change itself is handed to the main thread. Any error thrown while
        // posting is swallowed.
        timer.schedule(new TimerTask() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (change != null) {
                    change.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                timer.cancel();
                try {
                    ThreadUtil.runInMain(new Runnable() {

                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange change = $ipChange;
                            if (change != null) {
                                change.ipc$dispatch("run.()V", new Object[]{this});
                                return;
                            }

                            // The check looks at the parent as well as the field. After a rebuild
                            // removes all views, the old empty View no longer has mContainer as
                            // its parent, so a new one is appended.
                            if (mEmptyView != null && mEmptyView.getParent() == mContainer) {
                                return;
                            }
                            View view = new View(mContainer.getContext());
                            mEmptyView = view;
                            mContainer.addView(view);
                        }
                    });
                } catch (Throwable e) {
                }
            }

            // Any forwarded super call ends here and always fails with an InstantReloadException
            // that names the method and its hash code.
            public static Object ipc$super(TimerTask task, String methodName, Object... args) {
                methodName.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/app/home/holder/HomeCircleNavViewHolder$1"));
            }
        }, 0);

        // 如果Render不存在或者长度变化，需要重新布局
        if (mRenderList == null || mLastLen != len) {
            // Pads the list to a whole row with blank items. For example, 7 items give mod 2, so 3
            // blanks with index 7, 8 and 9 are added and len becomes 10, which is two rows. The
            // list passed in is changed in place, so binding the same object again sees the padded
            // size.
            int mod = len % COL_SIZE;
            if (mod != 0) {
                for (int i = 0; i < COL_SIZE - mod; ++i) {
                    HomeCircleNavItem.Item tempItem = new HomeCircleNavItem.Item();
                    tempItem.index = len + i;
                    data.itemList.add(tempItem);
                }
            }
            // mLastLen keeps the unpadded count (7 in the example above). A later list of 7 items
            // therefore matches and reuses the 10 existing renders.
            mLastLen = len;
            len = data.itemList.size();
            mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT);
            mRenderList = new ArrayList<ItemViewRender>(len);
            final LayoutInflater inflater = LayoutInflater.from(mContainer.getContext());
            mContainer.removeAllViews();
            // 创建Render
            LinearLayout container = null;
            // Every fifth cell starts a new row. At i = 0 and i = 5 a row container is created, so
            // cells 0-4 and 5-9 go into separate rows.
            for (int i = 0; i < len; ++i) {
                ItemViewRender render = new ItemViewRender();
                View view = render.create(inflater, mImgHeight);
                if (i % COL_SIZE == 0) {
                    container = new LinearLayout(this.mContainer.getContext());
                    container.setOrientation(LinearLayout.HORIZONTAL);
                    mContainer.addView(container, mLayoutParams);
                }
                container.addView(view, mItemParams);
                mRenderList.add(render);
            }
        }
        // 填充view
        for (int i = 0; i < mRenderList.size() && i < len; ++i) {
            mRenderList.get(i).render(data.itemList.get(i));
            Map<String, String> maps = new HashMap<String, String>();
            maps.put("locate", i + "");
            maps.put("url", data.itemList.get(i).src);
            EtaoComponentManager.getInstance().homeExpo(AutoUserTrack.HomePage.CIRCLE, maps);
        }
        // Whether the background shows is decided by bgImg, while the image actually loaded is
        // bgUri.
        if (!TextUtils.isEmpty(data.bgImg)) {
            GenericDraweeHierarchy thumb = GenericDraweeHierarchyBuilder
                    .newInstance(this.mBgImage.getContext().getResources())
                    .setRoundingParams(RoundingParams
                            .fromCornersRadii(new float[]{0, 0, 0, 0, LocalDisplay.dp2px(12), LocalDisplay.dp2px(12), LocalDisplay.dp2px(12), LocalDisplay.dp2px
                                    (12)}))
                    .build();
            this.mBgImage.setHierarchy(thumb);
            // New params on each bind make the background image fill its FrameLayout parent.
            mBgImageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mBgImage.setLayoutParams(mBgImageParams);
            mBgImage.setAnyImageURI(data.bgUri);
            this.mBgImage.setVisibility(View.VISIBLE);
        } else {
            this.mBgImage.setVisibility(View.GONE);
        }
    }

    /**
     * Owns the views of one cell. create inflates them once, and after that render can be called
     * any number of times to show a new item in the same views.
     */
    public static class ItemViewRender {

        public static transient volatile IpChange $ipChange;

        public View mView;
        public UNWLottieView mLogoImageView;
        public TextView mNameTextView;

        /**
         * The logo height comes from the holder's mImgHeight, so every cell's logo has the same
         * size.
         */
        public View create(LayoutInflater inflater, int height) {

            IpChange change = $ipChange;
            if (change != null) {
                return (View) change.ipc$dispatch("create.(Landroid/view/LayoutInflater;I)Landroid/view/View;",
                        new Object[]{this, inflater, new Integer(height)});
            }

            View convertView = inflater.inflate(R.layout.p3, null);
            mView = convertView;

            mLogoImageView = convertView.findViewById(R.id.aef);
            mNameTextView = convertView.findViewById(R.id.aeg);
            LinearLayout.LayoutParams params;

            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            // The top margin scales like the holder's sizes, at 20/750 of the screen width, which
            // is 28 pixels on a 1080-pixel screen.
            params.topMargin = LocalDisplay.getScreenWidthPixels(mNameTextView.getContext()) * 20 / 750;
            mLogoImageView.setLayoutParams(params);

            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = 0;
            params.bottomMargin = 0;
            mNameTextView.setLayoutParams(params);

            return convertView;
        }

        public void render(HomeCircleNavItem.Item item) {

            IpChange change = $ipChange;
            if (change != null) {
                change.ipc$dispatch("render.(Lcom/taobao/etao/app/home/item/HomeCircleNavItem$Item;)V",
                        new Object[]{this, item});
                return;
            }

            // A color of 0 is treated as "not set" and leaves the label's current color in place.
            if (item.color != 0) {
                mNameTextView.setTextColor(item.color);
            }
            mNameTextView.setText(item.name);


            // Low devices prefer the static image and fall back to an animation only when img is
            // empty. Other devices prefer the Lottie JSON, then the zip, then the static image. An
            // item with none of the three leaves the logo showing whatever it showed before.
            if (EtaoAliHa.getInstance().isLowDevice()) {
                if (!TextUtils.isEmpty(item.img)) {
                    mLogoImageView.setImageUrl(item.img);
                } else if (!TextUtils.isEmpty(item.lottieJson)) {
                    mLogoImageView.setAnimUrl(item.lottieJson, item.img);
                } else if (!TextUtils.isEmpty(item.lottieZip)) {
                    mLogoImageView.setAnimUrl(item.lottieZip, item.img);
                }
            } else {
                if (!TextUtils.isEmpty(item.lottieJson)) {
                    mLogoImageView.setAnimUrl(item.lottieJson, item.img);
                } else if (!TextUtils.isEmpty(item.lottieZip)) {
                    mLogoImageView.setAnimUrl(item.lottieZip, item.img);
                } else if (!TextUtils.isEmpty(item.img)) {
                    mLogoImageView.setImageUrl(item.img);
                }
            }

            // The tag must be set for the shared listener to know the item. Blank padding items
            // are tagged too, so tapping one sends its null src to the router.
            mView.setTag(item);
            mView.setOnClickListener(sOnClickListener);
        }
    }
}
