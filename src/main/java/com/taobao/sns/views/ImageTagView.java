/*
 * Stacks an image view and an overlay frame, both filling this layout, and places clickable text
 * labels on the overlay at positions scaled from each tag's coordinates. Callers set the requested
 * size before calling updateTag, because every label margin is computed from it. Each non-empty
 * call rebuilds the overlay from scratch. Clicking a label reads the tag back from the view and,
 * if the tag has an item URL, opens that URL in a web view activity with a loading title.
 */
package com.taobao.sns.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.activity.ISWebViewActivity;
import com.taobao.sns.app.issue.IssueImgTag;
import com.taobao.sns.util.UiUtils;

import java.util.List;

public class ImageTagView extends FrameLayout {
    
    private String mTopicId;
    
    private String mDiscussId;
    
    /**
     * This is the pixel size that tag coordinates scale against. It stays zero until
     * setRequestSize is called, and at zero every label lands at the top-left corner.
     */
    private int mRequestSize = 0;
    
    private EtaoDraweeView mImageView;

    private FrameLayout mContainer;
    
    public ImageTagView(Context context) {
        super(context);
        init();
    }
    
    public ImageTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public ImageTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    public void setDiscussData(String topicId, String discussId) {
        mTopicId = topicId;
        mDiscussId = discussId;
    }
    
    public EtaoDraweeView getImageView() {
        return mImageView;
    }
        
    public void setRequestSize(int size) {
        mRequestSize = size;
    }

    private void init() {
        // Both children share one fill-parent params object. The overlay is added second, so its
        // labels draw above the image.
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        
        mImageView = new EtaoDraweeView(getContext());
        mImageView.setLayoutParams(lp);
        addView(mImageView);
        
        mContainer = new FrameLayout(getContext());
        mContainer.setLayoutParams(lp);
        addView(mContainer);
    }
    
    public void updateTag(List<IssueImgTag> issueImgTags) {
        
        // Null or empty input returns before removeAllViews, so labels from an earlier call stay
        // on screen.
        if (issueImgTags == null || issueImgTags.isEmpty()) {
            return;
        }
        
        final int w = mRequestSize;
        
        mContainer.removeAllViews();
        
        for (int i = 0; i < issueImgTags.size(); ++i) {
            IssueImgTag issueImgTag = issueImgTags.get(i);
            View tagView = View.inflate(getContext(), R.layout.image_preview_tag, null);
            TextView textView = (TextView)tagView.findViewById(R.id.img_tag_txt);
            textView.setText(issueImgTag.getName());
            
            // tag positions are stored in units of 1/100000 of the image size
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;        
            // Both margins scale by the same w. For example, with w = 1080, a tag at x = 50000 and
            // y = 25000 sits 540 px from the left and 270 px from the top.
            layoutParams.leftMargin = (int)(w * issueImgTag.x / 100000.0f);
            layoutParams.topMargin = (int)(w * issueImgTag.y / 100000.0f);
            
            tagView.setOnClickListener(sOnClickListener);
            // The click listener reads this stored tag back to find the item URL.
            tagView.setTag(issueImgTag);
            
            mContainer.addView(tagView, layoutParams);
        }
    }
    
    private OnClickListener sOnClickListener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            IssueImgTag tag = UiUtils.getTag(v, IssueImgTag.class);
            // Labels whose tag has no item URL do nothing when clicked.
            if (tag == null || TextUtils.isEmpty(tag.itemUrl)) {
                return;
            }
            
            ISWebViewActivity.startForTitle(tag.itemUrl, 
                    v.getResources().getString(R.string.is_title_loading));
        }
    };
    
}
