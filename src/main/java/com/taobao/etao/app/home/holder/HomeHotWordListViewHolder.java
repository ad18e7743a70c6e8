/*
 * Shows hot search words as rows that a ViewFlipper cycles through. onBindViewHolder compares the
 * item's lastJsonData with the last bound copy. Only when it changed does it rebuild the rows
 * through addHotWords and swap in a fresh attach listener, which starts flipping when the flipper
 * joins a window and stops it when the flipper leaves. addHotWords packs colored pill TextViews
 * from getTextView into horizontal rows no wider than a limit taken from the screen width. It logs
 * an exposure for each word and, on click, logs a click before routing. mLastJsonData and
 * mAttachListener persist across binds.
 */
package com.taobao.etao.app.home.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.app.home.item.HomeHotWordListItem;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.LocalDisplay;

import java.util.HashMap;
import java.util.Map;

public class HomeHotWordListViewHolder implements HomeBaseViewHolder<HomeHotWordListItem> {

    private View mTopView;
    /**
     * 热词文字颜色
     */
    private static final String[] colors = {"#5ABE1C", "#FF7C00", "#FF0033"};


    /**
     * 滚动容器
     */
    private ViewFlipper mHotItemContainer;

    /**
     * Data of the last built rows; rows are rebuilt only when this is empty or differs from the
     * new item's lastJsonData.
     */
    private String mLastJsonData;

    private View.OnAttachStateChangeListener mAttachListener;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {

        mTopView = inflater.inflate(R.layout.oi, parent, false);

        mHotItemContainer = (ViewFlipper) mTopView.findViewById(R.id.aey);

        return mTopView;
    }

    @Override
    public void onBindViewHolder(int position, HomeHotWordListItem item) {

        // Rebinding the same data leaves the current rows and the flip position untouched; any
        // change rebuilds everything.
        if(TextUtils.isEmpty(mLastJsonData) || !TextUtils.equals(mLastJsonData,item.lastJsonData)){

            mLastJsonData=item.lastJsonData;

            addHotWords(item);

            // The previous listener is removed before the new one is added, so a single listener
            // starts and stops the flipper.
            mHotItemContainer.removeOnAttachStateChangeListener(mAttachListener);
            mAttachListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    startFlipping();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    stopFlipping();
                }
            };
            mHotItemContainer.addOnAttachStateChangeListener(mAttachListener);
        }


    }

    /**
     * The isFlipping guard keeps repeated attach events from restarting the flipper, which then
     * flips every 3000 ms with the given in and out animations.
     */
    public void startFlipping(){
        //滚动条
        if (!mHotItemContainer.isFlipping()) {
            mHotItemContainer.startFlipping();
            mHotItemContainer.setInAnimation(mHotItemContainer.getContext(),
                    R.anim.bq);
            mHotItemContainer.setOutAnimation(mHotItemContainer.getContext(),
                    R.anim.bs);
            mHotItemContainer.setFlipInterval(3000);
        }
    }

    public void stopFlipping(){
        if (mHotItemContainer.isFlipping()) {
            mHotItemContainer.stopFlipping();
        }
    }

    private void addHotWords(HomeHotWordListItem item) {
        mHotItemContainer.removeAllViews();
        Context context = mTopView.getContext();

        // A null item or a null word list leaves the flipper empty, since its views were already
        // removed above.
        if (item == null || item.items == null) {
            return;
        }

        if(item.items.size() > 0){

            LinearLayout container = new LinearLayout(context);
            container.setOrientation(LinearLayout.HORIZONTAL);
            FrameLayout.LayoutParams containerLayoutPara = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            FrameLayout.LayoutParams itemLayoutPara = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            int widthCount=0;

            // The row budget is the screen width minus 12 + 12 + 60 + 10 = 94 dp of fixed spacing.
            int maxWidth = LocalDisplay.SCREEN_WIDTH_PIXELS
                    - LocalDisplay.dp2px(12)
                    - LocalDisplay.dp2px(12)
                    - LocalDisplay.dp2px(60f)
                    - LocalDisplay.dp2px(10f);

            for (int i = 0; i < item.items.size(); i++) {

                final HomeHotWordListItem.HotWordItem hotWordItem = item.items.get(i);

                TextView textView = getTextView(i);

                // Width is measured from the paint before layout, so rows can be packed without
                // waiting for a measure pass.
                int textWidth = (int) textView.getPaint().measureText(hotWordItem.diaplayKeyword);
                textView.setText(hotWordItem.diaplayKeyword);

                int common_gap_half = LocalDisplay.dp2px(2);
                int common_gap = LocalDisplay.dp2px(8);
                int common_gap_more = LocalDisplay.dp2px(20f);
                itemLayoutPara.topMargin = common_gap_half;
                itemLayoutPara.bottomMargin = common_gap_half;
                itemLayoutPara.rightMargin = common_gap;
                // A word's width is its text plus the 8 dp right margin plus 20 dp, which matches
                // the 10 dp left and right padding set in getTextView.
                int itemWidth = textWidth + common_gap + common_gap_more;

                // An exposure event is sent for every word each time the rows are rebuilt, with
                // the word's position and query keyword.
                Map<String, String> expoExtArgs=new HashMap<String, String>();
                expoExtArgs.put("locate",  i+"");
                expoExtArgs.put("key",  hotWordItem.queryKeyword);

                EtaoComponentManager.getInstance().homeExpo(AutoUserTrack.HomePage.HOTWORDS, expoExtArgs);

                final int finalI = i;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click opens the search input page rather than the result page by
                        // rewriting the URL, after logging a click with the same position and
                        // keyword as the exposure.
                        String url =hotWordItem.url.replace("searchresult","searchinput");
                        Map<String, String> args = new HashMap<String, String>();
                        args.put("locate", finalI + "");
                        args.put("key",  hotWordItem.queryKeyword);
                        EtaoComponentManager.getInstance().homeCtrl(AutoUserTrack.HomePage.HOTWORDS, args);
                        EtaoComponentManager.getInstance().getPageRouter().gotoPage(url);


                    }
                });

                // A new row starts when the current row has content and this word would exceed the
                // budget; an over-wide word on an empty row is still placed. Example with a 600 px
                // budget and words of 250, 250 and 200 px: the first two share a row at 500 px,
                // then 700 px exceeds 600, so the third opens a second row.
                if (widthCount > 0 && widthCount + itemWidth > maxWidth) {
                    mHotItemContainer.addView(container, containerLayoutPara);
                    container = new LinearLayout(context);
                    container.addView(textView, itemLayoutPara);
                    container.setOrientation(LinearLayout.HORIZONTAL);
                    widthCount = itemWidth;
                } else {
                    widthCount += itemWidth;
                    container.addView(textView, itemLayoutPara);
                }


            }
            // The last row is never added inside the loop, so it is added here.
            mHotItemContainer.addView(container, containerLayoutPara);

        }

    }


    private TextView getTextView(int index) {
        TextView textView = new TextView(mTopView.getContext());
        textView.setSingleLine();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setPadding(LocalDisplay.dp2px(10), LocalDisplay.dp2px(7),
                LocalDisplay.dp2px(10), LocalDisplay.dp2px(7));
        textView.setTextColor(Color.parseColor(colors[index % 3]));
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(LocalDisplay.dp2px(15f));
        drawable.setColor(mTopView.getContext().getResources().getColor(
                R.color.a4i));
        textView.setBackgroundDrawable(drawable);
        return textView;
    }
}
