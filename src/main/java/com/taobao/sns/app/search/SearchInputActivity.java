/*
 * Search-entry screen with a title bar holding an edit box, a list of recent keywords ending in a
 * "clear" row, and a footer of hot tags. createContentView uses mEditText and mBar set by
 * createHeaderAndViewContainer, so that method must run first. createContentView then builds the
 * list, registers event handlers and asks SearchDataModel for hot tags and history, whose results
 * arrive as EventCenter events. Every search path (keyboard action, right button, history row,
 * tag) goes through performSearch, which moves the keyword to the front of the history, saves it,
 * refreshes the list and opens the results page.
 */
package com.taobao.sns.app.search;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taobao.etao.R;
import com.taobao.sns.activity.ISTitleBaseActivity;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.event.SimpleEventHandler;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.views.base.ISTitleHeaderBarWithSearch;

import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.list.CubeRecyclerViewAdapter;
import in.srain.cube.views.list.ViewHolderBase;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;

public final class SearchInputActivity extends ISTitleBaseActivity {

    /**
     * Cap on remembered keywords; performSearch trims the history to this length.
     */
    private int mMaxSearchItem = 5;
    EditText mEditText;
    ISTitleHeaderBarWithSearch mBar;
    InnerRecyclerViewAdapter mAdapter;
    TagGroup mTagGroup;
    private View mInputView;
    /**
     * In-memory history, newest first; null until the history event arrives, and performSearch
     * ignores searches while it is null.
     */
    private List<String> mKeywordList;
    @Bind(R.id.search_input_list_view)
    RecyclerView mRecyclerView;

    @Override
    public View createContentView(Bundle savedInstanceState) {
        mTitleHeaderBar.setLeftText(getString(R.string.icon_font_back), getResources().getColor(R.color.is_white), 34);
        View view = View.inflate(this, R.layout.activity_search_input, null);
        ButterKnife.bind(this, view);
        mTitleHeaderBar.setRightText("搜索", getResources().getColor(R.color.is_white), -1);
        mTitleHeaderBar.getRightViewContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = mEditText.getText().toString();
                performSearch(keyword);
            }
        });
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBar.focusEditText();
                showKeyboardAtView(mEditText);
            }
        }, 100);
        mAdapter = new InnerRecyclerViewAdapter();
        // The last data position is the extra clear row that getDataItemCount adds; with 3
        // keywords the count is 4 and position 3 clears.
        mAdapter.setOnItemClickListener(new CubeRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (position == mAdapter.getDataItemCount() - 1) {
                    // Clearing drops the cache entry and empties the adapter, whose count then
                    // falls to 0, so the clear row disappears too.
                    SearchDataModel.clearSearchHistory();
                    mKeywordList.clear();
                    mAdapter.setList(new ArrayList<String>());
                    mAdapter.notifyDataSetChanged();
                    AutoUserTrack.SearchInputPage.triggerClear();
                } else {
                    String keyword = mAdapter.getDataItem(position);
                    mEditText.setText(keyword);
                    // The cursor goes to the end of the filled-in keyword before searching.
                    mEditText.setSelection(keyword.length());
                    performSearch(keyword);
                    AutoUserTrack.SearchInputPage.triggerHistoryItem(keyword);
                }
            }
        });
        // Type 0 is a keyword row and type 1 the clear row, matching getDataItemViewType.
        mAdapter.setViewHolderClass(0, this, InnerViewHolder.class);
        mAdapter.setViewHolderClass(1, this, ClearItemViewHolder.class);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        View tagView = View.inflate(this, R.layout.is_views_search_input_tag_view, null);
        mTagGroup = (TagGroup) tagView.findViewById(R.id.search_input_tag_group);
        mTagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String s) {
                mEditText.setText(s);
                mEditText.setSelection(s.length());
                performSearch(s);
                AutoUserTrack.SearchInputPage.triggerSuggest(s);
            }
        });
        // The tag group sits as a footer below the keyword rows and the clear row.
        mAdapter.addFooterView(tagView);


        EventCenter.bindContainerAndHandler(this, new SimpleEventHandler() {
            public void onEvent(SearchHotTagDataEvent event) {
                mTagGroup.setTags(event.tagList.getTags());
            }

            public void onEvent(SearchHistoryDataEvent event) {
                // mKeywordList is a separate copy, so the adapter keeps showing the event's list
                // until the first search replaces it with mKeywordList.
                mKeywordList = new ArrayList<String>();
                mKeywordList.addAll(event.keywordList);
                mAdapter.setList(event.keywordList);
                mAdapter.notifyDataSetChanged();
            }
        }).tryToRegisterIfNot();

        // Issued after the handler is registered, since results come back only as posted events.
        SearchDataModel.getSearchHotTag();
        SearchDataModel.getSearchHistory();
        AutoUserTrack.SearchInputPage.createForActivity(this);
        return view;
    }

    @Override
    public void createHeaderAndViewContainer() {
        setContentView(R.layout.activity_title_with_search_bar);
        mViewContainer = (LinearLayout) findViewById(R.id.is_title_activity_container);
        mBar = (ISTitleHeaderBarWithSearch) findViewById(R.id.is_title_activity_title_bar);
        mTitleHeaderBar = mBar;
        mBar.getLeftTextView().setVisibility(View.GONE);
        mBar.getRightViewContainer().setVisibility(View.VISIBLE);
        mInputView = mBar.getInputTip();
        mEditText = mBar.getEditText();
        mBar.focusEditText();
        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is consumed; other editor actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = mEditText.getText().toString();
                    performSearch(keyword);
                    handled = true;
                    AutoUserTrack.SearchInputPage.triggerSearch(keyword);
                }
                return handled;
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear-input view shows only while the edit text holds text.
                if (TextUtils.isEmpty(s)) {
                    mInputView.setVisibility(View.INVISIBLE);
                } else {
                    mInputView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mInputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.setText("");
            }
        });
    }

    /**
     * With history [a,b,c,d,e], searching "c" gives [c,a,b,d,e]; searching "f" gives
     * [f,a,b,c,d,e], trimmed to [f,a,b,c,d]. Empty keywords, or a search before history loads, do
     * nothing, including no navigation.
     */
    private void performSearch(String keyword) {
        if (!TextUtils.isEmpty(keyword) && mKeywordList != null) {
            mKeywordList.remove(keyword);
            mKeywordList.add(0, keyword);
            if (mKeywordList.size() > mMaxSearchItem) {
                // Copied into a new list so mKeywordList is not a view backed by the longer list.
                mKeywordList = new ArrayList<>(mKeywordList.subList(0, mMaxSearchItem));
            }
            SearchDataModel.updateSearchKeywordList(mKeywordList);
            mAdapter.setList(mKeywordList);
            mAdapter.notifyDataSetChanged();
            hideKeyboard();
            gotoSearch(keyword);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    private void gotoSearch(String keyword) {
        // The keyword is form-encoded (spaces become "+") before it is appended as the q
        // parameter.
        String url = "http://m.cyrarex.com/search/search.php?q=" + URLEncoder.encode(keyword);
        PageRouter.getInstance().gotoPage(url);
    }

    /**
     * Adds one position beyond the keywords when there are any: 3 keywords give 4 positions, 0 to
     * 2 of type 0 and 3 of type 1; no keywords give 0 positions and no clear row.
     */
    static class InnerRecyclerViewAdapter extends CubeRecyclerViewAdapter<String> {
        @Override
        protected int getDataItemViewType(int position) {
            int count = super.getDataItemCount();
            return position < count ? 0 : 1;
        }

        @Override
        public int getDataItemCount() {
            int count = super.getDataItemCount();
            return count > 0 ? count + 1 : 0;
        }
    }

    /**
     * Keyword row, 50 dp tall, whose text view is bound by ButterKnife when the view is created.
     */
    static class InnerViewHolder extends ViewHolderBase<String> {

        @Bind(R.id.is_views_search_input_history_item_text_view)
        TextView mTextView;

        @Override
        public View createView(LayoutInflater layoutInflater) {
            View view = layoutInflater.inflate(R.layout.is_views_search_input_history_item, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(50)));
            ButterKnife.bind(this, view);
            return view;
        }

        @Override
        public void showData(int position, String item) {
            mTextView.setText(item);
        }
    }

    /**
     * Clear row with a fixed layout; showData sets nothing because the row shows no per-item data.
     */
    static class ClearItemViewHolder extends ViewHolderBase<String> {

        @Override
        public View createView(LayoutInflater layoutInflater) {
            View view = layoutInflater.inflate(R.layout.is_views_search_input_clear_log, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(50)));
            return view;
        }

        @Override
        public void showData(int position, String item) {
        }
    }
}
