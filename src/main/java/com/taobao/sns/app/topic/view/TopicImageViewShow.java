/*
 * Shows a post's images either as one large square or as a grid of square tiles in two rows of
 * three. initView builds six TopicTagImageView tiles once and keeps them in row order in
 * mTagImageViews. imageAttachData chooses the visible parts from the list size, then fills the
 * tiles by index and hides the unused ones.
 */
package com.taobao.sns.app.topic.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.etao.R;
import com.taobao.sns.util.LocalDisplay;
import com.taobao.sns.views.EtaoDraweeView;
import com.taobao.sns.views.text.ISIconFontTextView;

import java.util.ArrayList;
import java.util.List;

public class TopicImageViewShow extends LinearLayout {
    private View                     mTopView;

    private EtaoDraweeView           mSingleOne;
    private ISIconFontTextView       mSignleTag;
    private LinearLayout             mFirstRow;
    private LinearLayout             mSecRow;
    private LayoutInflater           mInflater;
    /**
     * Six tiles: indices 0-2 are the first row and 3-5 the second; imageAttachData fills each tile
     * from the list entry with the same index.
     */
    private List<TopicTagImageView> mTagImageViews;

    private int                      mImageWidth;

    public TopicImageViewShow(Context ctx) {
        this(ctx, null);
    }

    public TopicImageViewShow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        mInflater = LayoutInflater.from(getContext());
        mTopView = mInflater.inflate(R.layout.topic_listview_image_show, this);
        mTagImageViews = new ArrayList<TopicTagImageView>();

        mSingleOne = (EtaoDraweeView) mTopView.findViewById(R.id.single_page);
        mSignleTag = (ISIconFontTextView) mTopView.findViewById(R.id.single_tag);
        mFirstRow = (LinearLayout) mTopView.findViewById(R.id.layout_first);
        mSecRow = (LinearLayout) mTopView.findViewById(R.id.layout_sec);

        // Tile side is the screen width less 22dp, split in three; for example, 1080px wide with
        // dp2px(22) = 66 gives (1080-66)/3 = 338.
        mImageWidth = (LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(22)) / 3;

        addTagViewToLayout(mFirstRow);
        addTagViewToLayout(mSecRow);
    }

    private void addTagViewToLayout(LinearLayout rowLayout) {
        for (int i = 0; i < 3; i++) {
            TopicTagImageView tagImageView = new TopicTagImageView(getContext());
            LinearLayout.LayoutParams p = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 1dp gap goes before the second and third tile of each row.
            if (i != 0) {
                p.leftMargin = LocalDisplay.dp2px(1);
            }
            rowLayout.addView(tagImageView, p);
            mTagImageViews.add(tagImageView);
        }
    }

    /**
     * An empty list hides the whole view, one image uses the single large view, two or three show
     * only the first row, and four or more show both rows.
     */
    private void adjustViewShow(int size) {
        if (size == 0) {
            mSingleOne.setVisibility(View.GONE);
            mFirstRow.setVisibility(View.GONE);
            mSecRow.setVisibility(View.GONE);
            setVisibility(View.GONE);
        } else if (size == 1) {
            setVisibility(View.VISIBLE);
            mSingleOne.setVisibility(View.VISIBLE);
            mFirstRow.setVisibility(View.GONE);
            mSecRow.setVisibility(View.GONE);
        } else if (size <= 3) {
            setVisibility(View.VISIBLE);
            mSingleOne.setVisibility(View.GONE);
            mFirstRow.setVisibility(View.VISIBLE);
            mSecRow.setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            mSingleOne.setVisibility(View.GONE);
            mFirstRow.setVisibility(View.VISIBLE);
            mSecRow.setVisibility(View.VISIBLE);
        }
    }

    public void imageAttachData(List<String> iamgeList) {
        // An empty list skips the single branch, and the loop below then marks every tile
        // invisible.
        adjustViewShow(iamgeList.size());

        int widthPixels = LocalDisplay.SCREEN_WIDTH_PIXELS;

        if (iamgeList.size() == 1) {
            // A single image becomes a square whose side is the screen width less 20dp.
            int width = widthPixels - LocalDisplay.dp2px(20);
            mSingleOne.getLayoutParams().width = width;
            mSingleOne.getLayoutParams().height = width;

            Uri uri = Uri.parse(iamgeList.get(0));
            mSingleOne.setAnyImageURI(uri);

        } else {
            // Every tile is resized on each call, including tiles in hidden rows.
            for (int i = 0; i < mTagImageViews.size(); i++) {
                TopicTagImageView tagImageView = mTagImageViews.get(i);

                tagImageView.getLayoutParams().width = mImageWidth;
                tagImageView.getLayoutParams().height = mImageWidth;

                // Indices past the list and null entries keep their slot but turn invisible, so
                // the remaining tiles stay aligned; entries after the sixth are not shown.
                if (i >= iamgeList.size() || iamgeList.get(i) == null) {
                    tagImageView.setVisibility(View.INVISIBLE);
                } else {
                    tagImageView.setVisibility(View.VISIBLE);
                    tagImageView.loadImage(iamgeList.get(i));
                }
            }
        }
    }
}
