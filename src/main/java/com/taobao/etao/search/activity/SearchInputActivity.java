/*
 * Runs a search entry screen with a header edit box, a two-tab category bar, chips for search
 * history and hot keywords, and a live suggestion list. Data arrives through callbacks that
 * EventCenter delivers to this activity, and these callbacks fill the history, hot-tag and
 * suggestion views. The search button, the keyboard search action, suggestion taps and a query
 * passed in the launching intent all end in performSearch. performSearch records the keyword in
 * mKeywordList, stores it through SearchDataManager, hides the keyboard and routes to the result
 * page with request code 1000, whose reply onActivityResult uses to restore the query and tab. The
 * header fields are assigned in createHeaderAndViewContainer and are then used by
 * createContentView and onCreate.
 */
package com.taobao.etao.search.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.search.adapter.SearchSuggestRecyclerViewAdapter;
import com.taobao.etao.search.event.SearchHistoryEvent;
import com.taobao.etao.search.event.SearchHotTagEvent;
import com.taobao.etao.search.event.SearchSuggestEvent;
import com.taobao.etao.search.holder.RealTimeSearchSuggestViewHolder;
import com.taobao.etao.search.listener.OnHistoryItemClickListener;
import com.taobao.etao.search.listener.OnHotSearchTagClickListener;
import com.taobao.etao.search.listener.OnHotSearchTagReadyListener;
import com.taobao.etao.search.listener.OnSearchEditChangeListener;
import com.taobao.etao.search.listener.OnSearchHistoryReadyListener;
import com.taobao.etao.search.listener.OnSearchSuggestReadyListener;
import com.taobao.etao.search.listener.SearchHistoryHotSuggestHandler;
import com.taobao.etao.search.manager.SearchDataManager;
import com.taobao.etao.search.model.SearchHotTagDataModel;
import com.taobao.etao.search.model.SearchSuggestDataModel;
import com.taobao.etao.search.utils.SearchPageInfo;
import com.taobao.etao.search.view.FlowLayout;
import com.taobao.etao.search.view.SearchInputPageHeaderView;
import com.taobao.sns.activity.ISTitleBaseActivity;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.StatusBarUtil;

import in.srain.cube.concurrent.SimpleTask;
import in.srain.cube.views.EnhancedTabLayout;
import in.srain.cube.views.list.CubeRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the clear-history control and as all three ready listeners
 * handed to SearchHistoryHotSuggestHandler.
 */
public final class SearchInputActivity extends ISTitleBaseActivity implements View.OnClickListener, OnHotSearchTagReadyListener, OnSearchHistoryReadyListener, OnSearchSuggestReadyListener {
    /**
     * The chosen tab index is sent as searchType with each search, and onActivityResult selects a
     * tab from the reply.
     */
    public EnhancedTabLayout mCategoryTabLayout;
    public SearchInputPageHeaderView mBar;
    /**
     * Shown or hidden by hideSearchClearView, depending on whether the box has text.
     */
    private View mInputView;     // clears the search text when clicked
    /**
     * Assigned from mBar in createHeaderAndViewContainer; createContentView dereferences it, so
     * that method must have run first.
     */
    public EditText mSearchTextView;

    // history tag groups
    private LinearLayout mHistoryContainer;
    /**
     * Holds one chip per history entry and is rebuilt whenever the history list changes.
     */
    private FlowLayout mHistoryTagGroups;
    private LinearLayout mClearHistory;

    /**
     * In-memory history, newest first and capped at mMaxSearchItem; updateSearchHistroy and
     * onSearchHistoryReady replace it with new list objects, so don't keep references to the old
     * list.
     */
    private List<SearchSuggestDataModel.SearchSuggestItem> mKeywordList = new ArrayList<>();
    /**
     * Requests hot tags and stored history, saves the keyword list and clears it.
     */
    private SearchDataManager mSearchDataModel;
    private int mMaxSearchItem = 10;

    // hot tag groups
    private LinearLayout mHotSearchContainer;
    private FlowLayout mHotTagGroups;
    /**
     * Kept hidden while the box is empty or a reply has no suggestions.
     */
    private RecyclerView mRealTimeSuggest;
    /**
     * Attached to mRealTimeSuggest only when the first non-empty suggestion reply arrives.
     */
    public SearchSuggestRecyclerViewAdapter mSearchSuggestAdapter;
    /**
     * Kept in a field so onDestroy can remove the same watcher instance.
     */
    private OnSearchEditChangeListener mEditChangedListener;

    @Override
    public View createContentView(Bundle savedInstanceState) {
        View rootView = View.inflate(this, R.layout.m4, null);

        mCategoryTabLayout = (EnhancedTabLayout) rootView.findViewById(R.id.og);
        mRealTimeSuggest = (RecyclerView) rootView.findViewById(R.id.b43);
        // The list gets its layout manager now, before onSearchSuggest attaches an adapter.
        mRealTimeSuggest.setLayoutManager(new LinearLayoutManager(SearchInputActivity.this));

        mClearHistory = (LinearLayout) rootView.findViewById(R.id.b9z);
        mHistoryContainer = (LinearLayout) rootView.findViewById(R.id.acd);
        mHotSearchContainer = (LinearLayout) rootView.findViewById(R.id.aex);
        mHistoryTagGroups = (FlowLayout) rootView.findViewById(R.id.b_0);
        mHistoryTagGroups.setMargin(0, 0, 10, 10);

        mHotTagGroups = (FlowLayout) rootView.findViewById(R.id.b_1);
        mHotTagGroups.setMargin(0, 0, 10, 10);
        mCategoryTabLayout.setIndicatorDrawable(R.drawable.hq);
        // Tab order matters, because a tab's index is what gotoSearch sends as searchType and what
        // onActivityResult selects.
        mCategoryTabLayout.addTabs(new String[]{ "全部宝贝", "品牌特卖"});

        mCategoryTabLayout.setOnCustomTabSelectedListener(new EnhancedTabLayout.OnCustomTabSelectedListner() {
            @Override
            public void onTabSelected() {
                AutoUserTrack.SearchInputPage.triggerTab(mCategoryTabLayout.getChosenTabText());
            }
        });

        // Deferred by 100 ms so focusing and the keyboard request run after this method has
        // returned its view; with SHOW_IMPLICIT the system may decline to show the keyboard.
        mSearchTextView.postDelayed(new Runnable() {

            @Override
            public void run() {
                mBar.focusEditText();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(mSearchTextView, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100);

        mEditChangedListener = new OnSearchEditChangeListener(this);
        mSearchTextView.addTextChangedListener(mEditChangedListener);
        mSearchDataModel = new SearchDataManager();

        mClearHistory.setOnClickListener(this);

        mSearchSuggestAdapter = new SearchSuggestRecyclerViewAdapter();
        // A tap puts the suggestion in the box with the caret at the end, then searches with the
        // item itself so performSearch can reuse it.
        mSearchSuggestAdapter.setOnItemClickListener(new CubeRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                SearchSuggestDataModel.SearchSuggestItem item = mSearchSuggestAdapter.getDataItem(position);
                // Items with no title are ignored, which also skips their tracking call.
                if (item != null && item.title != null) {
                    mSearchTextView.setText(item.title);
                    mSearchTextView.setSelection(item.title.length());
                    performSearch(item.title, item, "1002.8037780.1999201210.4922458");
                    AutoUserTrack.SearchInputPage.triggerRelatedWords(item.title, 0);
                }
            }
        });
        mSearchSuggestAdapter.setViewHolderClass(0, this, RealTimeSearchSuggestViewHolder.class, this);

        // Registered before the two requests below are issued; their results come back through
        // onHotSearchTagReady and onSearchHistoryReady.
        EventCenter.bindContainerAndHandler(this, new SearchHistoryHotSuggestHandler(this, this, this)).tryToRegisterIfNot();
        mSearchDataModel.getSearchHotTag();
        // History loads asynchronously; if the user searches before it arrives,
        // onSearchHistoryReady merges the stored entries behind the new ones.
        mSearchDataModel.getSearchHistory();

        AutoUserTrack.SearchInputPage.createForActivity(SearchInputActivity.this);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // These three steps use mBar or mSearchTextView, so they come after super.onCreate.
        initHeaderBar();
        setSearchBarHint();
        goToSearchIfQueryWordExists();
    }

    /**
     * If the intent carries a query, puts it in the box at once and searches 50 ms later; a
     * missing spm extra reaches gotoSearch as null, which leaves it out of the bundle.
     */
    private void goToSearchIfQueryWordExists() {
        final String query = getIntent().getStringExtra("query");
        final String spm = getIntent().getStringExtra("spm");
        if (!TextUtils.isEmpty(query)) {
            SimpleTask.postDelay(new Runnable() {
                @Override
                public void run() {
                    performSearch(query, null, spm);
                }
            }, 50);
            mSearchTextView.setText(query);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * A missing hint becomes "", and onClickSearchButton searches the hint when the box is empty,
     * which performSearch then ignores.
     */
    private void setSearchBarHint() {
        String hint = getIntent().getStringExtra("hint");
        if (TextUtils.isEmpty(hint)) {
            hint = "";
        }
        mSearchTextView.setHint(hint);
    }

    private void initHeaderBar() {
        mBar.getRightViewContainer().setVisibility(View.GONE);
        mTitleHeaderBar.setLeftText(getString(R.string.xc), getResources().getColor(R.color.s4), 34);
        mTitleHeaderBar.setLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // processBackPressed gets the first chance to consume the press; doReturnBack runs
                // only when it returns false.
                if (!processBackPressed()) {
                    doReturnBack();
                }
            }
        });
    }


    @Override
    public void createHeaderAndViewContainer() {
        setContentView(R.layout.lz);
        mViewContainer = (LinearLayout) findViewById(R.id.ahv);
        mViewContainer.setBackgroundColor(Color.WHITE);
        mBar = (SearchInputPageHeaderView) findViewById(R.id.ahw);
        // mBar also serves as the base class's mTitleHeaderBar, so initHeaderBar's calls on
        // mTitleHeaderBar act on the search header.
        mTitleHeaderBar = mBar;
        mTitleHeaderBar.getLeftViewContainer().setGravity(Gravity.NO_GRAVITY);
        mBar.getRightViewContainer().setVisibility(View.GONE);
        mInputView = mBar.getInputTip();
        mSearchTextView = mBar.getEditText();
        mBar.focusEditText();
        // Pairs with the editor action listener below, which treats IME_ACTION_SEARCH like the
        // search button.
        mSearchTextView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        // The header may have no search button, so its listener is set only when one exists.
        if (mBar.getSearchButton() != null) {
            mBar.getSearchButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickSearchButton();
                }
            });
        }

        mSearchTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only for the search action, so other editor actions keep their
                // default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onClickSearchButton();
                    handled = true;
                }
                return handled;
            }
        });
        mInputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchTextView.setText("");
            }
        });
    }

    /**
     * An empty box falls back to the hint, so with text "" and hint "shoes" the search is for
     * "shoes". Tracking still fires when performSearch drops a blank keyword.
     */
    public void onClickSearchButton() {
        String keyword = mSearchTextView.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            keyword = mSearchTextView.getHint().toString();
        }
        performSearch(keyword, null, "1002.8037780.1999201210.4922457");

        AutoUserTrack.SearchInputPage.triggerSearch(keyword);
    }

    /**
     * Blank or whitespace-only keywords are ignored. A passed suggestion item is reused only when its
     * title is the trimmed keyword; otherwise a new item stores what was actually searched.
     */
    public void performSearch(String keyword, SearchSuggestDataModel.SearchSuggestItem item, String spm) {
        if (keyword == null || TextUtils.isEmpty(keyword.trim())) {
            return;
        }
        keyword = keyword.trim();
        // With keyword "  dress " and an item titled "dress", the trimmed values match and the
        // item is reused; an item titled "dresses" is replaced by a new item titled "dress".
        if (item != null && item.title != null && keyword.equals(item.title.trim())) {
            item.title = keyword;
        } else {
            item = new SearchSuggestDataModel.SearchSuggestItem();
            item.title = keyword;
        }
        // History is updated and the keyboard hidden before navigating to the result page.
        updateSearchHistroy(item);
        hideKeyboard();
        gotoSearch(keyword, mCategoryTabLayout.getChosenTabIndex(), spm);
    }

    /**
     * Removes every entry equal to item, puts item first, trims the list to mMaxSearchItem, saves
     * it and redraws the chips. Searching b in [a, b, c] gives [b, a, c], and an eleventh entry
     * pushes out the oldest.
     */
    public void updateSearchHistroy(SearchSuggestDataModel.SearchSuggestItem item) {
        // Iterates backwards so that a removal does not shift the indexes still to be visited.
        for (int i = mKeywordList.size() - 1; i >= 0; i--) {
            if (mKeywordList.get(i).isEqualTo(item)) {
                mKeywordList.remove(i);
            }
        }
        mKeywordList.add(0, item);
        if (mKeywordList.size() > mMaxSearchItem) {
            // Copies the sublist instead of keeping a view backed by the longer list.
            mKeywordList = new ArrayList<>(mKeywordList.subList(0, mMaxSearchItem));
        }
        mSearchDataModel.updateSearchKeywordList(mKeywordList);
        mHistoryContainer.setVisibility(View.VISIBLE);
        inflateHistoryTagGroup(mKeywordList);
    }


    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchTextView.getWindowToken(), 0);
    }


    /**
     * Request code 1000 ties this navigation to the check in onActivityResult, and an empty spm is
     * left out of the bundle.
     */
    private void gotoSearch(String keyword, int searchType, String spm) {
        Bundle bundle = new Bundle();
        bundle.putString("query", keyword);
        bundle.putInt("searchType", searchType);
        if (!TextUtils.isEmpty(spm)) {
            bundle.putString("spm", spm);
        }
        EtaoComponentManager.getInstance().getPageRouter().gotoPage(SearchPageInfo.PAGE_SEARCH_RESULT, bundle, 1000);
    }

    @Override
    public void onSearchHistoryReady(SearchHistoryEvent event) {
        // Puts the stored history after whatever mKeywordList already holds, skipping duplicates and
        // keeping at most mMaxSearchItem entries. An empty or missing result hides the section
        // only when nothing has been searched yet.
        if (event != null && event.keywordList != null && !event.keywordList.isEmpty()) {
            mHistoryContainer.setVisibility(View.VISIBLE);
            // If a search happened before loading, the merged list differs from what is stored, so
            // it is written back. For example, searching x first and then loading [y, x, z] gives
            // [x, y, z], which is saved.
            boolean searchedBeforeLoad = !mKeywordList.isEmpty();
            List<SearchSuggestDataModel.SearchSuggestItem> merged = new ArrayList<>(mKeywordList);
            for (SearchSuggestDataModel.SearchSuggestItem stored : event.keywordList) {
                // The cap is checked before each add, so merging stops once ten entries exist.
                if (merged.size() >= mMaxSearchItem) {
                    break;
                }
                boolean duplicate = false;
                for (SearchSuggestDataModel.SearchSuggestItem existing : merged) {
                    if (existing.isEqualTo(stored)) {
                        duplicate = true;
                        break;
                    }
                }
                if (!duplicate) {
                    merged.add(stored);
                }
            }
            mKeywordList = merged;
            if (searchedBeforeLoad) {
                mSearchDataModel.updateSearchKeywordList(mKeywordList);
            }
            inflateHistoryTagGroup(mKeywordList);
        } else if (mKeywordList.isEmpty()) {
            mHistoryContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSearchSuggest(SearchSuggestEvent event) {
        // The empty-text check drops replies that arrive after the box has been cleared;
        // event.result is dereferenced without a null check.
        if (TextUtils.isEmpty(mSearchTextView.getText().toString()) || event.result.suggestItems == null || event.result.suggestItems.size() == 0) {
            mRealTimeSuggest.setVisibility(View.GONE);
        } else {
            mRealTimeSuggest.setVisibility(View.VISIBLE);
            mSearchSuggestAdapter.setData(event);
            // The adapter is attached only once, and later replies just refresh the data.
            if (mRealTimeSuggest.getAdapter() != mSearchSuggestAdapter) {
                mRealTimeSuggest.setAdapter(mSearchSuggestAdapter);
            } else {
                mSearchSuggestAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the clear-history control is handled; it empties the chips, the stored history and
        // mKeywordList in place.
        if (v.getId() == R.id.b9z) {
            if (mHistoryTagGroups != null) {
                mHistoryTagGroups.removeAllViews();
            }
            mHistoryContainer.setVisibility(View.GONE);
            mSearchDataModel.clearSearchHistory();
            mKeywordList.clear();

            AutoUserTrack.SearchInputPage.triggerClearHistory();
        }
    }

    public void hideRealTimeSuggestView() {
        if (mRealTimeSuggest != null) {
            mRealTimeSuggest.setVisibility(View.GONE);
        }
    }


    /**
     * hasContent true shows the clear-text control and false hides it.
     */
    public void hideSearchClearView(boolean hasContent) {
        if (hasContent) {
            mInputView.setVisibility(View.VISIBLE);
        } else {
            mInputView.setVisibility(View.GONE);
        }
    }


    /**
     * An empty query leaves the current text alone; otherwise the caret is placed after the new
     * text.
     */
    public void updateSearchText(String query) {
        if (!TextUtils.isEmpty(query)) {
            mSearchTextView.setText(query);
            mSearchTextView.setSelection(query.length());
        }
    }

    @Override
    public void onHotSearchTagReady(SearchHotTagEvent event) {
        // A null event or a missing level of the tag list hides the hot section; event.result
        // itself is assumed non-null.
        if (event == null || event.result.tagList == null || event.result.tagList.list == null || event.result.tagList.list.isEmpty()) {
            mHotSearchContainer.setVisibility(View.GONE);
        } else {
            mHotSearchContainer.setVisibility(View.VISIBLE);
            inflateHotSearchTagGroup(event.result.tagList.list);
        }
    }

    /**
     * An empty list returns before removeAllViews, so existing chips stay; the clear path in
     * onClick removes them itself.
     */
    private void inflateHistoryTagGroup(final List<SearchSuggestDataModel.SearchSuggestItem> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        mHistoryTagGroups.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        for (int i = 0; i < list.size(); i++) {
            SearchSuggestDataModel.SearchSuggestItem item = list.get(i);
            View view = layoutInflater.inflate(R.layout.m_, null);
            TextView tagView = (TextView) view.findViewById(R.id.b_d);
            tagView.setText(item.title);
            // Each chip stores its item as the view tag and gets its own
            // OnHistoryItemClickListener tied to the edit box.
            tagView.setTag(item);
            tagView.setOnClickListener(new OnHistoryItemClickListener(this, mSearchTextView));
            mHistoryTagGroups.addView(view);
        }

    }

    /**
     * Reuses the history chip layout; the icon inside it is shown only for tags whose iconType is
     * true.
     */
    private void inflateHotSearchTagGroup(final List<SearchHotTagDataModel.SearchHotTag> list) {
        mHotTagGroups.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < list.size(); i++) {
            SearchHotTagDataModel.SearchHotTag item = list.get(i);
            View view = inflater.inflate(R.layout.m_, null);
            TextView tag = (TextView) view.findViewById(R.id.b_d);
            ImageView ico = (ImageView) view.findViewById(R.id.aez);
            if (item.iconType) {
                ico.setVisibility(View.VISIBLE);
            } else {
                ico.setVisibility(View.GONE);
            }
            tag.setText(item.displayKeyword);
            tag.setTag(item);
            tag.setOnClickListener(new OnHotSearchTagClickListener(SearchInputActivity.this));
            mHotTagGroups.addView(view);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaches the suggestion click listener and the text watcher added in createContentView.
        mSearchSuggestAdapter.setOnItemClickListener(null);
        mSearchTextView.removeTextChangedListener(mEditChangedListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            if (data != null && data.getExtras() != null) {
                updateSearchText(data.getExtras().getString("query"));
                int searchType = 0;
                // A missing or non-numeric searchType makes Integer.valueOf throw
                // NumberFormatException, leaving 0 so the first tab is selected. A reply of "1"
                // selects the second tab.
                try {
                    searchType = Integer.valueOf(data.getExtras().getString("searchType"));
                } catch (NumberFormatException e) {

                }
                if (mCategoryTabLayout != null) {
                    mCategoryTabLayout.getTabAt(searchType).select();
                }
            }
        }
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setGradientColor(SearchInputActivity.this, R.color.a4i);
        StatusBarUtil.setTextMode(SearchInputActivity.this, true);
    }

    /**
     * Falls back to "" and to index 0 when the tab layout is absent.
     */
    public String getChosenTabText() {
        if (mCategoryTabLayout != null) {
            return mCategoryTabLayout.getChosenTabText();
        }

        return "";
    }

    public int getChosenTabIndex() {
        if (mCategoryTabLayout != null) {
            return mCategoryTabLayout.getChosenTabIndex();
        }
        return 0;
    }

    @Override
    public boolean isDefaultBack() {
        return false;
    }
}
