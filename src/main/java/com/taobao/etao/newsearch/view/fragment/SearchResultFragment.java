/*
 * Hosts the search result screen. It inflates the layout, wires the search bar, the back-to-top
 * icon and the scroll listener, then hands the activity's intent to SearchResultPresenter and
 * starts loading. The presenter, created in createPresenter and held in searchResultPresenter,
 * must exist before onCreate registers the error-view listener and before onCreateView builds the
 * views. buildPage renders a first load and updatePage a later one, both through the presenter's
 * view manager. Component click events arrive in onEventExecuted, which either opens the filter
 * pop-up or refreshes and requests an update. Every method defers to the static $ipChange hook
 * when it is set.
 */
package com.taobao.etao.newsearch.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telnenor.UNWThemeManager;
import com.telnenor.mvpframework.BaseUltronFragment;
import com.telnenor.mvpframework.ClickErrorViewListener;
import com.telnenor.mvpframework.IUltronPresent;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.newsearch.dx.event.SearchClickEventListener;
import com.taobao.etao.newsearch.presenter.SearchInputPresenter;
import com.taobao.etao.newsearch.presenter.SearchResultPresenter;
import com.taobao.etao.newsearch.utils.SearchRouter;
import com.taobao.etao.newsearch.view.widget.SearchBarView;
import com.taobao.etao.newsearch.view.widget.SearchFilterPopView;
import com.taobao.sns.usertrack.AutoUserTrack;

import java.util.Map;

public class SearchResultFragment extends BaseUltronFragment implements SearchClickEventListener {
    public static transient volatile IpChange $ipChange;
    
    /**
     * Assigned in initView. SearchResultFragment$1 reads it directly on every scroll to toggle
     * visibility.
     */
    public ImageView backTopIcon;
    
    /**
     * Null until the first filter-window event. After that it is kept and reused.
     */
    private SearchFilterPopView mFilterPopWin;
    
    public SearchBarView searchBarView;
    
    /**
     * Set by createPresenter and dereferenced by onCreate, the view setup and every click listener
     * below.
     */
    public SearchResultPresenter searchResultPresenter;
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCreate(savedInstanceState);
            // The listener is registered through searchResultPresenter, so the presenter must
            // already be set when this line runs.
            registerErrorViewListener();
        } else {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
        }
    }
    
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            View view = layoutInflater.inflate(R.layout.newsearch_result_fragment, container, false);
            // initView must run before handleBundleToView, which writes the keyword into
            // searchBarView, a field that initView assigns.
            initView(view);
            handleBundleToView();
            return view;
        }
        return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, layoutInflater, container, savedInstanceState});
    }
    
    public void initView(View root) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            root.setFitsSystemWindows(true);
            this.backTopIcon = (ImageView) root.findViewById(R.id.newsearch_back_top);
            // A tap on the icon smoothly scrolls the list back to the top.
            this.backTopIcon.setOnClickListener(view -> {
                IpChange listenerChange = $ipChange;
                if (listenerChange == null || !(listenerChange instanceof IpChange)) {
                    smoothScrollToTop();
                } else {
                    listenerChange.ipc$dispatch("lambda$initView$0.(Landroid/view/View;)V", new Object[]{this, view});
                }
            });
            // backTopIcon is assigned above, before the listener is added, so the first scroll
            // event finds it set.
            getDXCRecyclerView().addOnScrollListener(new SearchResultFragment$1(this));
            this.searchBarView = (SearchBarView) root.findViewById(R.id.newsearch_bar);
            // The search button is hidden and the left container is shown.
            this.searchBarView.getSearchButton().setVisibility(View.GONE);
            this.searchBarView.showMoreButton(getActivity());
            this.searchBarView.getLeftViewContainer().setVisibility(View.VISIBLE);
            // The left text starts in the dark color at size 34. refreshPageTheme below may
            // replace that color with the light one.
            this.searchBarView.setLeftText(getString(R.string.newsearch_result_back), getResources().getColor(R.color.newsearch_bar_text_dark), 34);
            this.searchBarView.setLeftOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // The suggest tags are stored in the static SearchInputPresenter.resultTag
                        // before leaving. Whichever branch runs, the activity is finished and the
                        // return event is tracked.
                        SearchInputPresenter.resultTag = SearchResultFragment.this.searchResultPresenter.convertSuggestTag();
                        if (SearchResultFragment.this.searchResultPresenter.isFromPromotionPage()) {
                            SearchResultFragment.this.getActivity().finish();
                        } else {
                            SearchInputPresenter.resultTag = SearchResultFragment.this.searchResultPresenter.convertSuggestTag();
                            SearchResultFragment.this.getActivity().finish();
                        }
                        AutoUserTrack.NewSearchResultPage.triggerReturn();
                    } else {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    }
                }
            });
            this.searchBarView.getEditText().setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Opens the search input page with the bar's current text as "keyword" and
                        // the converted tags as "suggest". It also stores the tags in the static
                        // resultTag.
                        SearchInputPresenter.resultTag = SearchResultFragment.this.searchResultPresenter.convertSuggestTag();
                        Bundle bundle = new Bundle();
                        bundle.putString("keyword", SearchResultFragment.this.searchBarView.getEditText().getText().toString());
                        bundle.putStringArray("suggest", SearchResultFragment.this.searchResultPresenter.convertSuggestTag());
                        EtaoComponentManager.getInstance().getPageRouter().gotoPage(SearchRouter.PAGE_NEW_SEARCH_INPUT, bundle);
                        AutoUserTrack.NewSearchResultPage.triggerSearchEditViewClick();
                    } else {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    }
                }
            });
            // Runs after the left text is set, so the theme colors win. The rendered DXC view is
            // then added to fill the result container.
            refreshPageTheme();
            ((FrameLayout) root.findViewById(R.id.newsearch_result_container)).addView(this.searchResultPresenter.getViewManager().getDxcEngine().fetchRenderedView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            ipChange.ipc$dispatch("initView.(Landroid/view/View;)V", new Object[]{this, root});
        }
    }
    
    public void handleBundleToView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The presenter handles the activity's intent before the keyword is read. That keyword
            // then feeds the search history, the bar text and initData, in that order.
            this.searchResultPresenter.handleBundle(getActivity().getIntent());
            this.searchResultPresenter.updateSearchHistory(this.searchResultPresenter.getSearchKeyWord());
            this.searchBarView.getEditText().setText(this.searchResultPresenter.getSearchKeyWord());
            this.searchResultPresenter.initData();
            return;
        }
        ipChange.ipc$dispatch("handleBundleToView.()V", new Object[]{this});
    }
    
    @Override
    public IUltronPresent createPresenter() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Keeps the new presenter in searchResultPresenter. onCreate, initView and the
            // listeners need that field set.
            this.searchResultPresenter = new SearchResultPresenter(this);
            return this.searchResultPresenter;
        }
        return (IUltronPresent) ipChange.ipc$dispatch("createPresenter.()Lcom/telnenor/mvpframework/IUltronPresent;", new Object[]{this});
    }
    
    @Override
    public IUltronPresent getPresenter() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.searchResultPresenter : (IUltronPresent) ipChange.ipc$dispatch("getPresenter.()Lcom/telnenor/mvpframework/IUltronPresent;", new Object[]{this});
    }
    
    @Override
    public void buildPage(boolean successful, String data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (successful) {
                // A successful result that the presenter flags as a secret key opens that page and
                // skips rendering. Otherwise the filter dialog data is prepared before the view
                // manager renders the data. An unsuccessful result does nothing here.
                if (this.searchResultPresenter.isContainSecretKey()) {
                    this.searchResultPresenter.jumpSecretKeyPage();
                    return;
                }
                this.searchResultPresenter.initFilterDialogData();
                getPresenter().getViewManager().initView(data);
            }
        } else {
            ipChange.ipc$dispatch("buildPage.(ZLjava/lang/String;)V", new Object[]{this, new Boolean(successful), data});
        }
    }
    
    public void refreshPageTheme() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // The flag is true when there is no global theme model or its mode is "normal". It
                // then selects the dark text colors and the normal edit background. Any other mode
                // string selects the light text colors and the theme background.
                boolean blackModeFlag = TextUtils.equals(UNWThemeManager.getInstance().getGlobalThemeModel() != null ? UNWThemeManager.getInstance().getGlobalThemeModel().getThemeModel() : "normal", "normal");
                this.searchBarView.getLeftTextView().setTextColor(getResources().getColor(blackModeFlag ? R.color.newsearch_bar_text_dark : R.color.newsearch_bar_text_light));
                this.searchBarView.getRightText().setTextColor(getResources().getColor(blackModeFlag ? R.color.newsearch_bar_text_dark : R.color.newsearch_bar_text_light));
                this.searchBarView.getEditTextContainer().setBackgroundResource(blackModeFlag ? R.drawable.newsearch_edit_bg_normal : R.drawable.newsearch_edit_bg_theme);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            ipChange.ipc$dispatch("refreshPageTheme.()V", new Object[]{this});
        }
    }
    
    @Override
    public void updatePage(boolean successful, String data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A failed update leaves the current list and its scroll position untouched.
            if (successful) {
                getPresenter().getViewManager().initView(data);
                // After every successful update the list returns to position 0, so new results
                // start at the first item.
                getPresenter().getViewManager().getRecyclerView().scrollToPosition(0);
            }
        } else {
            ipChange.ipc$dispatch("updatePage.(ZLjava/lang/String;)V", new Object[]{this, new Boolean(successful), data});
        }
    }
    
    private void registerErrorViewListener() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.searchResultPresenter.getStatusManager().registerErrorViewListener(new ClickErrorViewListener() {
                public static transient volatile IpChange $ipChange;

                @Override // com.telnenor.mvpframework.ClickErrorViewListener
                public void clickErrorView() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // A tap on the error view re-sends the page-create request, not an update.
                        SearchResultFragment.this.searchResultPresenter.sendPageCreateRequest();
                    } else {
                        ipChange.ipc$dispatch("clickErrorView.()V", new Object[]{this});
                    }
                }
            });
        } else {
            ipChange.ipc$dispatch("registerErrorViewListener.()V", new Object[]{this});
        }
    }
    
    @Override // com.taobao.etao.newsearch.dx.event.SearchClickEventListener
    public void onEventExecuted(String eventName, Map<String, Object> eventData) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Only the "search_filter_window" event opens the filter pop-up, and eventData is
            // never read. The pop-up is built on first use and reused, and its callback sends a
            // page-update request.
            if (TextUtils.equals(eventName, "search_filter_window")) {
                if (this.mFilterPopWin == null) {
                    this.mFilterPopWin = new SearchFilterPopView(getActivity(), v -> {
                        IpChange listenerChange = $ipChange;
                        if (listenerChange == null || !(listenerChange instanceof IpChange)) {
                            this.searchResultPresenter.sendPageUpdateRequest();
                        } else {
                            listenerChange.ipc$dispatch("lambda$onEventExecuted$1.(Landroid/view/View;)V", new Object[]{this, v});
                        }
                    });
                }
                this.mFilterPopWin.showPopWin();
                return;
            }
            // Every other event name refreshes the DXC engine first and then sends a page-update
            // request. For example, any name other than "search_filter_window" takes this path.
            getPresenter().getViewManager().getDxcEngine().refresh();
            this.searchResultPresenter.sendPageUpdateRequest();
            return;
        }
        ipChange.ipc$dispatch("onEventExecuted.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, eventName, eventData});
    }

    // Instant-reload hook that forwards super calls by the hash of their signature.
    public static Object ipc$super(SearchResultFragment fragment, String name, Object... args) {
        try {
            if (name.hashCode() != -641568046) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()),
                        "com/taobao/etao/newsearch/view/fragment/SearchResultFragment"));
            }
            // Only the one known hash is forwarded, to super$onCreate with the Bundle from
            // args[0]. Any other name throws InstantReloadException, which rethrow$ passes on
            // unchanged.
            fragment.super$onCreate((Bundle) args[0]);
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
    
    public SearchClickEventListener getSearchClickEventListener() {
        IpChange ipChange = $ipChange;
        // Returns this fragment itself as the click event listener, unless the hook takes over.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this : (SearchClickEventListener) ipChange.ipc$dispatch("getSearchClickEventListener.()Lcom/taobao/etao/newsearch/dx/event/SearchClickEventListener;", new Object[]{this});
    }

    /**
     * Throws the given Throwable through an erased cast, so checked types need no throws clause.
     * It never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the hook run BaseUltronFragment.onCreate directly, bypassing this class's override.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
