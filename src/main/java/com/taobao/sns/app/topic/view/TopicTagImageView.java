/*
 * Holds an image inflated from topic_tag_imageview and loads a picture into it by URL string
 * through loadImage.
 */
package com.taobao.sns.app.topic.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.taobao.etao.R;
import com.taobao.sns.views.EtaoDraweeView;
import com.taobao.sns.views.text.ISIconFontTextView;

public class TopicTagImageView extends RelativeLayout{

    private EtaoDraweeView mTagImageview;
    private ISIconFontTextView mTag;

    public TopicTagImageView(Context context) {
        this(context, null);
    }

    public TopicTagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.topic_tag_imageview, this);
        mTagImageview = (EtaoDraweeView) view.findViewById(R.id.tag_imageview);
        mTag = (ISIconFontTextView) view.findViewById(R.id.icon_tag);
    }

    public void loadImage(String logo) {
        // Uri.parse throws on a null string, so the logo must be non-null.
        Uri uri = Uri.parse(logo);
        mTagImageview.setAnyImageURI(uri);

    }
}
