/*
 * Shows a short video's title, author and summary line, top mark, and clickable topic and tag
 * chips. onCreateView inflates the layout into the stub and looks up the title and description
 * views. onBindData lets the base class store the detail info, then refreshes the title, the chips
 * and the top mark, in that order. Tapping the description opens the producer's page, or the live
 * room while the producer is broadcasting. Tapping a chip records a tracking event with its id,
 * then opens its action URL if one is set. Each refresh reads the detail info currently bound in
 * the base class.
 */
package com.taobao.android.interactive.shortvideo.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.interactive.R;
import com.taobao.android.interactive.shortvideo.base.data.model.MarkType;
import com.taobao.android.interactive.shortvideo.base.data.model.ShortVideoDetailInfo;
import com.taobao.android.interactive.shortvideo.base.data.model.TagItem;
import com.taobao.android.interactive.ui.view.AutoWrapView;
import com.taobao.android.interactive.utils.ImageUtils;
import com.taobao.android.interactive.utils.NavUtils;
import com.taobao.android.interactive.utils.TrackUtils;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;

/**
 * @title: 标题，描述区域
 * @mark: 头部标签（图片或者icon展示）
 * @topic，tag: 可以点击
 */

public class DetailVideoInfoFrame extends ShortVideoBaseFrame {

    /**
     * Both views are found together in initVideoTitle, so a non-null title means the description
     * view is set as well. updateVideoTitle relies on this.
     */
    private TextView mVideoTitle;
    private TextView mVideoDesc;

    DetailVideoInfoFrame(Context context) {
        super(context);
    }

    @Override
    public void onBindData(ShortVideoDetailInfo videoDetailInfo) {
        super.onBindData(videoDetailInfo);

        updateVideoTitle();
        updateTagInfo();
        updateTopInfo();
    }

    @Override
    public void onCreateView(ViewStub inflatedView) {
        if (inflatedView != null) {
            inflatedView.setLayoutResource(R.layout.ict_fullscreen_info_layout);
            // mContainer is the base-class field that updateTopInfo and updateTagInfo search; it
            // stays null until a stub is inflated.
            mContainer = inflatedView.inflate();
            initAll();
        }
    }

    private void initAll() {
        initVideoTitle();
    }

    private void initVideoTitle() {
        if (mContainer != null) {
            mVideoTitle = (TextView) mContainer.findViewById(R.id.video_title);
            mVideoDesc = (TextView) mContainer.findViewById(R.id.video_desc);
            mVideoDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The URL is chosen at click time from the bound info. With url "A",
                    // broadcasting true and liveUrl "B", it opens "B". With liveUrl empty it opens
                    // "A". If both are empty or there is no producer, nothing happens.
                    String url = null;
                    if (mDetailInfo.videoProducer != null) {
                        url = mDetailInfo.videoProducer.url;
                        if (mDetailInfo.videoProducer.broadcasting && !TextUtils.isEmpty(mDetailInfo.videoProducer.liveUrl)) {
                            url = mDetailInfo.videoProducer.liveUrl;
                        }
                        if (!TextUtils.isEmpty(url)) {
                            NavUtils.nav(mContext, url);
                        }
                    }
                }
            });
        }
    }

    private SpannableString createDescSpannable(String author, String desc) {
        // A null or empty author skips the "@" prefix and the spans.
        if (TextUtils.isEmpty(author)) {
            author = "";
        } else {
            author = "@" + author;
        }
        if (desc == null) {
            desc = "";
        }
        // The ": " separator is added only when both parts are non-empty, so the result never
        // starts or ends with it.
        if (!TextUtils.isEmpty(desc) && !"".equals(author)) {
            desc = ": " + desc;
        }

        int boldStart = 0;
        // The bold range covers the "@" too, because author already has its prefix here.
        int boldEnd = author.length();

        SpannableString descSpannableString = new SpannableString(author + desc);
        if ("".equals(author))
            return descSpannableString;

        StyleSpan span = new StyleSpan(Typeface.BOLD); //需要加粗的字体
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.WHITE); //需要加粗的字体颜色，这里设置为白色
        try {
            descSpannableString.setSpan(span, boldStart, boldEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            descSpannableString.setSpan(colorSpan, boldStart, boldEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } catch (Throwable e) {
        }

        return descSpannableString;
    }

    private void updateVideoTitle() {
        if (mVideoTitle == null) {
            return;
        }
        // GONE rather than INVISIBLE, so a missing title takes no space.
        if (mDetailInfo != null && !TextUtils.isEmpty(mDetailInfo.title)) {
            mVideoTitle.setVisibility(View.VISIBLE);
            mVideoTitle.setText(mDetailInfo.title);
        } else {
            mVideoTitle.setVisibility(View.GONE);
        }
        // The description line appears if either the summary or the producer nick is non-empty; a
        // missing producer is passed as an empty author.
        if (mDetailInfo != null
                && (!TextUtils.isEmpty(mDetailInfo.summary) || (mDetailInfo.videoProducer != null && !TextUtils
                .isEmpty(mDetailInfo.videoProducer.userNick)))) {
            mVideoDesc.setVisibility(View.VISIBLE);
            mVideoDesc.setText(createDescSpannable(
                    mDetailInfo.videoProducer != null ? mDetailInfo.videoProducer.userNick
                            : "", mDetailInfo.summary));
        } else {
            mVideoDesc.setVisibility(View.GONE);
        }
    }

    /**
     * An ICON mark shows only the small icon from imgUrl. An IMAGE mark shows only the banner,
     * with bgImgUrl as its background and the mark title as its text. Any other type, or no mark,
     * hides both. The mark's width and height size the image in both shown cases.
     */
    private void updateTopInfo() {
        if (mContainer != null) {
            View topInfo = mContainer.findViewById(R.id.top_info);
            TUrlImageView markIcon = (TUrlImageView) mContainer.findViewById(R.id.ict_mark_icon);
            if (mDetailInfo != null && mDetailInfo.mark != null) {
                if (mDetailInfo.mark.markType == MarkType.ICON) {
                    topInfo.setVisibility(View.GONE);
                    markIcon.setVisibility(View.VISIBLE);
                    ImageUtils.resizeShow(markIcon, mDetailInfo.mark.imgUrl,
                            mDetailInfo.mark.width, mDetailInfo.mark.height);
                } else if (mDetailInfo.mark.markType == MarkType.IMAGE) {
                    topInfo.setVisibility(View.VISIBLE);
                    markIcon.setVisibility(View.GONE);
                    ImageUtils.resizeShow((TUrlImageView) topInfo.findViewById(R.id.top_bg),
                            mDetailInfo.mark.bgImgUrl,
                            mDetailInfo.mark.width, mDetailInfo.mark.height);
                    ((TextView) topInfo.findViewById(R.id.top_text)).setText(mDetailInfo.mark.title);
                } else {
                    topInfo.setVisibility(View.GONE);
                    markIcon.setVisibility(View.GONE);
                }
            } else {
                topInfo.setVisibility(View.GONE);
                markIcon.setVisibility(View.GONE);
            }
        }
    }

    private void updateTagInfo() {
        if (mContainer != null) {
            AutoWrapView textContainer = (AutoWrapView) mContainer.findViewById(R.id.topic_container);
            // Clearing first keeps a rebind from stacking chips from the previous video.
            textContainer.removeAllViews();
            // This method reads mDetailInfo without a null check, so it expects onBindData to have
            // received non-null info.
            if (mDetailInfo.topic != null) {
                // With attachToRoot true, inflate returns the container rather than the new item,
                // so the chip is read back as the container's last child.
                LayoutInflater.from(mContext).inflate(R.layout.ict_topic_item, textContainer, true);
                LinearLayout l = (LinearLayout) textContainer.getChildAt(textContainer.getChildCount() - 1);
                ((TextView) l.findViewById(R.id.tag)).setText(mDetailInfo.topic.text);
                if (mDetailInfo.topic.mark != null) {
                    TUrlImageView view = (TUrlImageView) l.findViewById(R.id.tag_img);
                    // The mark image is loaded and made visible only when the topic has a mark.
                    view.asyncSetImageUrl(mDetailInfo.topic.mark.imgUrl);
                    view.setVisibility(View.VISIBLE);
                }
                l.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<String> param = new ArrayList<>();
                        // The tracking call runs before navigation and happens even when there is
                        // no action URL.
                        param.add("topid=" + mDetailInfo.topic.topicId);
                        TrackUtils.trackBtnWithExtras("topic", param, mDetailInfo, mActivityInfo);
                        if (!TextUtils.isEmpty(mDetailInfo.topic.actionUrl)) {
                            NavUtils.nav(mContext, mDetailInfo.topic.actionUrl);
                        }
                    }
                });
            }
            // With no tag list, only the topic chip, if any, is shown.
            if (mDetailInfo.tagList == null) {
                return;
            }

            // Each listener captures its own final tagItem, so each chip reports its own tag id
            // and URL.
            for (final TagItem tagItem : mDetailInfo.tagList) {
                LayoutInflater.from(mContext).inflate(R.layout.ict_topic_item, textContainer, true);
                // As with the topic chip, the chip just added is the container's last child.
                final LinearLayout l = (LinearLayout) textContainer.getChildAt(textContainer.getChildCount() - 1);
                ((TextView) l.findViewById(R.id.tag)).setText(tagItem.text);
                l.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<String> param = new ArrayList<>();
                        param.add("tagid=" + tagItem.id);
                        TrackUtils.trackBtnWithExtras("tag", param, mDetailInfo, mActivityInfo);
                        if (!TextUtils.isEmpty(tagItem.actionUrl)) {
                            NavUtils.nav(mContext, tagItem.actionUrl);
                        }
                    }
                });
            }
        }
    }
}
