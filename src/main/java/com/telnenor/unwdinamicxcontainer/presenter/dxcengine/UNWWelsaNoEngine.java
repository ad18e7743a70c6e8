/*
 * Keeps one shared list of section objects, mSections, that the adapter draws directly. initData,
 * appendData and updateData parse JSON with fastjson and pass it to readPage, which fills that
 * list and the GlobalModel. The adapter adds an optional footer row whose text follows the
 * load-more controller's state. A scroll listener asks the presenter for more when the footer
 * comes into view, and the presenter reports back through the controller. Empty and error views
 * are overlays added to the same FrameLayout above the list.
 */
package com.telnenor.unwdinamicxcontainer.presenter.dxcengine;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.dxcontainer.loadmore.IDXContainerLoadMoreController;
import com.telnenor.unwdinamicxcontainer.event.IDXEvent;
import com.telnenor.unwdinamicxcontainer.model.dxcengine.DXCLoadMoreModel;
import com.telnenor.unwdinamicxcontainer.model.dxcengine.GlobalModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The list container that shows a page's template data: a list of the data's sections (under
 * "data"/"sections") with a load-more footer, an empty view and an error view. The templates
 * themselves are drawn by the rendering engine, which this build does not carry, so each section
 * shows as a plain row with its "title" (or nothing).
 */
public class UNWWelsaNoEngine {

    /**
     * Only updateData reads this; it decides whether newly read sections are reversed before the
     * older ones follow them.
     */
    public enum OrderType {
        ASCENDING_ORDER,
        DESCENDING_ORDER
    }

    /**
     * Load-more states: 0 idle, 1 loading, 2 no more, 3 failed.
     */
    private static final int STATE_LOADING = 1;
    /**
     * Idle is 0 and failed is 3; these two states have no named constants and appear as literals
     * below.
     */
    private static final int STATE_NO_MORE = 2;

    private final Context mContext;
    private final String mBizType;
    /**
     * Supplies the footer texts for each state; when it is null the footer row stays blank.
     */
    private final DXCLoadMoreModel mLoadMoreModel;
    private final FrameLayout mContainer;
    private final RecyclerView mRecyclerView;
    /**
     * The adapter reads mSections directly, so every change to that list must be followed by a
     * notify call.
     */
    private final SectionAdapter mAdapter = new SectionAdapter();
    private final List<JSONObject> mSections = new ArrayList<>();
    /**
     * Keyed by the "type" of a section's "event" object, and looked up when a row is tapped.
     */
    private final Map<String, IDXEvent> mEvents = new HashMap<>();
    private final Map<Long, IDXDataParser> mDataParsers = new HashMap<>();
    /**
     * Starts as a do-nothing presenter, and setUNWContainerPresenter never stores null, so
     * callbacks need no null checks.
     */
    private UNWContainerPresenter mPresenter = new UNWContainerPresenter();
    private IDXCErrorViewListener mErrorViewListener;
    private GlobalModel mGlobalModel;
    private View mEmptyView;
    private ViewGroup.LayoutParams mEmptyParams;
    /**
     * The error overlay currently attached, if any; a successful initData removes it and sets this
     * to null.
     */
    private View mErrorView;
    private boolean mFooterEnabled = true;
    private String mEmptyMsg;
    /**
     * The raw text of the last initData call that parsed, which refresh replays.
     */
    private String mLastData;
    private final LoadMoreController mLoadMoreController = new LoadMoreController();

    public UNWWelsaNoEngine(Context context, String bizType, DXCLoadMoreModel loadMoreModel) {
        mContext = context;
        mBizType = bizType;
        mLoadMoreModel = loadMoreModel;
        mContainer = new FrameLayout(context);
        mRecyclerView = new RecyclerView(context);
        // Must stay a LinearLayoutManager, because onScrolled casts the layout manager to that
        // type.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                mPresenter.recyclerViewScrollStateChanged(newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mPresenter.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Fires only while scrolling down with the footer row in view and any state but
                // no-more. For example, 5 sections plus the footer make 6 items, so it fires once
                // the last visible position reaches 5.
                if (mFooterEnabled && dy > 0 && layoutManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 1
                        && mLoadMoreController.getState() != STATE_NO_MORE) {
                    // The presenter gets the controller so it can report loading, no-more or
                    // failed through setState.
                    mPresenter.loadMore(mLoadMoreController);
                }
            }
        });
        // The list is the first child, so overlays added later are drawn on top of it.
        mContainer.addView(mRecyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public UNWContainerPresenter setUNWContainerPresenter(UNWContainerPresenter presenter) {
        mPresenter = presenter == null ? new UNWContainerPresenter() : presenter;
        return mPresenter;
    }

    public void setErrorViewListener(IDXCErrorViewListener listener) {
        mErrorViewListener = listener;
    }

    public void registerEvent(String type, IDXEvent event) {
        // A second handler for the same type replaces the first.
        mEvents.put(type, event);
    }

    public void registerCustomDataParse(Map<Long, IDXDataParser> parsers) {
        if (parsers != null) {
            // Entries with the same key are overwritten by later maps; a null map is ignored.
            mDataParsers.putAll(parsers);
        }
    }

    public RecyclerView fetchRecyclerView() {
        return mRecyclerView;
    }

    /**
     * This and fetchViewContainer return the same FrameLayout.
     */
    public View fetchRenderedView() {
        return mContainer;
    }

    public View fetchViewContainer() {
        return mContainer;
    }

    public GlobalModel fetchGlobalModel() {
        return mGlobalModel;
    }

    public void enableFooterView(boolean enable) {
        mFooterEnabled = enable;
        // The item count changes by one, so the whole list is redrawn.
        mAdapter.notifyDataSetChanged();
    }

    public void setEmptyMsg(String emptyMsg) {
        mEmptyMsg = emptyMsg;
    }

    public void registerEmptyView(View emptyView, ViewGroup.LayoutParams params) {
        // This only stores the view; it is attached the next time initData reads no sections.
        mEmptyView = emptyView;
        mEmptyParams = params;
    }

    public void showErrorView(View errorView, ViewGroup.LayoutParams params) {
        // Any earlier error overlay is removed first, so at most one is shown; passing null only
        // removes it.
        removeOverlay(mErrorView);
        mErrorView = errorView;
        if (errorView != null) {
            // It is added last, so it covers both the list and the empty view.
            mContainer.addView(errorView, params);
        }
    }

    /**
     * A built-in error view with the message and a button that calls the error view listener and
     * the presenter's refresh.
     */
    public void showErrorView(String message, String buttonText) {
        TextView errorView = new TextView(mContext);
        errorView.setGravity(Gravity.CENTER);
        errorView.setTextColor(Color.DKGRAY);
        errorView.setBackgroundColor(Color.WHITE);
        // The message and the button text share one view, and a tap anywhere on it counts as the
        // button.
        errorView.setText(message + "\n" + buttonText);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error view listener runs before the presenter's refresh callback.
                if (mErrorViewListener != null) {
                    mErrorViewListener.clickRefreshBtn();
                }
                mPresenter.clickErrorViewRefreshBtn();
            }
        });
        showErrorView(errorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the last data again from the start.
     */
    public void refresh() {
        // Nothing happens before the first initData that parses.
        if (mLastData != null) {
            initData(mLastData);
        }
    }

    public void initData(Object data) {
        // Anything that is not a String is turned into JSON text first, so maps and beans go
        // through the same parsing.
        initData(data instanceof String ? (String) data : JSON.toJSONString(data));
    }

    public void initData(String data) {
        JSONObject page;
        try {
            // On a parse failure the presenter gets the message and the raw text, while the shown
            // sections and mLastData stay as they were.
            page = JSON.parseObject(data);
        } catch (Throwable throwable) {
            mPresenter.initDataError(throwable.getMessage(), data);
            return;
        }
        if (page == null) {
            mPresenter.initDataError("empty data", data);
            return;
        }
        // Stored only after a successful parse, so refresh never replays text that fails.
        mLastData = data;
        removeOverlay(mErrorView);
        mErrorView = null;
        // The list is cleared here because readPage appends rather than replaces.
        mSections.clear();
        readPage(page);
        // Resets the footer to idle, which also redraws the list.
        mLoadMoreController.setState(0);
        mAdapter.notifyDataSetChanged();
        if (mSections.isEmpty()) {
            showEmpty();
            mPresenter.isEmptyList();
        } else {
            removeOverlay(mEmptyView);
        }
        // renderSuccess fires even when the page has no sections, just after isEmptyList.
        mPresenter.renderSuccess(mContainer);
        mPresenter.initDataRenderSuccess(data);
    }

    public void appendData(String data) {
        JSONObject page;
        try {
            // Unlike initData, bad or empty text is dropped with no presenter callback.
            page = JSON.parseObject(data);
        } catch (Throwable throwable) {
            return;
        }
        if (page == null) {
            return;
        }
        // With 3 sections and a page of 2, start is 3, positions 3 and 4 are inserted, and the
        // footer moves to 5.
        int start = mSections.size();
        readPage(page);
        mAdapter.notifyItemRangeInserted(start, mSections.size() - start);
        if (!mSections.isEmpty()) {
            removeOverlay(mEmptyView);
        }
    }

    /**
     * Replaces the data; DESCENDING_ORDER shows the sections last first.
     */
    public void updateData(String data, OrderType orderType, boolean refresh, Map<String, Object> extra) {
        // No try here, so a parse failure from fastjson reaches the caller.
        JSONObject page = JSON.parseObject(data);
        if (page == null) {
            return;
        }
        if (refresh) {
            mSections.clear();
        }
        // New sections go first and the older ones follow. For example, with [A,B] shown and a
        // page of [C,D] in DESCENDING_ORDER, the result is [D,C,A,B]; with refresh it is [D,C].
        List<JSONObject> before = new ArrayList<>(mSections);
        mSections.clear();
        readPage(page);
        if (orderType == OrderType.DESCENDING_ORDER) {
            java.util.Collections.reverse(mSections);
        }
        mSections.addAll(before);
        mAdapter.notifyDataSetChanged();
    }

    public void updateDXCLoadMoreState(int state) {
        mLoadMoreController.setState(state);
    }

    private void readPage(JSONObject page) {
        // Sections are read from the "data" object when there is one, and otherwise from the top
        // level of the page.
        JSONObject body = page.getJSONObject("data") != null ? page.getJSONObject("data") : page;
        // A page without "global" keeps the GlobalModel from earlier pages.
        JSONObject global = body.getJSONObject("global");
        if (global != null) {
            mGlobalModel = new GlobalModel(global);
        }
        // Non-object or null entries are skipped, so section indexes can differ from the array's.
        JSONArray sections = body.getJSONArray("sections");
        if (sections != null) {
            for (int i = 0; i < sections.size(); i++) {
                JSONObject section = sections.getJSONObject(i);
                if (section != null) {
                    mSections.add(section);
                }
            }
        }
    }

    private void showEmpty() {
        // The view is added only while it has no parent, so it is never added twice, and a view
        // held by another parent is not shown.
        if (mEmptyView != null && mEmptyView.getParent() == null) {
            mContainer.addView(mEmptyView, mEmptyParams);
        }
    }

    private void removeOverlay(View view) {
        // Only views that are children of this container are removed; others are left alone.
        if (view != null && view.getParent() == mContainer) {
            mContainer.removeView(view);
        }
    }

    private String footerText() {
        if (mLoadMoreModel == null) {
            return "";
        }
        switch (mLoadMoreController.getState()) {
            case STATE_LOADING:
                return mLoadMoreModel.getLoadingText();
            case STATE_NO_MORE:
                return mLoadMoreModel.getNoMoreText();
            // State 3 means the load failed.
            case 3:
                return mLoadMoreModel.getFailedText();
            default:
                return mLoadMoreModel.getNormalText();
        }
    }

    /**
     * Holds the footer state; each setState redraws the whole list so the footer text follows it.
     */
    private class LoadMoreController implements IDXContainerLoadMoreController {
        private int mState;

        @Override
        public int getState() {
            return mState;
        }

        @Override
        public void setState(int state) {
            mState = state;
            mAdapter.notifyDataSetChanged();
        }
    }

    private class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Positions past the last section are the footer, type 1.
            return position < mSections.size() ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            textView.setTextColor(Color.DKGRAY);
            // Footer rows are centred and section rows start-aligned.
            textView.setGravity(viewType == 1 ? Gravity.CENTER : Gravity.START);
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView textView = (TextView) holder.itemView;
            if (position < mSections.size()) {
                final JSONObject section = mSections.get(position);
                // The header callback runs on every bind of position 0, not only the first.
                if (position == 0) {
                    mPresenter.fetchHeaderDxSectionView(textView);
                }
                JSONObject fields = section.getJSONObject("fields");
                // When "fields" exists its "title" is used even if absent, with no fallback to the
                // section's own "title"; a missing title shows as empty text.
                String title = fields != null ? fields.getString("title") : section.getString("title");
                textView.setText(title == null ? "" : title);
                // The listener is set on each bind, so a recycled row always acts for the section
                // it now shows.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject event = section.getJSONObject("event");
                        // A section with no "event" object, or an event type with no registered
                        // handler, does nothing when tapped.
                        IDXEvent handler = event == null ? null : mEvents.get(event.getString("type"));
                        if (handler != null) {
                            handler.executeEvent(event.toJSONString());
                        }
                    }
                });
            } else {
                textView.setText(footerText());
            }
        }

        @Override
        public int getItemCount() {
            // For example, 3 sections with the footer on give 4 items, and position 3 is the
            // footer.
            return mSections.size() + (mFooterEnabled ? 1 : 0);
        }
    }
}
