/*
 * Shows up to three tappable labels for a short video. If the video's topic has text, it comes
 * first and is styled; the non-empty tags from the detail data follow. onCreateView must run
 * first: it inflates the layout and attaches a click handler to each of the three text views. Each
 * onBindData call then rebuilds the label list from the bound detail info, fills the views in
 * order and hides the unused ones. A click logs a tracking event with the label's id and opens the
 * label's actionUrl when one is set, and onDestroy detaches the handlers.
 */
package com.taobao.android.interactive.shortvideo.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.taobao.android.interactive.R;
import com.taobao.android.interactive.shortvideo.base.data.model.ShortVideoDetailInfo;
import com.taobao.android.interactive.shortvideo.base.data.model.TagItem;
import com.taobao.android.interactive.utils.NavUtils;
import com.taobao.android.interactive.utils.TrackUtils;
import com.taobao.avplayer.utils.DWViewUtil;

import java.util.ArrayList;

public class TagFrame extends ShortVideoBaseFrame {

    public TagFrame(Context context) {
        super(context);
    }

    // tag View
    private TextView mTag0;
    private TextView mTag1;
    private TextView mTag2;

    /**
     * Rebuilt on every updateTag with the topic entry first, then the tags; positions 0, 1 and 2
     * feed mTag0, mTag1 and mTag2.
     */
    private ArrayList<TagItem> mTagList;
    /**
     * These three hold the item currently shown in each view, so the click handlers can read its
     * id and actionUrl. When fewer items are bound, they keep their earlier value, but the
     * matching view is hidden.
     */
    private TagItem mTagInfo0 = new TagItem();
    private TagItem mTagInfo1 = new TagItem();
    private TagItem mTagInfo2 = new TagItem();


    @Override
    public void onBindData(ShortVideoDetailInfo info) {
        super.onBindData(info);

        updateTag();
    }

    /**
     * Returns the text with only its first character orange, bold and 12dp; the rest keeps the
     * TextView's own style. Only the topic label uses it. If setting a span throws, for example on
     * an empty string where the range 0..1 is out of bounds, the error is swallowed and the
     * unstyled text is returned.
     */
    private SpannableString generateTopicRichText(String value) {
        SpannableString result = new SpannableString(value);
        try {
            int start = 0;
            int end = 1;
            ForegroundColorSpan defaultColor = new ForegroundColorSpan(Color.parseColor("#FF7700"));
            // AbsoluteSizeSpan built with one argument takes pixels, so the 12dp size is converted
            // for this context first.
            AbsoluteSizeSpan abs = new AbsoluteSizeSpan(DWViewUtil.dip2px(mContext, 12.0F));
            StyleSpan style = new StyleSpan(Typeface.BOLD);
            result.setSpan(defaultColor, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            result.setSpan(abs, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            result.setSpan(style, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } catch (Throwable e) {
            e.toString();
        }
        return result;
    }

    @Override
    public void onCreateView(ViewStub stubView) {
        if (stubView != null) {
            stubView.setLayoutResource(R.layout.ict_fullscreen_tag_frame);
            // Binding must come after this step, because updateTag uses the three views looked up
            // below without checking them for null.
            mContainer = stubView.inflate();

            //tag0
            mTag0 = (TextView)mContainer.findViewById(R.id.tag_0);
            mTag0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mTagInfo0 == null) {
                        return;
                    }

                    ArrayList<String> trackMsg = new ArrayList<>();
                    // Position 0 holds the topic exactly when the topic has text. This same test
                    // therefore decides whether the click is logged as a topic, with key topid, or
                    // as a plain tag, with key tagid.
                    if (mDetailInfo.topic != null && !TextUtils.isEmpty(mDetailInfo.topic.text)) {
                        trackMsg.add("topid=" + mTagInfo0.id);
                        TrackUtils.trackBtnWithExtras("topic",trackMsg,mDetailInfo,mActivityInfo);
                    }else {
                        trackMsg.add("tagid=" + mTagInfo0.id);
                        TrackUtils.trackBtnWithExtras("tag",trackMsg,mDetailInfo,mActivityInfo);
                    }

                    // Tracking fires even when there is no actionUrl; navigation happens only with
                    // a non-empty one.
                    if (!TextUtils.isEmpty(mTagInfo0.actionUrl)) {
                        NavUtils.nav(mContext, mTagInfo0.actionUrl);
                    }
                }
            });

            // tag1
            mTag1 = (TextView)mContainer.findViewById(R.id.tag_1);
            mTag1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mTagInfo1 == null) {
                        return;
                    }

                    ArrayList<String> trackMsg = new ArrayList<>();
                    // Positions 1 and 2 can never hold the topic, so they always log under tag.
                    trackMsg.add("tagid=" + mTagInfo1.id);
                    TrackUtils.trackBtnWithExtras("tag",trackMsg,mDetailInfo,mActivityInfo);

                    if (!TextUtils.isEmpty(mTagInfo1.actionUrl)) {
                        NavUtils.nav(mContext, mTagInfo1.actionUrl);
                    }
                }
            });

            // tag2
            mTag2 = (TextView)mContainer.findViewById(R.id.tag_2);
            mTag2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ArrayList<String> trackMsg = new ArrayList<>();

                    if (mTagInfo2 == null) {
                        return;
                    }

                    trackMsg.add("tagid=" + mTagInfo2.id);
                    TrackUtils.trackBtnWithExtras("tag",trackMsg,mDetailInfo,mActivityInfo);

                    if (!TextUtils.isEmpty(mTagInfo2.actionUrl)) {
                        NavUtils.nav(mContext, mTagInfo2.actionUrl);
                    }

                }
            });

        }

    }

    /**
     * Rebuilds mTagList and syncs the three views; with no detail info the whole frame is hidden
     * instead. Example: a topic with text plus tags [A, null, "", B, C] gives the list [topic, A,
     * B, C]. The views then show the styled topic, A and B, and C is not shown because only three
     * views exist.
     */
    private void updateTag() {
        if (mDetailInfo == null) {
            hide();
            return;
        } else {
            show();
        }

        mTagList = new ArrayList<>();

        // mDetailInfo.topic 有可能为空
        if (mDetailInfo.topic != null && !TextUtils.isEmpty(mDetailInfo.topic.text)) {
            TagItem topicTag = new TagItem();
            topicTag.text = mDetailInfo.topic.text;
            topicTag.actionUrl = mDetailInfo.topic.actionUrl;
            // The topic's topicId becomes the item id, which is what the tag-0 click handler logs.
            topicTag.id = mDetailInfo.topic.topicId;

            mTagList.add(topicTag);
        }

        if (mDetailInfo.tagList != null) {
            for (TagItem item : mDetailInfo.tagList) {
                // Null items and items with empty text are dropped so that no blank label appears.
                if (item != null && !TextUtils.isEmpty(item.text)) {
                    mTagList.add(item);
                }
            }
        }

        if (mTagList.size() == 0) {
            mTag0.setVisibility(View.GONE);
            mTag1.setVisibility(View.GONE);
            mTag2.setVisibility(View.GONE);
        } else if (mTagList.size() >= 1) {
            mTagInfo0 = mTagList.get(0);

            // Same test as when building the list: true means position 0 is the topic and gets the
            // rich-text styling.
            if (mDetailInfo.topic != null && !TextUtils.isEmpty(mDetailInfo.topic.text)) {
                mTag0.setText(generateTopicRichText(mTagInfo0.text));
            } else {
                mTag0.setText(mTagInfo0.text);
            }

            mTag0.setVisibility(View.VISIBLE);


            // The nested checks show views 1 and 2 only as far as the list reaches and set the
            // rest to GONE.
            if (mTagList.size() >= 2) {
                mTagInfo1 = mTagList.get(1);

                mTag1.setText(mTagInfo1.text);
                mTag1.setVisibility(View.VISIBLE);

                if (mTagList.size() >= 3) {
                    mTagInfo2 = mTagList.get(2);

                    mTag2.setText(mTagInfo2.text);
                    mTag2.setVisibility(View.VISIBLE);
                } else {
                    mTag2.setVisibility(View.GONE);
                }

            } else {
                mTag1.setVisibility(View.GONE);
                mTag2.setVisibility(View.GONE);
            }
        } else {
            mTag0.setVisibility(View.GONE);
            mTag1.setVisibility(View.GONE);
            mTag2.setVisibility(View.GONE);
        }
    }


    /*********************监听Activity生命周期*********************/
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The anonymous handlers hold a reference to this frame, so detaching them releases that
        // reference from the views.
        if (mTag0 != null) {mTag0.setOnClickListener(null);}
        if (mTag1 != null) {mTag1.setOnClickListener(null);}
        if (mTag2 != null) {mTag2.setOnClickListener(null);}
    }
}
