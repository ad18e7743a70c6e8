/*
 * Shows search tags as tappable cells, each with a logo and a name, laid out in rows of five
 * slots. showTags hides the view for a null or empty list. It rebuilds the cells when the tag
 * names differ from those already shown, and otherwise rebinds the existing cells it finds by name
 * in recordMap. changeState styles a cell from its SearchTagDo's selected and exist flags. Tapping
 * an enabled cell flips that tag's selection and reports it to the TagClickedListener according to
 * the tag's type, while choosed tracks the highlighted cell.
 */
package com.cyrarex.mobile.search.srp.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.search.srp.util.TagClickedListener;
import com.cyrarex.mobile.search.will.data.SearchTagDo;
import com.cyrarex.util.DensityUtil;
import com.taobao.etao.R;

import in.srain.cube.image.CubeImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchHeaderTagsView extends LinearLayout {

    private LayoutInflater layoutInflater;
    private LinearLayout headerView;
    private LinearLayout firstRowView ;
    private LinearLayout  secondRowView;
    private List<SearchTagDo> mTags;
    private EtaoImageLoader mImageLoader;
    private RelativeLayout choosed;
    private TagClickedListener mTagClickedListener;

    /**
     * Cells per row, and also the step between the start indexes of successive rows.
     */
    private final int CATESIZE = 5;
    /**
     * Holds only firstRowView, so addRelateTags fills one row and at most CATESIZE tags get cells;
     * secondRowView is only ever shown or hidden.
     */
    private LinearLayout[] allRowViews = new LinearLayout[1];
    /**
     * Maps each tag name to its cell. Names should be distinct, because a repeated name keeps only
     * the last cell put under it.
     */
    private Map<String, RelativeLayout> recordMap = new HashMap<String, RelativeLayout>();

    public SearchHeaderTagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchHeaderTagsView(Context context) {
        this(context, null);
    }

    private void initView() {

        mImageLoader = EtaoImageLoader.createStableImageLoader(getContext());

        layoutInflater = LayoutInflater.from(getContext());
        headerView = (LinearLayout) layoutInflater.inflate(R.layout.relate_tag, this);
        firstRowView = (LinearLayout) headerView.findViewById(R.id.first_row);
        secondRowView = (LinearLayout)headerView.findViewById(R.id.sec_row);

        allRowViews[0] = firstRowView;

        // Stays invisible, while still taking layout space, until showTags sets the visibility.
        setVisibility(View.INVISIBLE);
    }

    public void setTagClickedListener(TagClickedListener tagClickedListener) {
        mTagClickedListener = tagClickedListener;
    }

    private void notifyListeners(SearchTagDo searchTagDo) {
        if (mTagClickedListener != null) {
            SearchTagDo.TagType type = searchTagDo.getmTagType();
            // A null listener, or a tag type other than commonTag or serviceTag, produces no
            // callback.
            if (SearchTagDo.TagType.commonTag.equals(type)) {
                mTagClickedListener.tagClickedAction(searchTagDo);
            } else if (SearchTagDo.TagType.serviceTag.equals(type)) {
                mTagClickedListener.serviceClickedAction(searchTagDo);
            }
        }
    }

    public void showTags(List<SearchTagDo> tags) {
        if (tags == null || tags.size() == 0) {
            setHeadViewVisible(false);
        } else {
            setHeadViewVisible(true);
            // recordMap is cleared before a rebuild so that stale names cannot make a later list
            // look unchanged.
            if (checkDataChanged(tags)) {
                recordMap.clear();
                addRelateTags(tags);
            } else {
                updateView(tags);
            }
        }
        // Stored even when the list is null or empty; checkDataChanged treats a null mTags as
        // changed.
        mTags = tags;
    }

    // Unchanged only when the size matches and every tag name already has a view
    private boolean checkDataChanged(List<SearchTagDo> tags) {
        boolean changed = true;
        // With more tags than cells, names past the fifth never enter recordMap, so such a list
        // always counts as changed and is rebuilt.
        if(mTags != null && tags.size() == mTags.size()) {
            changed = false;
            for (SearchTagDo searchTagDo : tags) {
                String name = searchTagDo.getmTag();
                if (!recordMap.containsKey(name)) {
                    changed = true;
                    break;
                }
            }
        }
        return changed;
    }

    private void updateView(List<SearchTagDo> tags) {
        for (SearchTagDo searchTagDo : tags) {
            String name = searchTagDo.getmTag();
            // checkDataChanged has already confirmed that every name is in recordMap, so layout is
            // not null here.
            RelativeLayout layout = recordMap.get(name);
            SearchTagDo tag = (SearchTagDo) layout.getTag();
            // The new SearchTagDo replaces the old one on the cell, so a later click toggles the
            // current object.
            layout.setTag(searchTagDo);
            CubeImageView serviceLogo = (CubeImageView) layout.findViewById(R.id.service_logo);
            changeState(layout, serviceLogo, searchTagDo.isSelected(), searchTagDo.isExist(), searchTagDo);
        }
    }

    public void setHeadViewVisible(boolean visible) {
        if (visible) {
            setVisibility(View.VISIBLE);
            firstRowView.setVisibility(View.VISIBLE);
            secondRowView.setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
            firstRowView.setVisibility(View.GONE);
            secondRowView.setVisibility(View.GONE);
        }
    }

    /**
     * Row i takes tags starting at index i * CATESIZE; a row whose start index is past the list
     * end is hidden.
     */
    private void addRelateTags(List<SearchTagDo> tags) {
        int startIndex = 0;
        for (int i = 0; i < allRowViews.length; i++) {
            LinearLayout parent = allRowViews[i];
            parent.removeAllViews();
            if (startIndex < tags.size()) {
                parent.setVisibility(View.VISIBLE);
                addCategortyToLayout(parent, startIndex, tags);
            } else {
                parent.setVisibility(View.GONE);
            }
            startIndex += CATESIZE;
        }

    }

    private void addCategortyToLayout(LinearLayout parent, int start, List<SearchTagDo> datas) {
        for (int i = 0; i < CATESIZE; i++) {
            // Every row gets CATESIZE cells of equal weight; empty slots are INVISIBLE so the
            // filled cells keep the same width.
            RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(R.layout.relate_tag_button, null);
            CubeImageView serviceLogo = (CubeImageView) layout.findViewById(R.id.service_logo);
            TextView serviceName = (TextView) layout.findViewById(R.id.service_name);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1);
            param.setMargins(0, 0, DensityUtil.dip2px(4), 0);

            if (start + i >= datas.size()) {
                layout.setVisibility(View.INVISIBLE);
            } else {
                SearchTagDo searchTagDo = datas.get(start + i);
                serviceName.setText(searchTagDo.getmTag());
                layout.setTag(searchTagDo);
                recordMap.put(searchTagDo.getmTag(), layout);

                changeState(layout, serviceLogo, searchTagDo.isSelected(), searchTagDo.isExist(), searchTagDo);
            }
            parent.addView(layout, param);
        }
    }

    private void changeState(RelativeLayout layout, CubeImageView serviceLogo, boolean selected, boolean enable, SearchTagDo searchTagDo ) {

        // Each selected cell becomes choosed, so when several tags are selected, the last one
        // styled wins.
        if (selected) {
            layout.setBackgroundResource(R.drawable.tag_choosed);
            choosed = layout;
        } else {
            layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        // The logo view's tag caches the last loaded URL, so rebinding the same image skips the
        // reload; the first bind sees null and loads. getImg must not return null.
        String lastUrl = (String) serviceLogo.getTag();
        if (!(searchTagDo.getImg().equals(lastUrl))) {
            serviceLogo.loadImage(mImageLoader, searchTagDo.getImg());
            serviceLogo.setTag(searchTagDo.getImg());
        }

        // For a disabled cell, the gray background overrides the selected one. The cell's original
        // text colors are saved in the name view's tag once, so the enabled branch can restore
        // them later.
        if (enable == false) {
            layout.setBackgroundResource(R.drawable.tag_gray);
            TextView serviceName = (TextView) layout.findViewById(R.id.service_name);
            if (serviceName.getTag() == null) {
                serviceName.setTag(serviceName.getTextColors());
            }
            serviceName.setTextColor(Color.parseColor("#bcbcbc"));
            // A disabled cell loses its click listener, so taps on it do nothing.
            layout.setOnClickListener(null);
        } else {
            TextView serviceName = (TextView) layout.findViewById(R.id.service_name);
            if (serviceName.getTag() != null) {
                serviceName.setTextColor((ColorStateList) serviceName.getTag());
            }
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the tag at click time, so a cell rebound by updateView acts on its
                    // newest SearchTagDo.
                    SearchTagDo searchTagDo = (SearchTagDo) v.getTag();
                    searchTagDo.setSelected(!searchTagDo.isSelected());
                    if (searchTagDo.isSelected()) {
                        v.setBackgroundResource(R.drawable.tag_choosed);
                        // Only the previous cell's background is reset here.
                        if (choosed != null && choosed != v) {
                            choosed.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        }
                        choosed = (RelativeLayout) v;
                    } else {
                        v.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }
                    // Fires on both select and deselect, and the tag's isSelected already holds
                    // the new state when the listener runs.
                    notifyListeners(searchTagDo);
                }
            });
        }
    }
}
