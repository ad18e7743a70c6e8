/*
 * Shows comment keywords as a row of selectable tags and reports which keyword the user picked.
 * setRateKeywords rebuilds the tags as one fixed first tag followed by one "word(count)" label per
 * keyword, keeps a label-to-keyword map, and preselects the tag whose attribute matches the one
 * passed in. onTagClick moves the selection, looks the clicked label up in the map, and posts an
 * EtaoDetailRateEvent through EventCenter carrying that keyword's attribute. The tag list, the map
 * and mCur are shared state between the two methods, so setRateKeywords must run before any click.
 */
package com.taobao.etao.detail.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.taobao.etao.comment.dao.EtaoDetailCommentKeyWord;
import com.taobao.etao.detail.event.EtaoDetailRateEvent;
import com.taobao.sns.event.EventCenter;

import in.srain.cube.views.TagGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EtaoDetailRateGroup extends TagGroup implements TagGroup.OnTagClickListener {

    /**
     * Tag labels in display order; index 0 is the fixed first tag, and index i + 1 is keyword i.
     */
    private ArrayList<String> mRates = new ArrayList<String>();
    /**
     * Label-to-keyword lookup; the fixed first tag has no entry, so clicking it gives a null
     * keyword.
     */
    private Map<String, EtaoDetailCommentKeyWord> mRateKeywordMap = new HashMap<String, EtaoDetailCommentKeyWord>();

    /**
     * Index of the currently selected tag in mRates.
     */
    private int mCur;

    public EtaoDetailRateGroup(Context context) {
        this(context, null);
    }

    public EtaoDetailRateGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTagClickListener(this);
    }

    public void setRateKeywords(String attribute, List<EtaoDetailCommentKeyWord> rateKeywords) {
        mRates.clear();
        mRateKeywordMap.clear();
        // Falls back to the fixed first tag when no keyword attribute matches.
        int defaultIndex = 0;
        if (rateKeywords != null) {
            mRates.add("全部");
            for (int i = 0; i < rateKeywords.size(); i++) {
                EtaoDetailCommentKeyWord keyword = rateKeywords.get(i);
                // Builds the label, e.g. word "good" with count 12 gives "good(12)"; two keywords
                // with the same label keep only the later one in the map.
                String key = keyword.word + "(" + keyword.count + ")";
                mRates.add(key);
                mRateKeywordMap.put(key, keyword);
                // Keyword i sits at tag i + 1 because of the fixed first tag; if several keywords
                // match, the last one wins.
                if (TextUtils.equals(attribute, keyword.attribute)) {
                    defaultIndex = i + 1;
                }
            }
            setTags(mRates);
        }
        mCur = defaultIndex;
        if (mCur != -1) {
            getTagAt(mCur).setSelected(true);
        }
    }

    public void onTagClick(String tag) {
        // Recovers the position from the label text; with duplicate labels indexOf returns the
        // first one.
        int index = mRates.indexOf(tag);
        // Keeps the old selection so the check below can tell whether the selection really
        // changed.
        int cur = mCur;
        if (index >= 0) {
            getTagAt(mCur).setSelected(false);
            getTagAt(index).setSelected(true);
            mCur = index;
        }
        EtaoDetailRateEvent event = new EtaoDetailRateEvent();
        // The fixed first tag has no map entry, so it maps to an empty attribute, which lets
        // listeners tell it apart from a real keyword.
        EtaoDetailCommentKeyWord keyword = mRateKeywordMap.get(tag);
        if (keyword != null) {
            event.attribute = keyword.attribute;
        } else {
            event.attribute = "";
        }
        // Clicking the tag that was already selected posts no event.
        if (index != cur) {
            EventCenter.getInstance().post(event);
        }
    }
}
