/*
 * Runs full-text search as a fragment: a text box drives an FTSSearchFilter over registered search
 * tasks, and the results are flattened into one list with a header, capped items, a "more" row and
 * an optional online-search row per task. init must be called before onActivityCreated, because
 * without a UserContext that method returns before building anything. Tasks added with
 * addSearchTask before then are initialized, fed to the filter and shown in insertion order. A
 * "more" page is the same fragment opened with IS_MORE and TASK_MARK arguments, and it reuses the
 * one task already kept in SearchTaskManager. While the query is empty the search-history list
 * takes the result list's place.
 */
package com.alibaba.mobileim.search;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.search.task.BaseSearchTask;
import com.alibaba.mobileim.search.task.SearchParam;
import com.alibaba.mobileim.search.task.SearchTaskManager;
import com.alibaba.mobileim.utility.UserContext;
import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

public class FTSSearchFragment extends Fragment implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    public static final String IS_MORE = "more";
    public static final String TASK_MARK = "task";
    private static final String TAG = FTSSearchFragment.class.getSimpleName();
    public static final String SHOW_SEARCH_RECORD = "showSearchRecord";
    public static final String EXTRA_KEY_SEARCH_KEYWORD = "search_keyword";

    /**
     * True on a page opened from a "more" row, and it changes titles, the back button, task
     * initialization and cleanup in onDestroy.
     */
    private boolean isMore = false;

    private Button mCancelBtn;
    private ImageButton mBackBtn;
    private View fragmentRootView;
    public EditText mSearchText;
    public ListView mSearchListView;
    public FTSSearchAdapter mSearchAdapter;
    /**
     * Shared by reference with the adapter, so every change here needs a notifyDataSetChanged
     * before the list redraws.
     */
    private List<SearchResultData> mSearchResultData = new ArrayList<SearchResultData>();
    public FTSSearchFilter mFilter;
    /**
     * Keyed by task mark and kept in insertion order, which sets both the filter order and the
     * section order.
     */
    private LinkedHashMap<String, BaseSearchTask> taskHashMap = new LinkedHashMap<String, BaseSearchTask>();
    private UserContext mUserContext;

    private ISearchFragmentNotify notify;

    /**
     * The largest visibleItemCount seen so far, and it only ever grows.
     */
    private int mMaxVisibleCount;

    public boolean showSearchRecord = true;
    private ListView mSearchRecordListView;
    public FTSSearchRedordAdapter mSearchRedordAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.nb,
                container, false);
        return rootView;
    }

    /**
     * Order matters: initSearchData decides isMore, which initSearchUI reads to hide the back
     * button, and the history list is built only after the search UI exists.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mUserContext == null) {
            return;
        }
        initSearchData();
        initSearchUI();
        if (getArguments() != null) {
            showSearchRecord = getArguments().getBoolean(SHOW_SEARCH_RECORD, true);
        }
        if (showSearchRecord) {
            initSearchRecordData();
            initSearchRecordUI();
        }
    }

    /**
     * A "more" page leaves SearchTaskManager untouched because its task belongs to the page that
     * opened it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!isMore) {
            SearchTaskManager.clear();
        }
    }

    public void init(ISearchFragmentNotify notify, UserContext userContext) {
        this.notify = notify;
        mUserContext = userContext;
    }

    public void search() {
        String searchKeyword = "";
        if(getArguments() != null) {
            searchKeyword = getArguments().getString(EXTRA_KEY_SEARCH_KEYWORD, "");
        }
        searchImpl(searchKeyword);
    }

    /**
     * setText fires MyTextWatcher, so this alone starts a search, or shows the history when the
     * keyword is empty.
     */
    private void searchImpl(String searchKeyword) {
        mSearchText.setText(searchKeyword);
        mSearchText.requestFocus();
        mSearchAdapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(searchKeyword)) {
            Editable etext = mSearchText.getText();
            Selection.setSelection(etext, etext.length());
        } else {
            // For an empty keyword the keyboard is opened in a posted runnable, after layout, and
            // skipped if the activity is gone or finishing.
            fragmentRootView.post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    showKeyBoard();
                }
            });
        }
    }

    /**
     * Old rows are cleared and the list refreshed before filtering; if the UI was never built the
     * clear still happens but no filter runs.
     */
    public void beginSearch() {
        mSearchResultData.clear();
        if (mSearchAdapter == null) {
            return;
        }
        mSearchAdapter.notifyDataSetChanged();
        String qurey = getCurrentSearchText();
        mFilter.filter(qurey, new Filter.FilterListener() {
            @Override
            public void onFilterComplete(int count) {
                List<SearchResultData> dataList = mFilter.getResultList();
                formatResultData(dataList);
                if (mSearchRecordListView != null) {
                    mSearchRecordListView.setVisibility(View.GONE);
                }
                mSearchListView.setVisibility(View.VISIBLE);
                mSearchAdapter.notifyDataSetChangedWithAsyncLoad();
            }
        });
    }

    public String getCurrentSearchText() {
        String qurey = mSearchText.getText().toString().trim();
        return qurey;
    }

    /**
     * Rebuilds mSearchResultData from each task's current result in taskHashMap order, and tasks
     * whose result or data list is null add nothing.
     */
    public void formatResultData(List<SearchResultData> mSortedData) {
        if (mSortedData == null) {
            return;
        }
        mSearchResultData.clear();
        mSearchAdapter.notifyDataSetChanged();
        Collection<BaseSearchTask> taskCollection = taskHashMap.values();
        for (BaseSearchTask task : taskCollection) {
            List<SearchResultData> sectionData = new ArrayList<SearchResultData>();
            if (task != null && task.getSearchResult() != null) {
                List<SearchResultData> data = task.getSearchResult()
                        .getResult();
                if (data == null) {
                    continue;
                }
                for (SearchResultData resultData : data) {
                    sectionData.add(resultData);
                }
                String title = task.getTitle();
                // On a "more" page the section title gets a string resource prefixed to it.
                if (isMore) {
                    title = getString(R.string.k1) + title;
                }
                pickDataToShow(task, sectionData, title);
            }
        }
    }

    /**
     * With one task the cap is Integer.MAX_VALUE, so every result is shown; with several tasks the
     * cap is the task's getMoreLimit. For example, with two tasks, a limit of 3 and 5 results,
     * this adds a header, 3 results, a "more" row, and then the online row if there is one.
     */
    private void pickDataToShow(BaseSearchTask task,
                                List<SearchResultData> sectionData, String title) {
        // A task with no results gets no header, only a possible online row.
        if (sectionData.isEmpty()) {
            addOnlineViewItem(task, mSearchResultData);
            return;
        }
        int count = Integer.MAX_VALUE;
        if (taskHashMap.size() > 1) {
            count = task.getMoreLimit();
        }
        SearchResultData secData = new SearchResultData(task.getTaskMark(), null);
        secData.setExtra(title);
        // section header
        secData.setType(2);
        mSearchResultData.add(secData);
        int displayCount = 0;
        for (int i = 0; displayCount < count && i < sectionData.size(); i++, displayCount++) {
            mSearchResultData.add(sectionData.get(i));
        }

        if (sectionData.size() > count) {
            // more
            String moreText = getString(R.string.hu);
            SearchResultData moreData = new SearchResultData(task.getTaskMark(), null);
            moreData.setExtra(moreText + title);
            moreData.setType(4);

            mSearchResultData.add(moreData);
        }
        addOnlineViewItem(task, mSearchResultData);
    }

    /**
     * Adds a type-8 row only when the task has an online inflater and the raw, untrimmed box text
     * is non-empty, storing that text as the row's keyword.
     */
    private void addOnlineViewItem(BaseSearchTask task,
                                   List<SearchResultData> result) {
        if (task.getOnlineViewItemInflater() != null) {
            String query = mSearchText.getText().toString();
            if (TextUtils.isEmpty(query)) {
                return;
            }
            SearchResultData resultData = new SearchResultData(task.getTaskMark(), null);
            resultData.setExtra(task.getOnlineViewItemInflater().getTitle() + query);
            // online search item
            resultData.setType(8);
            resultData.setSearchKeyword(query);
            result.add(resultData);
        }
    }

    private void initSearchUI() {


        // Returns before any view is looked up if the fragment has no view or activity yet, which
        // leaves mSearchAdapter null and makes beginSearch a no-op.
        if (getView() == null || getActivity() == null) {
            return;
        }
        View rootView = getView();
        mCancelBtn = (Button) rootView.findViewById(R.id.u3);
        mCancelBtn.setText(getString(R.string.jm));
        mCancelBtn.setVisibility(View.VISIBLE);
        mCancelBtn.setOnClickListener(this);

        mBackBtn = (ImageButton) rootView.findViewById(R.id.jo);
        if (!isMore) {
            mBackBtn.setVisibility(View.GONE);
        }
        mBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FTSSearchFragment.this.getActivity().finish();

            }
        });
        fragmentRootView = rootView
                .findViewById(R.id.b9v);


        mSearchText = (EditText) rootView.findViewById(R.id.b_4);
        mSearchText.addTextChangedListener(new MyTextWatcher());
        mSearchListView = (ListView) rootView.findViewById(R.id.b9j);

        // Without a UserContext no adapter is set, so the result list stays empty.
        if(mUserContext == null) {
            return ;
        }

        mSearchAdapter = new FTSSearchAdapter(getActivity(), mSearchResultData, this.mUserContext, taskHashMap);
        mSearchListView.setAdapter(mSearchAdapter);

        // Any touch on the results hides the keyboard, and with an empty box it also closes the
        // search view and consumes the touch.
        mSearchListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyBoard();
                if (TextUtils.isEmpty(mSearchText.getText().toString())) {
                    handleHideSearchView();
                    return true;
                }
                return false;
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            mSearchListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        }

        mSearchListView.setOnScrollListener(this);
        mSearchListView.setOnItemClickListener(this);

    }

    /**
     * Outside "more" mode taskHashMap holds only what addSearchTask put there earlier. In "more"
     * mode it is replaced by the one task registered under TASK_MARK, which is dropped if no such
     * task is registered.
     */
    private void initSearchData() {
        if (mUserContext == null) {
            return;
        }
        if (getArguments() != null) {
            isMore = getArguments().getBoolean(IS_MORE, false);
            if (isMore) {
                String index = getArguments().getString(TASK_MARK, "");
                BaseSearchTask task = SearchTaskManager.getSearchTask(index);
                taskHashMap.clear();
                addSearchTask(task);
            }
        } else {
            isMore = false;
        }

        mFilter = new FTSSearchFilter();

        Collection<BaseSearchTask> taskCollection = taskHashMap.values();
        for (BaseSearchTask task : taskCollection) {
            // 仅在第一次才刷新会话列表,more后此处task已被重用
            if (!isMore) {
                task.init(new SearchParam(), null);
                task.prepareData(mUserContext, getActivity());
            }
            mFilter.addSearchTask(task);
        }
    }

    public void showKeyBoard() {
        View view = getActivity()
                .getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, 0);
        }
    }

    protected void hideKeyBoard() {
        View view = getActivity()
                .getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.u3) {
            handleHideSearchView();

        }
    }

    /**
     * Clears FTSSearchResultDataMgr and leaves closing the search view to the notify callback, if
     * one was given.
     */
    public void handleHideSearchView() {
        hideKeyBoard();
        FTSSearchResultDataMgr.getInstance().clear();
        if (notify != null) {
            notify.onHideSearchView(this);
        }

    }

    public interface ISearchFragmentNotify {
        void onHideSearchView(Fragment fragment);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (parent == mSearchListView) {
            onSearchListViewItemClick(parent, view, position, id);
        } else if (parent == mSearchRecordListView) {
            onSearchRecordListViewItemClick(parent, view, position, id);
        }

    }

    /**
     * Dispatches on the row type: 4 opens a "more" page, 2 headers ignore clicks, 8 goes to the
     * task's online inflater, and any other type goes to the task itself.
     */
    private void onSearchListViewItemClick(AdapterView<?> parent, View view, int position,
                                           long id) {


        if (position < 0 || position >= mSearchResultData.size()) {
            return;
        }
        SearchResultData result = mSearchResultData.get(position);
        if (result.getType() == 4) {
            // "more" item opens a new search page for this task only
            Intent i = new Intent(getActivity(), getActivity().getClass());
            i.putExtra(EXTRA_KEY_SEARCH_KEYWORD, getCurrentSearchText());
            i.putExtra(IS_MORE, true);
            i.putExtra(TASK_MARK, taskHashMap.get(result.getSearchTaskMark()).getTaskMark());
            getActivity().startActivity(i);
        } else if (result.getType() == 2) {
            return;
        } else {
            if(result.getType() == 8) {
                if(taskHashMap.get(result.getSearchTaskMark()).getOnlineViewItemInflater() != null) {
                    taskHashMap.get(result.getSearchTaskMark()).getOnlineViewItemInflater().onItemClick(result);
                }
            } else {
                taskHashMap.get(result.getSearchTaskMark()).onItemClick(result);
            }

        }
    }


    /**
     * When scrolling stops, the largest visible count is passed on and the adapter's async load is
     * triggered.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            mSearchAdapter.setMaxVisibleCount(mMaxVisibleCount);
            mSearchAdapter.loadAsyncTask();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        mMaxVisibleCount = visibleItemCount > mMaxVisibleCount ? visibleItemCount : mMaxVisibleCount;
    }

    public void onBackPressed() {
        handleHideSearchView();

    }


    /**
     * If a task with the same mark is already in SearchTaskManager, that stored instance replaces
     * the argument, so the manager and this map always share one object per mark.
     */
    public void addSearchTask(BaseSearchTask task) {
        if (task != null && task instanceof BaseSearchTask) {
            BaseSearchTask searchTask = SearchTaskManager.getSearchTask(task.getTaskMark());
            if (searchTask == null) {
                SearchTaskManager.saveSearchTask(task.getTaskMark(), task);
            } else {
                task = searchTask;
            }
            taskHashMap.put(task.getTaskMark(), task);
        }

    }

    /**
     * A non-empty query is saved to the history and the history is written to file each time the
     * fragment pauses, but only when the history list is in use.
     */
    @Override
    public void onPause() {
        if (showSearchRecord && mSearchRedordAdapter != null) {
            String searchText = getCurrentSearchText();
            if (!TextUtils.isEmpty(searchText)) {
                FTSSearchRecordMgr.getInstance().addRecordItem(searchText);
                mSearchRedordAdapter.setDataList(FTSSearchRecordMgr.getInstance().getRecordItemList());
            }
            FTSSearchRecordMgr.getInstance().saveToFile();
        }
        super.onPause();
    }

    private void onSearchRecordListViewItemClick(AdapterView<?> parent, View view, int position,
                                                 long id) {
        // The parent's adapter wraps the header and footer, so looking the position up through it
        // accounts for the header row.
        FTSSearchRecordMgr.RecordItem item = (FTSSearchRecordMgr.RecordItem) parent.getAdapter().getItem(position);
        if (item != null) {
            searchImpl(item.data);
        }
    }

    private class MyTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable editable) {
            // With the history in use, an empty query shows the history; otherwise every edit,
            // including one that leaves the box empty, reruns the search.
            if (showSearchRecord && TextUtils.isEmpty(getCurrentSearchText())) {
                showRecordItemList();
            } else {
                beginSearch();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }
    }

    private void initSearchRecordUI() {

        if (getView() == null || getActivity() == null) {
            return;
        }
        View rootView = getView();
        //历史搜索纪录
        mSearchRecordListView = (ListView) rootView
                .findViewById(R.id.b9k);
        // The header and footer are added with isSelectable false and before setAdapter, which
        // older ListView versions require.
        mSearchRecordListView.setOnItemClickListener(this);
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.nd, mSearchRecordListView, false);
        TextView sectionName = (TextView) headerView
                .findViewById(R.id.bs8);
        sectionName.setText(getString(R.string.aliwx_history_search_record));
        mSearchRecordListView.addHeaderView(headerView, null, false);
        View footerView = getActivity().getLayoutInflater().inflate(R.layout.nc, mSearchRecordListView, false);
        sectionName = (TextView) footerView
                .findViewById(R.id.bs8);
        sectionName.setText(getString(R.string.aliwx_clear_search_record));
        mSearchRecordListView.addFooterView(footerView, null, false);
        // Clearing the history refreshes the adapter, then showRecordItemList hides the now empty
        // list.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                FTSSearchRecordMgr.getInstance().clearAllItem();
                mSearchRedordAdapter.setDataList(FTSSearchRecordMgr.getInstance().getRecordItemList());
                showRecordItemList();
            }
        });
        mSearchRedordAdapter = new FTSSearchRedordAdapter(getActivity(), FTSSearchRecordMgr.getInstance().getRecordItemList(), this);
        mSearchRecordListView.setAdapter(mSearchRedordAdapter);
        mSearchRedordAdapter.notifyDataSetChanged();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            mSearchRecordListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        }

    }

    /**
     * History is loaded for the current account, which must happen before initSearchRecordUI reads
     * the record list.
     */
    private void initSearchRecordData() {
        YWIMCore imCore = mUserContext.getIMCore();
        FTSSearchRecordMgr.getInstance().init(imCore.getWxAccount());

    }

    /**
     * The results are always hidden, and with no records neither list is visible.
     */
    public void showRecordItemList() {
        mSearchListView.setVisibility(View.GONE);
        if (mSearchRedordAdapter.getCount() <= 0) {
            mSearchRecordListView.setVisibility(View.GONE);
        } else {
            mSearchRecordListView.setVisibility(View.VISIBLE);
        }
    }
}
