/*
 * Runs the search input screen: text typed in the title bar's edit box asks SearchDataModel for
 * suggestions, and the replies come back as EventCenter events. Those events switch the
 * RecyclerView between the history adapter (history rows, a clear row and a hot-tag footer) and
 * the suggestion adapter. Searches from the right button, the IME search key, history rows,
 * suggestion rows and tags all pass through performSearch. It trims the keyword, moves it to the
 * front of the capped history list mKeywordList and saves it. It then hides the keyboard and
 * either opens a URL configured for that exact keyword or starts the result page. A keyword
 * returned by the result page refills the box in onActivityResult.
 */
package com.taobao.etao.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.configcenter.ConfigCenter;
import com.taobao.etao.search.input.SearchSuggestDataEvent;
import com.taobao.etao.search.input.SearchSuggestItem;
import com.taobao.etao.search.input.view.HistoryListHeaderView;
import com.taobao.etao.search.input.view.ISSearchInputTitleHeaderBar;
import com.taobao.etao.search.input.view.SearchCustomTagGroup;
import com.taobao.sns.activity.ISTitleBaseActivity;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.event.SimpleEventHandler;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.util.LocalDisplay;
import com.taobao.sns.util.UiUtils;

import in.srain.cube.request.JsonData;
import in.srain.cube.views.list.CubeRecyclerViewAdapter;
import in.srain.cube.views.list.ViewHolderBase;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;

/**
 * 搜索输入页
 */
public final class SearchInputActivity extends ISTitleBaseActivity {
    /**
     * These four spm strings record where a search started: suggestion row, history row, typed
     * input, and hot tag. Their only use is the "spm" entry of the result page bundle in
     * gotoSearch.
     */
    private static final String SPM_SUGGEST_KEY_WORD = "1002.8037780.1999201210.4922458";
    private static final String SPM_HISTORY_KEY_WORD = "1002.8037780.1999201210.4922460";
    private static final String SPM_INPUT_KEY_WORD   = "1002.8037780.1999201210.4922457";
    private static final String SPM_HOT_KEY_WORD     = "1002.8037780.1999201210.4922459";

    /**
     * Created in createHeaderAndViewContainer and handed to mTagGroup in createContentView, so
     * that method must have run first or the tag group gets null.
     */
    private SearchCustomTagGroup.OnSearchCustomTagClickListener mSearchTagClickListener;
    ISSearchInputTitleHeaderBar          mBar;
    RecyclerView mRecyclerView;
    SearchCustomTagGroup mTagGroup;

    private SearchDataModel                   mSearchDataModel;
    /**
     * Holds the history rows and is the default adapter, shown whenever the box is empty or a
     * suggestion event brings no items.
     */
    InnerRecyclerViewAdapter         mHistoryRecyclerViewAdapter;
    private SearchSuggestRecyclerViewAdapter mSearchSuggestAdapter;
    /**
     * Cap on history length, enforced in updateSearchHistroy.
     */
    private int mMaxSearchItem = 5;

    private EditChangedListener editChangedListener;
    /**
     * Working copy of the search history. It is assigned when a SearchHistoryDataEvent is handled,
     * prepended by performSearch and emptied by the clear row.
     */
    private List<SearchSuggestItem> mKeywordList;
    /**
     * Passed to the router when the result page is opened; onActivityResult matches it to read a
     * keyword back.
     */
    public static final int SEARCH_RESULT_REQUEST_CODE = 1000;
    private View mInputView;
    public EditText mSearchBarEditText;

    @Override
    public View createContentView(Bundle savedInstanceState) {
        mTitleHeaderBar.setLeftText(getString(R.string.icon_font_back),
                getResources().getColor(R.color.is_white),
                34);
        mTitleHeaderBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's back button only leaves the page when processBackPressed reports
                // that it did not consume the action.
                if (!processBackPressed()) {
                    doReturnBack();
                }
            }
        });

        View view = View.inflate(this, R.layout.activity_search_input, null);
        initView(view);

        mTitleHeaderBar.setRightText(getString(R.string.search_input_title_bar_right),
                getResources().getColor(R.color.is_white),
                -1);
        // The right-hand text acts as the search button, searching with whatever is in the box and
        // the input spm.
        mTitleHeaderBar.getRightViewContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = mSearchBarEditText.getText().toString();
                performSearch(keyword, null, SPM_INPUT_KEY_WORD);
                AutoUserTrack.SearchInputPage.triggerSearch(keyword);
            }
        });

        // The focus and keyboard request is posted 100 ms later, so the edit text is laid out and
        // focused when showSoftInput runs.
        mSearchBarEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBar.focusEditText();
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mSearchBarEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100);

        // Kept in a field so onDestroy can remove this same watcher instance.
        editChangedListener = new EditChangedListener(this);
        mSearchBarEditText.addTextChangedListener(editChangedListener);

        // 以下为逻辑代码
        mSearchDataModel = new SearchDataModel(this);

        mHistoryRecyclerViewAdapter = new InnerRecyclerViewAdapter();
        mSearchSuggestAdapter = new SearchSuggestRecyclerViewAdapter();
        mHistoryRecyclerViewAdapter.setOnItemClickListener(new CubeRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // InnerRecyclerViewAdapter counts one extra row after the history items, so the
                // last data position is the clear row rather than a keyword.
                if (position == (mHistoryRecyclerViewAdapter.getDataItemCount() - 1)) {
                    SearchDataModel.clearSearchHistory();
                    // Both lists are emptied because the adapter may hold the event's list or
                    // mKeywordList, depending on whether a search has run since history loaded.
                    mKeywordList.clear();
                    if (mHistoryRecyclerViewAdapter.getList() != null) {
                        mHistoryRecyclerViewAdapter.getList().clear();
                    }
                    mHistoryRecyclerViewAdapter.notifyDataSetChanged();
                    AutoUserTrack.SearchInputPage.triggerClearHistory();
                } else {
                    // A history row puts its keyword in the box with the cursor at the end, then
                    // searches it again with the history spm.
                    SearchSuggestItem item = mHistoryRecyclerViewAdapter.getDataItem(position);
                    String keyWord = item.title;
                    mSearchBarEditText.setText(keyWord);
                    mSearchBarEditText.setSelection(keyWord.length());
                    performSearch(keyWord, null, SPM_HISTORY_KEY_WORD);
                    AutoUserTrack.SearchInputPage.triggerHistoryItem(keyWord);
                }
            }
        });

        mSearchSuggestAdapter.setOnItemClickListener(new CubeRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                SearchSuggestItem item = mSearchSuggestAdapter.getDataItem(position);
                mSearchBarEditText.setText(item.title);
                mSearchBarEditText.setSelection(item.title.length());
                performSearch(item.title, item, SPM_SUGGEST_KEY_WORD);
                AutoUserTrack.SearchInputPage.triggerRelatedWords(item.title, 0);
            }
        });


        // View type 0 rows get the activity as a constructor argument so their related-word tags
        // can start searches. Type 1 is the clear row, which only the history adapter produces.
        mHistoryRecyclerViewAdapter.setViewHolderClass(0, this, InnerViewHolder.class, this);
        mHistoryRecyclerViewAdapter.setViewHolderClass(1, this, ClearItemViewHolder.class);
        mSearchSuggestAdapter.setViewHolderClass(0, this, InnerViewHolder.class, this);
        mRecyclerView.setAdapter(mHistoryRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // History header on top and the hot-tag group as footer; both belong to the history
        // adapter, so they disappear while suggestions are shown.
        mHistoryRecyclerViewAdapter.addHeaderView(new HistoryListHeaderView(this));

        //添加footer 热门标签tagview
        View tagView = View.inflate(SearchInputActivity.this, R.layout.is_views_search_input_tag_view, null);
        mTagGroup = (SearchCustomTagGroup) tagView.findViewById(R.id.search_input_tag_group);
        mTagGroup.setOnSearchCustomTagClickListener(mSearchTagClickListener);
        mHistoryRecyclerViewAdapter.addFooterView(tagView);

        EventCenter.bindContainerAndHandler(this, new SimpleEventHandler() {
            public void onEvent(SearchHotTagDataEvent event) {
                mTagGroup.setTagList(event.tagList);
            }

            public void onEvent(SearchHistoryDataEvent event) {
                // mKeywordList gets a copy while the adapter keeps the event's own list, so edits
                // made by performSearch reach the adapter only when setList is called again.
                mKeywordList = new ArrayList<>();
                mKeywordList.addAll(event.keywordList);
                mHistoryRecyclerViewAdapter.setList(event.keywordList);
                mHistoryRecyclerViewAdapter.notifyDataSetChanged();
            }

            public void onEvent(SearchSuggestDataEvent event) {
                // Suggestions are shown only while the box has text and the reply has items. A
                // reply arriving after the box was cleared therefore leaves history in place.
                if (!TextUtils.isEmpty(mSearchBarEditText.getText())
                        && null != event.mSuggestItems && event.mSuggestItems.size() != 0) {
                    mSearchSuggestAdapter.setData(event);
                    // The adapter is swapped only when it differs; when the suggestion adapter is
                    // already attached, a notify is enough to redraw.
                    if (mRecyclerView.getAdapter() != mSearchSuggestAdapter) {
                        mRecyclerView.setAdapter(mSearchSuggestAdapter);
                    } else {
                        mSearchSuggestAdapter.notifyDataSetChanged();
                    }
                } else {
                    mRecyclerView.setAdapter(mHistoryRecyclerViewAdapter);
                }
            }
        }).tryToRegisterIfNot();

        // The handler above is registered before these loads start, so the hot-tag and history
        // events they produce have a receiver.
        mSearchDataModel.getSearchHotTag();
        SearchDataModel.getSearchHistory();

        //预取隐藏关键词配置
        ConfigCenter.getInstance().getConfigResult("etao_secret_keywords", true, true);

        //添加打点
        AutoUserTrack.SearchInputPage.createForActivity(this);

        return view;
    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.search_input_list_view);
    }

    @Override
    public void createHeaderAndViewContainer() {
        // Uses a layout whose title bar contains the search box. mTitleHeaderBar is pointed at
        // mBar, so the title bar calls in createContentView configure this bar.
        setContentView(R.layout.activity_search_input_title_with_search_bar);
        mViewContainer = (LinearLayout) findViewById(R.id.is_search_input_title_activity_container);
        mBar = (ISSearchInputTitleHeaderBar) findViewById(R.id.is_search_input_title_activity_title_bar);
        mTitleHeaderBar = mBar;
        mBar.getLeftTextView().setVisibility(View.GONE);
        mBar.getRightViewContainer().setVisibility(View.VISIBLE);
        // mInputView is the clear tip beside the box. It is visible only while there is text, and
        // tapping it empties the box.
        mInputView = mBar.getInputTip();
        mSearchBarEditText = mBar.getEditText();
        mBar.focusEditText();

        mSearchTagClickListener = new ISSearchCustomTagClickListener(this, mSearchBarEditText);

        // Makes the keyboard's action key a search key; the listener below turns that key into the
        // same search as the right button.
        mSearchBarEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchBarEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = mSearchBarEditText.getText().toString();
                    performSearch(keyword, null, SPM_INPUT_KEY_WORD);
                    AutoUserTrack.SearchInputPage.triggerSearch(keyword);
                    handled = true;
                }
                return handled;
            }
        });

        mSearchBarEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hidden as INVISIBLE rather than GONE, so it keeps its space in the bar.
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
                // Emptying the text also fires EditChangedListener, which switches the list back
                // to history.
                mSearchBarEditText.setText("");
            }
        });
    }

    /**
     * Called by EditChangedListener whenever the box becomes empty.
     */
    public void setRecyclerViewToSearchHistory() {
        mRecyclerView.setAdapter(mHistoryRecyclerViewAdapter);
    }

    /**
     * Joins a suggestion title and a tag when the tag listeners build a combined keyword.
     */
    private static final String SPACE_CHAR=" ";

    // 执行搜索
    private void performSearch(String keyword, SearchSuggestItem searchSuggestItem, String spm) {
        // Null, empty and whitespace-only input such as "   " returns here without touching
        // history or navigating.
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
            return;
        }
        keyword = keyword.trim();

        if (null != searchSuggestItem && searchSuggestItem.title != null
                && keyword.equals(searchSuggestItem.title.trim())) {
            // A passed suggestion item whose title matches the keyword is reused; its title
            // becomes the trimmed keyword that is stored in history.
            searchSuggestItem.title = keyword;
        } else {
            // Any other case, including a null item, stores a fresh item with only the title set,
            // so fields of a non-matching suggestion are not saved with the keyword.
            searchSuggestItem = new SearchSuggestItem();
            searchSuggestItem.title = keyword;
        }

        // 插入下拉及列表
        updateSearchHistroy(searchSuggestItem);
        // Must follow updateSearchHistroy, which may replace mKeywordList with a new capped list.
        mHistoryRecyclerViewAdapter.setList(mKeywordList);
        mHistoryRecyclerViewAdapter.notifyDataSetChanged();

        hideKeyboard();
        // A configured keyword redirect takes precedence; the result page opens only when
        // gotoSecretSearch finds no match.
        if (!gotoSecretSearch(keyword)) {
            gotoSearch(keyword, spm);
        }
    }

    /**
     * Reads the config value "etao_secret_keywords" as a JSON array of objects with "keyword" and
     * "url". The first entry whose keyword equals the trimmed input exactly and whose url is
     * non-empty is opened through PageRouter, and true is returned. Matching is case-sensitive, so
     * "Abc" does not match "abc". An empty config or no match returns false.
     */
    private boolean gotoSecretSearch(String keyword) {
        boolean handled = false;
        String keywords = ConfigCenter.getInstance().getConfigResult("etao_secret_keywords");
        if (!TextUtils.isEmpty(keywords)) {
            JsonData array = JsonData.create(keywords);
            for (int i = 0; i < array.length(); i++) {
                JsonData json = array.optJson(i);
                String word = json.optString("keyword");
                String url = json.optString("url");
                if (keyword.equals(word) && !TextUtils.isEmpty(url)) {
                    PageRouter.getInstance().gotoPage(url);
                    handled = true;
                    break;
                }
            }
        }
        return handled;
    }

    /**
     * Removes every entry that isEqualTo the new item, puts the item first, trims the list to
     * mMaxSearchItem and saves it through SearchDataModel. Searching a keyword already in the list
     * moves it to the front instead of duplicating it.
     */
    private void updateSearchHistroy(SearchSuggestItem item) {
        for (int i = 0; i < mKeywordList.size(); i++) {
            if (item.isEqualTo(mKeywordList.get(i))) {
                mKeywordList.remove(i);
                // Steps back so the element that shifted into index i is checked too; without
                // this, one of two adjacent duplicates would survive.
                i--;
            }
        }
        mKeywordList.add(0, item);
        // With a cap of 5, [a,b,c,d,e] searching f becomes [f,a,b,c,d,e], then [f,a,b,c,d].
        // The kept entries are copied into a new list.
        if (mKeywordList.size() > mMaxSearchItem) {
            mKeywordList = new ArrayList<>(mKeywordList.subList(0, mMaxSearchItem));
        }
        // 保存搜索历史
        SearchDataModel.updateSearchKeywordList(mKeywordList);
    }

    // 隐藏键盘
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the edit text's window token, so the keyboard opened for the search box is the one
        // dismissed.
        imm.hideSoftInputFromWindow(mSearchBarEditText.getWindowToken(), 0);
    }

    /**
     * Puts the keyword in the bundle and adds "spm" only when non-empty. The request code is
     * passed along so the result page's answer reaches onActivityResult.
     */
    private void gotoSearch(String keyword, String spm) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        if (!TextUtils.isEmpty(spm)) {
            bundle.putString("spm", spm);
        }
        EtaoComponentManager.getInstance().getPageRouter().gotoPage(SearchPageInfo.PAGE_SEARCH_RESULT, bundle, SEARCH_RESULT_REQUEST_CODE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Click listeners and the text watcher are detached so the adapters and edit box no longer
        // call into this activity after destruction.
        mHistoryRecyclerViewAdapter.setOnItemClickListener(null);
        mSearchSuggestAdapter.setOnItemClickListener(null);
        mSearchBarEditText.removeTextChangedListener(editChangedListener);
    }

    /**
     * Row holder for both history and suggestion rows. It holds the activity softly and uses it
     * only when a related-word tag is tapped.
     */
    static class InnerViewHolder extends ViewHolderBase<SearchSuggestItem> {

        TextView mTextView;
        TagGroup mTagGroup;
        private SoftReference<Activity> mInputActivity;

        public InnerViewHolder(){

        }

        public InnerViewHolder(SearchInputActivity activity){
            mInputActivity = new SoftReference<Activity>(activity);
        }

        @Override
        public View createView(LayoutInflater layoutInflater) {
            View view = layoutInflater.inflate(R.layout.is_views_search_input_history_item, null);
            // Width -1 is match-parent; every row is a fixed 50 dp high.
            view.setLayoutParams(new RecyclerView.LayoutParams(-1, LocalDisplay.dp2px(50)));
            mTextView = (TextView) view.findViewById(R.id.is_views_search_input_history_item_text_view);
            mTagGroup = (TagGroup) view.findViewById(R.id.is_views_search_input_history_item_tag_group);
            return view;
        }

        @Override
        public void showData(int position, SearchSuggestItem searchSuggestitem) {
            mTextView.setText(searchSuggestitem.title);
            TextPaint paint = mTextView.getPaint();
            // Tags are shown only when the title's measured width is under half the screen width
            // and the item has tags. For example, on a 1080 px screen a 300 px title shows tags,
            // while a 600 px title clears them.
            float width = paint.measureText(searchSuggestitem.title);
            DisplayMetrics dm = UiUtils.getScreenMetrics();
            if(width < (dm.widthPixels/2 ) && searchSuggestitem.mTags != null){
                //空白过大的进行展开tag
                mTagGroup.setTags(searchSuggestitem.mTags);
                // The click listener is attached only while the activity is still reachable
                // through the soft reference.
                if(null != mInputActivity && null != mInputActivity.get()
                        && mInputActivity.get() instanceof SearchInputActivity) {
                    SearchInputActivity activity = (SearchInputActivity) mInputActivity.get();
                    mTagGroup.setOnTagClickListener(new ISSearchTagGroupClickListener(activity, activity.mSearchBarEditText, searchSuggestitem));
                }
            } else {
                // Holders are reused between rows, so a row without tags must clear tags left over
                // from a previous item.
                mTagGroup.setTags(new String[0]);
            }
        }
    }


    /**
     * Every suggestion row has view type 0; setData takes the item list straight from the event.
     */
    static class SearchSuggestRecyclerViewAdapter extends
            CubeRecyclerViewAdapter<SearchSuggestItem> {

        @Override
        protected int getDataItemViewType(int position) {
            return 0;
        }

        @Override
        public int getDataItemCount() {
            return super.getDataItemCount();
        }

        public void setData(SearchSuggestDataEvent event) {
            super.setList(event.mSuggestItems);
        }
    }

    /**
     * Adds one clear-history row after the items when there is any history. For example, 3 items
     * give a count of 4: positions 0 to 2 are type 0 and position 3 is type 1. An empty list gives
     * 0, so no clear row appears.
     */
    static class InnerRecyclerViewAdapter extends
            CubeRecyclerViewAdapter<SearchSuggestItem> {

        @Override
        protected int getDataItemViewType(int position) {
            int size = super.getDataItemCount();
            return position < size ? 0 : 1;
        }

        @Override
        public int getDataItemCount() {
            int ret = super.getDataItemCount();
            return ret > 0 ? ret + 1 : 0;
        }
    }

    /**
     * Static clear-history row; it shows no data, and its click is handled by the history
     * adapter's listener.
     */
    static class ClearItemViewHolder extends ViewHolderBase<String> {
        @Override
        public View createView(LayoutInflater layoutInflater) {
            View view = layoutInflater.inflate(R.layout.is_views_search_input_clear_log, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(-1, LocalDisplay.dp2px(50)));
            return view;
        }

        @Override
        public void showData(int i, String s) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case SEARCH_RESULT_REQUEST_CODE:
                // When the result page returns a keyword in its extras, the box is refilled with
                // the cursor at the end. The text change also requests suggestions for that
                // keyword.
                if(data != null && data.getExtras() != null && !TextUtils.isEmpty(data.getExtras().getString("keyword"))){
                    String keyWord = data.getExtras().getString("keyword");
                    mSearchBarEditText.setText(keyWord);
                    if(!TextUtils.isEmpty(keyWord)) {
                        mSearchBarEditText.setSelection(keyWord.length());
                    }
                }

                break;
        }

    }

    /**
     * Non-empty text requests suggestions, which arrive later as a SearchSuggestDataEvent. Empty
     * text switches the list back to history at once.
     */
    private static class EditChangedListener implements TextWatcher {
        private SearchInputActivity mSearchInputActivity;
        public EditChangedListener(SearchInputActivity searchInputActivity) {
            mSearchInputActivity = searchInputActivity;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (!TextUtils.isEmpty(charSequence.toString())) {
                SearchDataModel.getSearchSuggest(charSequence.toString());
            } else {
                if (null != mSearchInputActivity) {
                    mSearchInputActivity.setRecyclerViewToSearchHistory();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * 点击热门标签之后的事件处理
     * 先更新editText
     * 进行一次搜索
     */
    static class ISSearchCustomTagClickListener implements SearchCustomTagGroup.OnSearchCustomTagClickListener{
        /**
         * Held softly, so a tag click after the activity or edit box is gone does nothing.
         */
        private SoftReference<EditText> mEditText;
        private SoftReference<SearchInputActivity> mSearchInputActivity;
        private SearchSuggestItem mSearchSuggestItem;
        ISSearchCustomTagClickListener(SearchInputActivity activity, EditText editText) {
            mSearchInputActivity = new SoftReference<SearchInputActivity>(activity);
            mEditText = new SoftReference<EditText>(editText);
        }

        ISSearchCustomTagClickListener(SearchInputActivity activity, EditText editText, SearchSuggestItem suggestItem) {
            this(activity, editText);
            mSearchSuggestItem = suggestItem;
        }


        @Override
        public void onTagClick(SearchHotTagDataEvent.SearchHotTag tag) {
            // A tag with an href is opened directly and never reaches performSearch or history.
            // Otherwise it needs a non-empty displayKeyword and both references alive. The search
            // uses queryKeyword, prefixed by the stored item's title when present: title "shoes"
            // and queryKeyword "red" give "shoes red". The activity's instance has no item, so it
            // searches queryKeyword alone.
            if(tag != null){
                if(!TextUtils.isEmpty(tag.href)){
                    PageRouter.getInstance().gotoPage(tag.href);
                }else{
                    if(!TextUtils.isEmpty(tag.displayKeyword) && null != mEditText.get() && null != mSearchInputActivity.get()) {
                        String keyWord = (mSearchSuggestItem != null && !TextUtils.isEmpty(mSearchSuggestItem.title)) ? mSearchSuggestItem.title + SPACE_CHAR + tag.queryKeyword : tag.queryKeyword;


                        mEditText.get().setText(keyWord);
                        mEditText.get().setSelection(keyWord.length());
                        if(null != mSearchInputActivity.get()) {
                            mSearchInputActivity.get().performSearch(keyWord, mSearchSuggestItem, SPM_HOT_KEY_WORD);
                        }
                        AutoUserTrack.SearchInputPage.triggerSuggest(keyWord);
                    }
                }
            }
        }
    }


    /**
     * 点击相关搜索词之后的事件处理
     * 先更新editText
     * 进行一次搜索
     */
    static class ISSearchTagGroupClickListener implements TagGroup.OnTagClickListener {
        private SoftReference<EditText> mEditText;
        private SoftReference<SearchInputActivity> mSearchInputActivity;
        /**
         * Set when a suggestion row with tags creates this listener; its title prefixes every tag
         * searched from that row.
         */
        private SearchSuggestItem mSearchSuggestItem;
        ISSearchTagGroupClickListener(SearchInputActivity activity, EditText editText) {
            mSearchInputActivity = new SoftReference<SearchInputActivity>(activity);
            mEditText = new SoftReference<EditText>(editText);
        }

        ISSearchTagGroupClickListener(SearchInputActivity activity, EditText editText, SearchSuggestItem suggestItem) {
            this(activity, editText);
            mSearchSuggestItem = suggestItem;
        }

        @Override
        public void onTagClick(String tag) {
            // A non-empty tag is joined to the row's title: for example, row "phone" and tag
            // "case" give "phone case". That text fills the box and is searched with the
            // suggestion spm.
            if (tag != null) {
                if (!TextUtils.isEmpty(tag) && null != mEditText.get() && null != mSearchInputActivity.get()) {
                    String keyWord = (mSearchSuggestItem != null && !TextUtils.isEmpty(mSearchSuggestItem.title)) ? mSearchSuggestItem.title + SPACE_CHAR + tag : tag;
                    mEditText.get().setText(keyWord);
                    mEditText.get().setSelection(keyWord.length());
                    if(null != mSearchInputActivity.get()) {
                        // performSearch stores the combined keyword as a new history item, so
                        // mSearchSuggestItem keeps its own title.
                        mSearchInputActivity.get().performSearch(keyWord, mSearchSuggestItem, SPM_SUGGEST_KEY_WORD);
                    }
                    AutoUserTrack.SearchInputPage.triggerRelatedWords(keyWord, 1);
                }
            }
        }
    }
}
